/*
 * Holds one element of Keranjang's "data" list: an id and a name as strings and two amounts as
 * int, set by the four-argument constructor and replaceable one by one.
 */
package com.torvotra.payment.model;

public class KeranjangData {

    private String id_transaksi;
    private String nama_transaksi;
    /**
     * These two are int, not String like the amounts in the other classes, so Gson needs a JSON
     * number or numeric string here, and values above 2147483647 don't fit; a missing key leaves
     * 0, since Gson bypasses this constructor.
     */
    private int nominal_dibayarkan;
    private int biaya_admin;

    public KeranjangData(String id_transaksi, String nama_transaksi, int nominal_dibayarkan, int biaya_admin) {
        this.id_transaksi = id_transaksi;
        this.nama_transaksi = nama_transaksi;
        this.nominal_dibayarkan = nominal_dibayarkan;
        this.biaya_admin = biaya_admin;
    }

    public String getId_transaksi() {
        return id_transaksi;
    }

    public void setId_transaksi(String id_transaksi) {
        this.id_transaksi = id_transaksi;
    }

    public String getNama_transaksi() {
        return nama_transaksi;
    }

    public void setNama_transaksi(String nama_transaksi) {
        this.nama_transaksi = nama_transaksi;
    }

    public int getNominal_dibayarkan() {
        return nominal_dibayarkan;
    }

    public void setNominal_dibayarkan(int nominal_dibayarkan) {
        this.nominal_dibayarkan = nominal_dibayarkan;
    }

    public int getBiaya_admin() {
        return biaya_admin;
    }

    public void setBiaya_admin(int biaya_admin) {
        this.biaya_admin = biaya_admin;
    }
}
