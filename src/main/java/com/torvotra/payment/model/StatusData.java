/*
 * Read-only record of nama_transaksi, nominal, tgl and keterangan. nominal stays a string, so any
 * arithmetic needs parsing first.
 */
package com.torvotra.payment.model;

public class StatusData {
    private String nama_transaksi;
    private String nominal;
    private String tgl;
    private String keterangan;

    public String getNama_transaksi() {
        return nama_transaksi;
    }

    public String getNominal() {
        return nominal;
    }

    public String getTgl() {
        return tgl;
    }

    public String getKeterangan() {
        return keterangan;
    }
}
