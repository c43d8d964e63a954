/*
 * Gson maps the login answer onto an error flag and a nested Data record holding the account's
 * identity, class, school-year and family fields. Prefs writes the object back as JSON, so a
 * stored session rebuilds with every field. Screens read the session's nis through getData().
 */
package com.torvotra.payment.model;

import com.google.gson.annotations.SerializedName;

/**
 * Login response; the whole object is also kept as the session in PrefUtil.
 */
public class User {

    /**
     * A missing key leaves this false.
     */
    @SerializedName("error")
    private boolean error;

    @SerializedName("data")
    private Data data;

    public boolean isError() {
        return error;
    }

    public Data getData() {
        return data;
    }

    /**
     * Static so that Gson can build it without a User; each field name is its JSON key, snake_case
     * included.
     */
    public static class Data {
        private String id_user;
        /**
         * OpenPdf names its download after this value, and SnapQR encodes it.
         */
        private String nis;
        private String nisn;
        private String username;
        private String password;
        private String full_name;
        private String id_kelas;
        private String thn_ajar;
        private String tgl_mulai;
        private String tgl_selesai;
        private String tanggal_lahir;
        private String gender;
        private String nama_ayah;
        private String nama_ibu;
        private String alamat;

        public String getId_user() {
            return id_user;
        }

        public String getNis() {
            return nis;
        }

        public String getNisn() {
            return nisn;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        public String getFull_name() {
            return full_name;
        }

        public String getId_kelas() {
            return id_kelas;
        }

        public String getThn_ajar() {
            return thn_ajar;
        }

        public String getTgl_mulai() {
            return tgl_mulai;
        }

        public String getTgl_selesai() {
            return tgl_selesai;
        }

        public String getTanggal_lahir() {
            return tanggal_lahir;
        }

        public String getGender() {
            return gender;
        }

        public String getNama_ayah() {
            return nama_ayah;
        }

        public String getNama_ibu() {
            return nama_ibu;
        }

        public String getAlamat() {
            return alamat;
        }
    }
}
