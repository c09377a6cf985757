/*
 * Plain holder that pairs a watche_user_id with a battery value, both as ints that stay 0 until
 * set. toString prints them in the form Battery{watche_user_id=..., battery=...}.
 */
package com.telvetec.babywatch.api.module.mqtt;

public class Battery {

    private int watche_user_id;
    private int battery;



    @Override
    public String toString() {
        return "Battery{" +
                "watche_user_id=" + watche_user_id +
                ", battery=" + battery +
                '}';
    }

    public int getWatche_user_id() {
        return watche_user_id;
    }

    public void setWatche_user_id(int watche_user_id) {
        this.watche_user_id = watche_user_id;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }
}
