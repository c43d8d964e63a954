/*
 * Wraps only a list of StatusData that Gson reads from the key "data"; getStatusArrayList returns
 * that list itself, or null when the key is absent.
 */
package com.torvotra.payment.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Status {

    @SerializedName("data")
    private ArrayList<StatusData> data;

    public ArrayList<StatusData> getStatusArrayList() {
        return data;
    }

    public void setStatusArrayList(ArrayList<StatusData> data) {
        this.data = data;
    }
}
