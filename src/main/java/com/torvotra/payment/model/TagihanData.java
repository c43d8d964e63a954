/*
 * Keeps the same three String fields as KewajibanData, nama_transaksi, nominal and total, but the
 * two classes share no type, so one can't be passed where the other is expected; values are stored
 * unparsed and unchecked.
 */
package com.torvotra.payment.model;

public class TagihanData {

    private String nama_transaksi;
    private String nominal;
    private String total;

    public TagihanData(String nama_transaksi, String nominal, String total) {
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
