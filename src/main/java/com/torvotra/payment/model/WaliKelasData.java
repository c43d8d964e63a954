/*
 * Holds four strings, id_guru, nama_guru, lbl and pesan_last, with the same layout as
 * NotifikasiData except for the first two names; the two are unrelated types, so neither converts
 * to the other.
 */
package com.torvotra.payment.model;

public class WaliKelasData {

    private String id_guru;
    private String nama_guru;
    private String lbl;
    private String pesan_last;

    /**
     * All four parameters are Strings, so arguments given in the wrong order still compile.
     */
    public WaliKelasData(String id_guru, String nama_guru, String lbl, String pesan_last) {
        this.id_guru = id_guru;
        this.nama_guru = nama_guru;
        this.lbl = lbl;
        this.pesan_last = pesan_last;
    }

    public String getId_guru() {
        return id_guru;
    }

    public void setId_guru(String id_guru) {
        this.id_guru = id_guru;
    }

    public String getNama_guru() {
        return nama_guru;
    }

    public void setNama_guru(String nama_guru) {
        this.nama_guru = nama_guru;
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
