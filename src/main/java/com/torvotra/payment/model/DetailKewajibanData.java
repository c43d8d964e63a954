/*
 * Holds a nominal string and a nama_transaksi string for one entry, both set by the constructor.
 */
package com.torvotra.payment.model;

public class DetailKewajibanData {
    private String nominal;
    private String nama_transaksi;

    /**
     * nominal comes before nama_transaksi, so both String arguments must be passed in that order.
     */
    public DetailKewajibanData(String nominal, String nama_transaksi) {
        this.nominal = nominal;
        this.nama_transaksi = nama_transaksi;
    }

    public String getNominal() {
        return nominal;
    }

    public void setNominal(String nominal) {
        this.nominal = nominal;
    }

    public String getNama_transaksi() {
        return nama_transaksi;
    }

    public void setNama_transaksi(String nama_transaksi) {
        this.nama_transaksi = nama_transaksi;
    }
}
