/*
 * Holds one record of seven strings, all set together by the constructor and each readable or
 * replaceable through its own accessor.
 */
package com.torvotra.payment.model;

public class BayarData {
    private String id_master_trans_sis;
    private String nama_transaksi;
    /**
     * Values such as nominal and tot_kekurangan are kept as text, and no arithmetic or format
     * check happens here, so callers must parse them.
     */
    private String nominal;
    private String tot_kekurangan;
    /**
     * cicil and status are plain strings, and this class neither compares nor interprets them.
     */
    private String cicil;
    private String status;
    /**
     * Stored unparsed, in whatever format the source gave.
     */
    private String tgl;

    /**
     * Arguments follow field order, and because all are String a swapped pair still compiles, so
     * keep call sites aligned with this order.
     */
    public BayarData(String id_master_trans_sis, String nama_transaksi, String nominal, String tot_kekurangan, String cicil, String status, String tgl) {
        this.id_master_trans_sis = id_master_trans_sis;
        this.nama_transaksi = nama_transaksi;
        this.nominal = nominal;
        this.tot_kekurangan = tot_kekurangan;
        this.cicil = cicil;
        this.status = status;
        this.tgl = tgl;
    }

    public String getId_master_trans_sis() {
        return id_master_trans_sis;
    }

    public void setId_master_trans_sis(String id_master_trans_sis) {
        this.id_master_trans_sis = id_master_trans_sis;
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

    public String getTot_kekurangan() {
        return tot_kekurangan;
    }

    public void setTot_kekurangan(String tot_kekurangan) {
        this.tot_kekurangan = tot_kekurangan;
    }

    public String getCicil() {
        return cicil;
    }

    public void setCicil(String cicil) {
        this.cicil = cicil;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTgl() {
        return tgl;
    }

    public void setTgl(String tgl) {
        this.tgl = tgl;
    }
}
