/*
 * Wraps a "data" array that Gson maps into GroupData entries, with a jml string read by field
 * name.
 */
package com.torvotra.payment.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Group {


    @SerializedName("data")
    private ArrayList<GroupData> data;

    private String jml;

    /**
     * Returns the list from "data" itself, not a copy.
     */
    public ArrayList<GroupData> getStatusGroupArrayList() {
        return data;
    }

    public void setStatusGroupArrayList(ArrayList<GroupData> data) {
        this.data = data;
    }

    public String getJml() {
        return jml;
    }

    public void setJml(String jml) {
        this.jml = jml;
    }
}
