/*
 * Holds one keyword search hit as a plain mutable bean: a title, a snippet text and a
 * latitude/longitude pair. toString prints all four fields for logging.
 */
package com.telvetec.babywatch.activity.home.safezone;

/**
 * 关键字搜索（POI）得到的一个地址
 */
public class SearchAddress {

    private String title;
    private String snippet;
    /**
     * lat and lng stay 0.0 until set, so an unfilled result points at 0,0 rather than being marked
     * as missing.
     */
    private double lat;
    private double lng;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    @Override
    public String toString() {
        return "SearchAddress{" +
                "title='" + title + '\'' +
                ", snippet='" + snippet + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                '}';
    }
}
