/*
 * Holds one record of five strings, id_pesan, sender, nm, isi_pesan and tgl_pesan, which the
 * constructor sets together. Its shape matches DetailWKelasData field for field, but the two are
 * separate types and cannot be used in place of each other.
 */
package com.torvotra.payment.model;

public class DetailNotifikasiData {
    private String id_pesan;
    private String sender;
    private String nm;
    private String isi_pesan;
    /**
     * tgl_pesan stays unparsed text, in whatever format it arrived.
     */
    private String tgl_pesan;

    /**
     * Parameters follow field order and are all String, so the compiler cannot catch swapped
     * arguments.
     */
    public DetailNotifikasiData(String id_pesan, String sender, String nm, String isi_pesan, String tgl_pesan) {
        this.id_pesan = id_pesan;
        this.sender = sender;
        this.nm = nm;
        this.isi_pesan = isi_pesan;
        this.tgl_pesan = tgl_pesan;
    }

    public String getId_pesan() {
        return id_pesan;
    }

    public void setId_pesan(String id_pesan) {
        this.id_pesan = id_pesan;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public String getIsi_pesan() {
        return isi_pesan;
    }

    public void setIsi_pesan(String isi_pesan) {
        this.isi_pesan = isi_pesan;
    }

    public String getTgl_pesan() {
        return tgl_pesan;
    }

    public void setTgl_pesan(String tgl_pesan) {
        this.tgl_pesan = tgl_pesan;
    }
}
