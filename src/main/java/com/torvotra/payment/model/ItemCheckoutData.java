/*
 * Holds a nama_transaksi string and a nominal_dibayarkan string for one row, set by the
 * constructor in that order.
 */
package com.torvotra.payment.model;

public class ItemCheckoutData {
    private String nama_transaksi;
    /**
     * Kept as text, and nothing here does any arithmetic, so callers must parse it first.
     */
    private String nominal_dibayarkan;

    /**
     * Both parameters are String, so swapped arguments still compile.
     */
    public ItemCheckoutData(String nama_transaksi, String nominal_dibayarkan) {
        this.nama_transaksi = nama_transaksi;
        this.nominal_dibayarkan = nominal_dibayarkan;
    }

    public String getNama_transaksi() {
        return nama_transaksi;
    }

    public void setNama_transaksi(String nama_transaksi) {
        this.nama_transaksi = nama_transaksi;
    }

    public String getNominal_dibayarkan() {
        return nominal_dibayarkan;
    }

    public void setNominal_dibayarkan(String nominal_dibayarkan) {
        this.nominal_dibayarkan = nominal_dibayarkan;
    }
}
