/*
 * Wraps a Gson-mapped "data" array as DetailNotifikasiData entries, plus a jml string.
 */
package com.torvotra.payment.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DetailNotifikasi {
    @SerializedName("data")
    private ArrayList<DetailNotifikasiData> data;
    private String jml;

    /**
     * Returns the field itself, which is null if "data" was missing; changes made by callers
     * affect this object.
     */
    public ArrayList<DetailNotifikasiData> getDataDetailNotif() {
        return data;
    }

    public void setDataDetailNotif(ArrayList<DetailNotifikasiData> data) {
        this.data = data;
    }

    public String getJml() {
        return jml;
    }

    public void setJml(String jml) {
        this.jml = jml;
    }
}
