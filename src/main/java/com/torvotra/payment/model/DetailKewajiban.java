/*
 * Wraps a response's "data" array as DetailKewajibanData entries, returned as parsed, or null if
 * the key is absent.
 */
package com.torvotra.payment.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DetailKewajiban {
    @SerializedName("data")
    private ArrayList<DetailKewajibanData> data;

    public ArrayList<DetailKewajibanData> getKewajibanDetailArrayList() {
        return data;
    }
}
