/*
 * Holds one element of TahunAjar's "data" list as four strings: id_tahunajar, nama_tahunajar,
 * tgl_mulai and tgl_selesai, set by the constructor and replaceable one by one.
 */
package com.torvotra.payment.model;

public class TahunAjarData {

    private String id_tahunajar;
    private String nama_tahunajar;
    /**
     * No rule here ties tgl_mulai to tgl_selesai; either setter accepts any string, including
     * null, without looking at the other.
     */
    private String tgl_mulai;
    private String tgl_selesai;

    public  TahunAjarData(String id_tahunajar, String nama_tahunajar, String tgl_mulai, String tgl_selesai) {
        this.id_tahunajar = id_tahunajar;
        this.nama_tahunajar = nama_tahunajar;
        this.tgl_mulai = tgl_mulai;
        this.tgl_selesai = tgl_selesai;
    }

    public String getId_tahunajar() {
        return id_tahunajar;
    }

    public void setId_tahunajar(String id_tahunajar) {
        this.id_tahunajar = id_tahunajar;
    }

    public String getNama_tahunajar() {
        return nama_tahunajar;
    }

    public void setNama_tahunajar(String nama_tahunajar) {
        this.nama_tahunajar = nama_tahunajar;
    }

    public String getTgl_mulai() {
        return tgl_mulai;
    }

    public void setTgl_mulai(String tgl_mulai) {
        this.tgl_mulai = tgl_mulai;
    }

    public String getTgl_selesai() {
        return tgl_selesai;
    }

    public void setTgl_selesai(String tgl_selesai) {
        this.tgl_selesai = tgl_selesai;
    }
}
