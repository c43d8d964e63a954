/*
 * Carries a list of KeranjangData under the JSON key "data" plus id_order, trx_id and va, which
 * Gson matches to keys of the same name.
 */
package com.torvotra.payment.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Keranjang {
    @SerializedName("data")
    private ArrayList<KeranjangData> data;
    private String id_order;
    private String trx_id;
    private String va;

    public String getId_order() {
        return id_order;
    }

    public void setId_order(String id_order) {
        this.id_order = id_order;
    }

    public String getTrx_id() {
        return trx_id;
    }

    public void setTrx_id(String trx_id) {
        this.trx_id = trx_id;
    }

    public String getVa() {
        return va;
    }

    public void setVa(String va) {
        this.va = va;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes show here; it is null
     * when "data" was absent.
     */
    public ArrayList<KeranjangData> getKeranjangArrayList() {
        return data;
    }

    public void setKeranjangArrayList(ArrayList<KeranjangData> data) {
        this.data = data;
    }
}
