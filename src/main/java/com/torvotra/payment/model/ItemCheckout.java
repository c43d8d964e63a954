/*
 * Wraps a Gson-mapped "data" array as ItemCheckoutData rows, plus a jml string read by field name.
 */
package com.torvotra.payment.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ItemCheckout {
    @SerializedName("data")
    private ArrayList<ItemCheckoutData> data;
    private String jml;

    /**
     * Returns the held list, not a copy, and it is null if "data" was missing.
     */
    public ArrayList<ItemCheckoutData> getDataItemCheckout() {
        return data;
    }

    public void setDataItemCheckout(ArrayList<ItemCheckoutData> data) {
        this.data = data;
    }

    public String getJml() {
        return jml;
    }

    public void setJml(String jml) {
        this.jml = jml;
    }
}
