/*
 * Wraps only a "data" array that Gson maps into BayarData rows; unlike its sibling wrappers it has
 * no jml field.
 */
package com.torvotra.payment.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Bayar {
    @SerializedName("data")
    private ArrayList<BayarData> data;

    public ArrayList<BayarData> getDataBayar() {
        return data;
    }

    public void setDataBayar(ArrayList<BayarData> data) {
        this.data = data;
    }
}
