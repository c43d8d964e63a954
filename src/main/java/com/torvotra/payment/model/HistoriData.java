/*
 * Holds one record of six strings, tgl, nama_transaksi, nominal_dibayarkan, nominal_ketetapan,
 * kekurangan and office, all set together by the constructor.
 */
package com.torvotra.payment.model;

public class HistoriData {

    /**
     * Stored unparsed, so any sorting or comparing by this value is left to callers.
     */
    private String tgl;
    private String nama_transaksi;
    /**
     * nominal_dibayarkan, nominal_ketetapan and kekurangan are independent strings, and this class
     * never derives one from the others, so any link between them depends on whoever supplies the
     * values.
     */
    private String nominal_dibayarkan;
    private String nominal_ketetapan;
    private String kekurangan;
    private String office;

    /**
     * The six String parameters follow field order, and a transposed pair still compiles, so match
     * this order at each call site.
     */
    public HistoriData(String tgl, String nama_transaksi, String nominal_dibayarkan, String nominal_ketetapan, String kekurangan, String office) {
        this.tgl = tgl;
        this.nama_transaksi = nama_transaksi;
        this.nominal_dibayarkan = nominal_dibayarkan;
        this.nominal_ketetapan = nominal_ketetapan;
        this.kekurangan = kekurangan;
        this.office = office;
    }

    public String getTgl() {
        return tgl;
    }

    public void setTgl(String tgl) {
        this.tgl = tgl;
    }

    public String getNama_transaksi() {
        return nama_transaksi;
    }

    public void setNama_transaksi(String nama_transaksi) {
        this.nama_transaksi = nama_transaksi;
    }

    public String getNominal_dibayarkan() {
        return nominal_dibayarkan;
    }

    public void setNominal_dibayarkan(String nominal_dibayarkan) {
        this.nominal_dibayarkan = nominal_dibayarkan;
    }

    public String getNominal_ketetapan() {
        return nominal_ketetapan;
    }

    public void setNominal_ketetapan(String nominal_ketetapan) {
        this.nominal_ketetapan = nominal_ketetapan;
    }

    public String getKekurangan() {
        return kekurangan;
    }

    public void setKekurangan(String kekurangan) {
        this.kekurangan = kekurangan;
    }

    public String getOffice() {
        return office;
    }

    public void setOffice(String office) {
        this.office = office;
    }
}
