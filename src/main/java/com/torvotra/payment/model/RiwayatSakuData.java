/*
 * Holds one record as eight String fields, set in one constructor call and each replaceable
 * through its own setter; nothing is parsed or checked, so any number stays text until a caller
 * converts it.
 */
package com.torvotra.payment.model;

public class RiwayatSakuData {

    private String id_tbl_uangku;
    private String id_siswa;
    private String full_name;
    /**
     * id_tahunajar shares its name with the field in TahunAjarData; matching the two needs an
     * exact string match, since nothing here trims or normalizes either value.
     */
    private String id_tahunajar;
    private String nama_status;
    /**
     * Stored as text: summing several records means parsing each one, and a value such as "1.000"
     * or "" makes Integer.parseInt throw NumberFormatException.
     */
    private String jumlah;
    private String keterangan;
    private String tanggal;

    /**
     * The eight parameters share one type, so any order compiles; each position maps to a fixed
     * field: id_tbl_uangku, id_siswa, full_name, id_tahunajar, nama_status, jumlah, keterangan,
     * tanggal.
     */
    public RiwayatSakuData(String id_tbl_uangku, String id_siswa, String full_name, String id_tahunajar, String nama_status, String jumlah, String keterangan, String tanggal) {
        this.id_tbl_uangku = id_tbl_uangku;
        this.id_siswa = id_siswa;
        this.full_name = full_name;
        this.id_tahunajar = id_tahunajar;
        this.nama_status = nama_status;
        this.jumlah = jumlah;
        this.keterangan = keterangan;
        this.tanggal = tanggal;
    }

    public String getId_tbl_uangku() {
        return id_tbl_uangku;
    }

    public void setId_tbl_uangku(String id_tbl_uangku) {
        this.id_tbl_uangku = id_tbl_uangku;
    }

    public String getId_siswa() {
        return id_siswa;
    }

    public void setId_siswa(String id_siswa) {
        this.id_siswa = id_siswa;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getId_tahunajar() {
        return id_tahunajar;
    }

    public void setId_tahunajar(String id_tahunajar) {
        this.id_tahunajar = id_tahunajar;
    }

    public String getNama_status() {
        return nama_status;
    }

    public void setNama_status(String nama_status) {
        this.nama_status = nama_status;
    }

    public String getJumlah() {
        return jumlah;
    }

    public void setJumlah(String jumlah) {
        this.jumlah = jumlah;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
    }

    public String getTanggal() {
        return tanggal;
    }

    public void setTanggal(String tanggal) {
        this.tanggal = tanggal;
    }
}
