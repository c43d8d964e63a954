/*
 * Holds one element of Nilai's "data" list as five strings: nama_siswa, nama_kelas,
 * nama_jenis_ujian, nama_mapel and nilai.
 */
package com.torvotra.payment.model;

public class NilaiData {

    private String nama_siswa;
    private String nama_kelas;
    private String nama_jenis_ujian;
    private String nama_mapel;
    /**
     * nilai is kept as text, so comparing two values as strings puts "100" before "95"; parse it
     * first when ranking or averaging.
     */
    private String nilai;

    /**
     * Arguments follow field order; swapping two of these String parameters still compiles, so
     * call sites must keep this exact order.
     */
    public NilaiData(String nama_siswa, String nama_kelas, String nama_jenis_ujian, String nama_mapel, String nilai) {
        this.nama_siswa = nama_siswa;
        this.nama_kelas = nama_kelas;
        this.nama_jenis_ujian = nama_jenis_ujian;
        this.nama_mapel = nama_mapel;
        this.nilai = nilai;
    }

    public String getNama_siswa() {
        return nama_siswa;
    }

    public void setNama_siswa(String nama_siswa) {
        this.nama_siswa = nama_siswa;
    }

    public String getNama_kelas() {
        return nama_kelas;
    }

    public void setNama_kelas(String nama_kelas) {
        this.nama_kelas = nama_kelas;
    }

    public String getNama_jenis_ujian() {
        return nama_jenis_ujian;
    }

    public void setNama_jenis_ujian(String nama_jenis_ujian) {
        this.nama_jenis_ujian = nama_jenis_ujian;
    }

    public String getNama_mapel() {
        return nama_mapel;
    }

    public void setNama_mapel(String nama_mapel) {
        this.nama_mapel = nama_mapel;
    }

    public String getNilai() {
        return nilai;
    }

    public void setNilai(String nilai) {
        this.nilai = nilai;
    }
}
