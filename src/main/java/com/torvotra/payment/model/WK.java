/*
 * Holds a list of WKData that Gson reads from the key "data" plus the string jml; getDataWK
 * returns the stored list itself, or null if absent.
 */
package com.torvotra.payment.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WK {

    @SerializedName("data")
    private ArrayList<WKData> data;

    private String jml;

    public ArrayList<WKData> getDataWK() {
        return data;
    }

    public void setDataWK(ArrayList<WKData> data) {
        this.data = data;
    }

    public String getJml() {
        return jml;
    }

    public void setJml(String jml) {
        this.jml = jml;
    }
}
