/*
 * Wraps a list of SiapBayarData that Gson reads from the key "data" plus the string jml;
 * getDataSiapBayar returns that same list, not a copy, or null if absent.
 */
package com.torvotra.payment.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SiapBayar {

    @SerializedName("data")
    private ArrayList<SiapBayarData> data;

    private String jml;

    public ArrayList<SiapBayarData> getDataSiapBayar() {
        return data;
    }

    public void setDataSiapBayar(ArrayList<SiapBayarData> data) {
        this.data = data;
    }

    public String getJml() {
        return jml;
    }

    public void setJml(String jml) {
        this.jml = jml;
    }
}
