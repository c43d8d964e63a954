/*
 * Same layout as WK but with WaliKelasData elements: Gson reads the list from "data" and jml by
 * name, and getDataWKelas returns the list itself, not a copy.
 */
package com.torvotra.payment.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WaliKelas {

    @SerializedName("data")
    private ArrayList<WaliKelasData> data;

    private String jml;

    public ArrayList<WaliKelasData> getDataWKelas() {
        return data;
    }

    public void setDataWKelas(ArrayList<WaliKelasData> data) {
        this.data = data;
    }

    public String getJml() {
        return jml;
    }

    public void setJml(String jml) {
        this.jml = jml;
    }
}
