/*
 * Holds a response's "data" list of TagihanData plus its total, kept as the string the server
 * sent.
 */
package com.torvotra.payment.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Tagihan {
    @SerializedName("data")
    private ArrayList<TagihanData> data;
    private String total;

    public ArrayList<TagihanData> getDataTagihan() {
        return data;
    }

    public String getTotal() {
        return total;
    }
}
