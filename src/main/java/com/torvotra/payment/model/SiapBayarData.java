/*
 * Holds one element of SiapBayar's "data" list as five strings: id_order, nominal, statbilling,
 * tglstatbilling and tipe, set by the constructor and replaceable one by one.
 */
package com.torvotra.payment.model;

public class SiapBayarData {

    private String id_order;
    /**
     * nominal is text, unlike the int amounts in KeranjangData, so it must be parsed before it can
     * be added to those; a value with separators such as "1,500" makes Integer.parseInt throw.
     */
    private String nominal;
    private String statbilling;
    private String tglstatbilling;
    private String tipe;

    public SiapBayarData(String id_order, String nominal, String statbilling, String tglstatbilling, String tipe) {
        this.id_order = id_order;
        this.nominal = nominal;
        this.statbilling = statbilling;
        this.tglstatbilling = tglstatbilling;
        this.tipe = tipe;
    }

    public String getId_order() {
        return id_order;
    }

    public void setId_order(String id_order) {
        this.id_order = id_order;
    }

    public String getNominal() {
        return nominal;
    }

    public void setNominal(String nominal) {
        this.nominal = nominal;
    }

    public String getStatbilling() {
        return statbilling;
    }

    public void setStatbilling(String statbilling) {
        this.statbilling = statbilling;
    }

    public String getTglstatbilling() {
        return tglstatbilling;
    }

    public void setTglstatbilling(String tglstatbilling) {
        this.tglstatbilling = tglstatbilling;
    }

    public String getTipe() {
        return tipe;
    }

    public void setTipe(String tipe) {
        this.tipe = tipe;
    }
}
