/*
 * Holds four strings, id_user_log, nama_us, lbl and pesan_last, each stored as given by the
 * constructor and replaceable through its own setter, with no checks.
 */
package com.torvotra.payment.model;

public class NotifikasiData {
    private String id_user_log;
    private String nama_us;
    private String lbl;
    private String pesan_last;

    /**
     * All four parameters are Strings, so the compiler can't catch a wrong order; keep call sites
     * in the order id_user_log, nama_us, lbl, pesan_last.
     */
    public NotifikasiData(String id_user_log, String nama_us, String lbl, String pesan_last) {
        this.id_user_log = id_user_log;
        this.nama_us = nama_us;
        this.lbl = lbl;
        this.pesan_last = pesan_last;
    }

    public String getId_user_log() {
        return id_user_log;
    }

    public void setId_user_log(String id_user_log) {
        this.id_user_log = id_user_log;
    }

    public String getNama_us() {
        return nama_us;
    }

    public void setNama_us(String nama_us) {
        this.nama_us = nama_us;
    }

    public String getLbl() {
        return lbl;
    }

    public void setLbl(String lbl) {
        this.lbl = lbl;
    }

    public String getPesan_last() {
        return pesan_last;
    }

    public void setPesan_last(String pesan_last) {
        this.pesan_last = pesan_last;
    }
}
