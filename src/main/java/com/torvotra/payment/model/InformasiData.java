/*
 * Read-only record of the strings nama, judul and isi_informasi, filled reflectively under those
 * exact JSON keys.
 */
package com.torvotra.payment.model;

public class InformasiData {
    private String nama;
    private String judul;
    private String isi_informasi;

    public String getNama() {
        return nama;
    }

    public String getJudul() {
        return judul;
    }

    public String getIsi_informasi() {
        return isi_informasi;
    }
}
