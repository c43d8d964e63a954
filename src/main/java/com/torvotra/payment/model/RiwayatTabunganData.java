/*
 * Holds one record as eight String fields, id_tab, nominal_tab, nominal_amb, saldo, st, thn_ajar,
 * status and tgl, set by the constructor and replaceable one by one; nothing here is parsed or
 * checked.
 */
package com.torvotra.payment.model;

public class RiwayatTabunganData {

    private String id_tab;
    private String nominal_tab;
    private String nominal_amb;
    /**
     * saldo is stored as given and never worked out here from nominal_tab or nominal_amb, so
     * changing either of those through a setter leaves saldo as it was.
     */
    private String saldo;
    /**
     * st and status are separate fields with no link in this class; setting one does not touch the
     * other.
     */
    private String st;
    private String thn_ajar;
    private String status;
    private String tgl;

    /**
     * Parameter order follows field order; all are Strings, so a swapped pair still compiles.
     */
    public RiwayatTabunganData(String id_tab, String nominal_tab, String nominal_amb, String saldo, String st, String thn_ajar, String status, String tgl) {
        this.id_tab = id_tab;
        this.nominal_tab = nominal_tab;
        this.nominal_amb = nominal_amb;
        this.saldo = saldo;
        this.st = st;
        this.thn_ajar = thn_ajar;
        this.status = status;
        this.tgl = tgl;
    }

    public String getId_tab() {
        return id_tab;
    }

    public void setId_tab(String id_tab) {
        this.id_tab = id_tab;
    }

    public String getNominal_tab() {
        return nominal_tab;
    }

    public void setNominal_tab(String nominal_tab) {
        this.nominal_tab = nominal_tab;
    }

    public String getNominal_amb() {
        return nominal_amb;
    }

    public void setNominal_amb(String nominal_amb) {
        this.nominal_amb = nominal_amb;
    }

    public String getSaldo() {
        return saldo;
    }

    public void setSaldo(String saldo) {
        this.saldo = saldo;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getThn_ajar() {
        return thn_ajar;
    }

    public void setThn_ajar(String thn_ajar) {
        this.thn_ajar = thn_ajar;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTgl() {
        return tgl;
    }

    public void setTgl(String tgl) {
        this.tgl = tgl;
    }
}
