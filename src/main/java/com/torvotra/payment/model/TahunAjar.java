package com.torvotra.payment.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson reads the list from "data" and jml from "jml". getTahunAjarArrayList returns that list
 * itself, or null when absent.
 */
public class TahunAjar {

    @SerializedName("data")
    private ArrayList<TahunAjarData> data;

    private String jml;

    public ArrayList<TahunAjarData> getTahunAjarArrayList() {
        return data;
    }

    public void setTahunAjarArrayList(ArrayList<TahunAjarData> data) {
        this.data = data;
    }

    public String getJml() {
        return jml;
    }

    public void setJml(String jml) {
        this.jml = jml;
    }
}
