/*
 * Holds two strings, id_kategori_ujian and nama_kategori_ujian, set together by the constructor
 * and each replaceable through its own setter; neither is checked, so null or empty values are
 * kept as given.
 */
package com.torvotra.payment.model;

public class KategoriUjianData {

    private String id_kategori_ujian;
    private String nama_kategori_ujian;

    public KategoriUjianData(String id_kategori_ujian, String nama_kategori_ujian) {
        this.id_kategori_ujian = id_kategori_ujian;
        this.nama_kategori_ujian = nama_kategori_ujian;
    }

    public String getId_kategori_ujian() {
        return id_kategori_ujian;
    }

    public void setId_kategori_ujian(String id_kategori_ujian) {
        this.id_kategori_ujian = id_kategori_ujian;
    }

    public String getNama_kategori_ujian() {
        return nama_kategori_ujian;
    }

    public void setNama_kategori_ujian(String nama_kategori_ujian) {
        this.nama_kategori_ujian = nama_kategori_ujian;
    }
}
