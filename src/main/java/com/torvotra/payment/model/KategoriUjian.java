/*
 * Wraps a Gson-mapped "data" array as KategoriUjianData entries, with a jml string read by field
 * name under Gson's default naming.
 */
package com.torvotra.payment.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The list stays null without "data".
 */
public class KategoriUjian {
    @SerializedName("data")
    private ArrayList<KategoriUjianData> data;
    private String jml;

    /**
     * Returns the held list itself, so changes made by callers affect this object.
     */
    public ArrayList<KategoriUjianData> getKategoriUjianDataArrayList() {
        return data;
    }

    public void setKategoriUjianDataArrayList(ArrayList<KategoriUjianData> data) {
        this.data = data;
    }

    public String getJml() {
        return jml;
    }

    public void setJml(String jml) {
        this.jml = jml;
    }
}
