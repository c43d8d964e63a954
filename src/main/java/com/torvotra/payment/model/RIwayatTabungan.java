/*
 * Wraps a response's "data" array as RiwayatTabunganData entries, or null when the key is absent.
 */
package com.torvotra.payment.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RIwayatTabungan {
    @SerializedName("data")
    private ArrayList<RiwayatTabunganData> data;

    public ArrayList<RiwayatTabunganData> getDataRTabungan() {
        return data;
    }
}
