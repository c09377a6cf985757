/*
 * LitePal model, through DataSupport, that holds an int date, a list of Point entries and a status
 * flag.
 */
package com.telvetec.babywatch.api.module.watch;

import java.util.List;

import org.litepal.crud.DataSupport;

public class Track extends DataSupport {

    private int date;
    private List<Point> point;
    /**
     * Starts true for every new instance until setStatus changes it.
     */
    private boolean status=true;

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public List<Point> getPoint() {
        return point;
    }

    public void setPoint(List<Point> point) {
        this.point = point;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
