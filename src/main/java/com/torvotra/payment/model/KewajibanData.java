/*
 * Keeps a name and two amounts, nominal and total, all as strings, so nothing here does arithmetic
 * or checks format; callers that add or compare them must parse them first, and a null passed in
 * is kept as is.
 */
package com.torvotra.payment.model;

public class KewajibanData {

    private String nama_transaksi;
    private String nominal;
    private String total;

    public KewajibanData(String nama_transaksi, String nominal, String total) {
        this.nama_transaksi = nama_transaksi;
        this.nominal = nominal;
        this.total = total;
    }

    public String getNama_transaksi() {
        return nama_transaksi;
    }

    public void setNama_transaksi(String nama_transaksi) {
        this.nama_transaksi = nama_transaksi;
    }

    public String getNominal() {
        return nominal;
    }

    public void setNominal(String nominal) {
        this.nominal = nominal;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
