/*
 * Wraps a Gson-mapped "data" array as DetailWKelasData entries, plus a jml string read by field
 * name.
 */
package com.torvotra.payment.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DetailWKelas {
    @SerializedName("data")
    private ArrayList<DetailWKelasData> data;
    private String jml;

    /**
     * Returns the held list, not a copy, and it is null if the key was missing.
     */
    public ArrayList<DetailWKelasData> getDataDetailWKelas() {
        return data;
    }

    public void setDataDetailWKelas(ArrayList<DetailWKelasData> data) {
        this.data = data;
    }

    public String getJml() {
        return jml;
    }

    public void setJml(String jml) {
        this.jml = jml;
    }
}
