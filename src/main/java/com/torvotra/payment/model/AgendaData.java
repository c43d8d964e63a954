/*
 * Read-only agenda record holding tanggal, judul, agenda and jam, id/name pairs for the kelas and
 * the guru, and id_sesi, all as strings. With only getters, its fields are filled reflectively, so
 * each field name must equal its JSON key, snake_case included.
 */
package com.torvotra.payment.model;

public class AgendaData {
    private String tanggal;
    private String judul;
    private String agenda;
    private String jam;
    private String id_kelas;
    private String nama_kelas;
    private String id_guru;
    private String nama_guru;
    private String id_sesi;

    public String getTanggal() {
        return tanggal;
    }

    public String getJudul() {
        return judul;
    }

    public String getAgenda() {
        return agenda;
    }

    public String getJam() {
        return jam;
    }

    public String getId_kelas() {
        return id_kelas;
    }

    public String getNama_kelas() {
        return nama_kelas;
    }

    public String getId_guru() {
        return id_guru;
    }

    public String getNama_guru() {
        return nama_guru;
    }

    public String getId_sesi() {
        return id_sesi;
    }
}
