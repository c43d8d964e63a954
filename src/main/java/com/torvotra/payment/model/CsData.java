/*
 * Holds four strings that Gson maps from the "id_cs", "nama_cs", "wa" and "alias" keys; the
 * constructor or the setters can also set each of them.
 */
package com.torvotra.payment.model;

import com.google.gson.annotations.SerializedName;

public class CsData {
    /**
     * Each annotation names the same key as its field, so renaming a field here leaves the JSON
     * mapping intact.
     */
    @SerializedName("id_cs")
    private String id_cs;

    @SerializedName("nama_cs")
    private String nama_cs;

    @SerializedName("wa")
    private String wa;

    @SerializedName("alias")
    private String alias;

    /**
     * Builds an instance directly from the four values, given in field order.
     */
    public CsData(String id_cs, String nama_cs, String wa, String alias) {
        this.id_cs = id_cs;
        this.nama_cs = nama_cs;
        this.wa = wa;
        this.alias = alias;
    }

    public String getId_cs() {
        return id_cs;
    }

    public void setId_cs(String id_cs) {
        this.id_cs = id_cs;
    }

    public String getNama_cs() {
        return nama_cs;
    }

    public void setNama_cs(String nama_cs) {
        this.nama_cs = nama_cs;
    }

    public String getWa() {
        return wa;
    }

    public void setWa(String wa) {
        this.wa = wa;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
