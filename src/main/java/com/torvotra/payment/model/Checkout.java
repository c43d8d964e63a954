/*
 * Holds a Gson-mapped response: the "data" array becomes CheckoutData rows, while trx_id, jml and
 * va are read by field name under Gson's default naming.
 */
package com.torvotra.payment.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Checkout {

    @SerializedName("data")
    private ArrayList<CheckoutData> data;

    /**
     * Each response holds only one of each of these three values, kept apart from the per-row
     * values in the list.
     */
    private String trx_id;
    private String jml;
    private String va;

    public ArrayList<CheckoutData> getCheckoutArrayList() {
        return data;
    }

    public void setCheckoutArrayList(ArrayList<CheckoutData> data) {
        this.data = data;
    }

    public String getTrx_id() {
        return trx_id;
    }

    public void setTrx_id(String trx_id) {
        this.trx_id = trx_id;
    }

    public String getJml() {
        return jml;
    }

    public void setJml(String jml) {
        this.jml = jml;
    }

    public String getVa() {
        return va;
    }

    public void setVa(String va) {
        this.va = va;
    }
}
