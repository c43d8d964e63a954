/*
 * Read-only record of five strings: tgl, nis, nama, kata and ket. With only getters, its values
 * come from reflective parsing such as Gson's.
 */
package com.torvotra.payment.fragment.model;

public class AHariIni {
    private String tgl;
    private String nis;
    private String nama;
    private String kata;
    private String ket;

    public String getTgl() {
        return tgl;
    }

    public String getNis() {
        return nis;
    }

    public String getNama() {
        return nama;
    }

    public String getKata() {
        return kata;
    }

    public String getKet() {
        return ket;
    }
}
