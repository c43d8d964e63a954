/*
 * Holds a nama_transaksi string and a nominal_dibayarkan string for one row, the same shape as
 * ItemCheckoutData.
 */
package com.torvotra.payment.model;

public class DetailSiapBayarData {
    String nama_transaksi;
    /**
     * This field is package-private and unparsed, so the value stays text until a caller converts
     * it.
     */
    String nominal_dibayarkan;

    /**
     * Arguments follow field order.
     */
    public DetailSiapBayarData(String nama_transaksi, String nominal_dibayarkan) {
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
