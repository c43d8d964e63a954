/*
 * Wraps a Gson-mapped "data" array as InformasiData entries, plus an int jml.
 */
package com.torvotra.payment.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Informasi {
    @SerializedName("data")
    private ArrayList<InformasiData> data;
    /**
     * This jml is an int, unlike the String jml of the sibling wrappers, and it stays 0 when the
     * key is absent.
     */
    private int jml;

    public ArrayList<InformasiData> getInformasiArrayList() {
        return data;
    }

    public void setInformasiArrayList(ArrayList<InformasiData> data) {
        this.data = data;
    }

    public int getJml() {
        return jml;
    }

    public void setJml(int jml) {
        this.jml = jml;
    }
}
