/*
 * Wraps a Gson response whose "data" array becomes AgendaData entries and whose "jml" key fills a
 * string.
 */
package com.torvotra.payment.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Agenda {
    @SerializedName("data")
    private ArrayList<AgendaData> data;

    @SerializedName("jml")
    private String jml;

    /**
     * Null when "data" was absent, and returned without copying.
     */
    public ArrayList<AgendaData> getAgendaArrayList() {
        return data;
    }

    public void setAgendaArrayList(ArrayList<AgendaData> data) {
        this.data = data;
    }

    public String getJml() {
        return jml;
    }

    public void setJml(String jml) {
        this.jml = jml;
    }
}
