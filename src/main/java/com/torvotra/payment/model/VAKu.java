/*
 * Gson fills five String fields, each from the JSON key named in its annotation, which matches the
 * field name, so renaming a field keeps the mapping while changing an annotation value breaks it.
 */
package com.torvotra.payment.model;

import com.google.gson.annotations.SerializedName;

public class VAKu {

    @SerializedName("jml")
    private String jml;

    @SerializedName("id_va")
    private String id_va;

    @SerializedName("id_order")
    private String id_order;

    @SerializedName("no_va")
    private String no_va;

    /**
     * expired is kept as the received text; nothing here parses or compares it, so callers must do
     * that themselves.
     */
    @SerializedName("expired")
    private String expired;

    public String getJml() {
        return jml;
    }

    public void setJml(String jml) {
        this.jml = jml;
    }

    public String getId_va() {
        return id_va;
    }

    public void setId_va(String id_va) {
        this.id_va = id_va;
    }

    public String getId_order() {
        return id_order;
    }

    public void setId_order(String id_order) {
        this.id_order = id_order;
    }

    public String getNo_va() {
        return no_va;
    }

    public void setNo_va(String no_va) {
        this.no_va = no_va;
    }

    public String getExpired() {
        return expired;
    }

    public void setExpired(String expired) {
        this.expired = expired;
    }
}
