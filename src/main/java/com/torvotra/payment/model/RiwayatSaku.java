/*
 * Wraps a response's "data" array as RiwayatSakuData entries, or null when the key is absent.
 */
package com.torvotra.payment.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RiwayatSaku {
    @SerializedName("data")
    private ArrayList<RiwayatSakuData> data;

    public ArrayList<RiwayatSakuData> getDataRSaku() {
        return data;
    }
}
