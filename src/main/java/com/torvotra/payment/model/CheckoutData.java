/*
 * Holds five strings for one order row, all set by the constructor and each exposed through a
 * getter and a setter.
 */
package com.torvotra.payment.model;

public class CheckoutData {
    private String id_order;
    /**
     * sub_total, biaya_admin, grand_total and grand_nominal are text, and nothing here sums them
     * or checks them against each other, so any relation between them rests on the source.
     */
    private String sub_total;
    private String biaya_admin;
    private String grand_total;
    private String grand_nominal;

    /**
     * All parameters are String and follow field order, so a swapped argument still compiles and
     * silently puts a value in the wrong field.
     */
    public CheckoutData(String id_order, String sub_total, String biaya_admin, String grand_total, String grand_nominal) {
        this.id_order = id_order;
        this.sub_total = sub_total;
        this.biaya_admin = biaya_admin;
        this.grand_total = grand_total;
        this.grand_nominal = grand_nominal;
    }

    public String getId_order() {
        return id_order;
    }

    public void setId_order(String id_order) {
        this.id_order = id_order;
    }

    public String getSub_total() {
        return sub_total;
    }

    public void setSub_total(String sub_total) {
        this.sub_total = sub_total;
    }

    public String getBiaya_admin() {
        return biaya_admin;
    }

    public void setBiaya_admin(String biaya_admin) {
        this.biaya_admin = biaya_admin;
    }

    public String getGrand_total() {
        return grand_total;
    }

    public void setGrand_total(String grand_total) {
        this.grand_total = grand_total;
    }

    public String getGrand_nominal() {
        return grand_nominal;
    }

    public void setGrand_nominal(String grand_nominal) {
        this.grand_nominal = grand_nominal;
    }
}
