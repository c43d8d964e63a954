/*
 * Read-only record of full_name, tgl_lahir, gender, ayah, ibu, alamat and hp, all strings. With
 * only getters, its values come from reflective parsing, so each field name must equal its JSON
 * key.
 */
package com.torvotra.payment.model;

public class Datadiri {
    private String full_name;
    private String tgl_lahir;
    private String gender;
    private String ayah;
    private String ibu;
    private String alamat;
    private String hp;

    public String getFull_name() {
        return full_name;
    }

    public String getTgl_lahir() {
        return tgl_lahir;
    }

    public String getGender() {
        return gender;
    }

    public String getAyah() {
        return ayah;
    }

    public String getIbu() {
        return ibu;
    }

    public String getAlamat() {
        return alamat;
    }

    public String getHp() {
        return hp;
    }
}
