/*
 * Holds a response's "data" list of HistoriData and its total, kept as the string the server sent.
 */
package com.torvotra.payment.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Histori {
    @SerializedName("data")
    private ArrayList<HistoriData> data;
    private String total;

    public ArrayList<HistoriData> getRiwayatArrayList() {
        return data;
    }

    public String getTotal() {
        return total;
    }
}
