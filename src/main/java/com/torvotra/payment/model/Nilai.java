/*
 * Gson fills the NilaiData list from "data" and jml by name; getNilaiArrayList returns that list
 * itself, or null if "data" was absent.
 */
package com.torvotra.payment.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Nilai {

    @SerializedName("data")
    private ArrayList<NilaiData> data;

    private String jml;

    public ArrayList<NilaiData> getNilaiArrayList() {
        return data;
    }

    public void setNilaiArrayList(ArrayList<NilaiData> data) {
        this.data = data;
    }

    public String getJml() {
        return jml;
    }

    public void setJml(String jml) {
        this.jml = jml;
    }
}
