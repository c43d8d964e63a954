/*
 * Wraps a "data" array that Gson maps into BankData entries, plus a jml string.
 */
package com.torvotra.payment.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Bank {
    @SerializedName("data")
    ArrayList<BankData> data;
    private String jml;

    public ArrayList<BankData> getDataBank() {
        return data;
    }

    public void setDataBank(ArrayList<BankData> data) {
        this.data = data;
    }

    public String getJml() {
        return jml;
    }

    public void setJml(String jml) {
        this.jml = jml;
    }
}
