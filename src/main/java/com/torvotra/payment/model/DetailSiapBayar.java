/*
 * Holds a Gson-mapped response: the "item_detail" array becomes DetailSiapBayarData rows, and the
 * other six strings come from keys named after their fields.
 */
package com.torvotra.payment.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DetailSiapBayar {
    /**
     * These fields have no annotation, so Gson's default naming maps each one to the key of the
     * same name.
     */
    String id_order;
    String va;
    String exp;
    /**
     * sub_total, jasa and total_amount are stored as text, and nothing here adds them up or checks
     * one against another.
     */
    String sub_total;
    String jasa;
    String total_amount;

    @SerializedName("item_detail")
    private ArrayList<DetailSiapBayarData> item_detail;

    /**
     * Reads the item_detail list itself, which is null when that key is absent.
     */
    public ArrayList<DetailSiapBayarData> getItem_detailSbayar() {
        return item_detail;
    }

    public void setItem_detailSbayar(ArrayList<DetailSiapBayarData> item_detail) {
        this.item_detail = item_detail;
    }

    public String getId_order() {
        return id_order;
    }

    public void setId_order(String id_order) {
        this.id_order = id_order;
    }

    public String getVa() {
        return va;
    }

    public void setVa(String va) {
        this.va = va;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getSub_total() {
        return sub_total;
    }

    public void setSub_total(String sub_total) {
        this.sub_total = sub_total;
    }

    public String getJasa() {
        return jasa;
    }

    public void setJasa(String jasa) {
        this.jasa = jasa;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }
}
