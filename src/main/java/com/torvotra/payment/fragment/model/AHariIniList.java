/*
 * Holds a Gson-mapped response: the "data" array becomes a list of AHariIni items and "jml" a
 * separate string.
 */
package com.torvotra.payment.fragment.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AHariIniList {
    @SerializedName("data")
    private ArrayList<AHariIni> data;

    @SerializedName("jml")
    String jml;


    /**
     * Returns the held list itself, so changes made by callers show here.
     */
    public ArrayList<AHariIni> getAHariIniArrayList() {
        return data;
    }

    public void setAHariIniArrayList(ArrayList<AHariIni> data) {
        this.data = data;
    }

    public String getJml() {
        return jml;
    }

    public void setJml(String jml) {
        this.jml = jml;
    }
}
