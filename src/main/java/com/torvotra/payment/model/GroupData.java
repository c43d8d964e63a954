/*
 * Holds two strings, bulan and tgl_jth, which the constructor sets in that order; both are kept
 * unparsed, with no date handling.
 */
package com.torvotra.payment.model;

public class GroupData {
    private String bulan;
    private String tgl_jth;

    /**
     * Both parameters are String, so swapping them still compiles.
     */
    public GroupData(String bulan, String tgl_jth) {
        this.bulan = bulan;
        this.tgl_jth = tgl_jth;
    }

    public String getBulan() {
        return bulan;
    }

    public void setBulan(String bulan) {
        this.bulan = bulan;
    }

    public String getTgl_jth() {
        return tgl_jth;
    }

    public void setTgl_jth(String tgl_jth) {
        this.tgl_jth = tgl_jth;
    }
}
