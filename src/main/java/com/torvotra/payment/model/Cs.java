/*
 * Wraps a response's "data" array as CsData; the getter returns null if the key is absent.
 */
package com.torvotra.payment.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Cs {
    @SerializedName("data")
    private ArrayList<CsData> data;

    public ArrayList<CsData> getDataCs() {
        return data;
    }
}
