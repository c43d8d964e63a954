/*
 * Wraps a Gson-mapped "data" array as a list of NotifikasiData, with a jml string beside it.
 */
package com.torvotra.payment.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ANotifikasi {
    @SerializedName("data")
    private ArrayList<NotifikasiData> data;
    /**
     * This field has no annotation, so under Gson's default naming it reads the "jml" key.
     */
    private String jml;

    public ArrayList<NotifikasiData> getDataNotifikasi() {
        return data;
    }

    public void setDataNotifikasi(ArrayList<NotifikasiData> data) {
        this.data = data;
    }

    public String getJml() {
        return jml;
    }

    public void setJml(String jml) {
        this.jml = jml;
    }
}
