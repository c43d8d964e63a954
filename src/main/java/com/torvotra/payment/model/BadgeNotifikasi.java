/*
 * Holds the string from the "belum_dibaca" key, stored as text and never parsed here.
 */
package com.torvotra.payment.model;

import com.google.gson.annotations.SerializedName;

public class BadgeNotifikasi {
    @SerializedName("belum_dibaca")
    private String belum_dibaca;

    /**
     * Lets callers build an instance by hand, without Gson.
     */
    public BadgeNotifikasi(String belum_dibaca) {
        this.belum_dibaca = belum_dibaca;
    }

    public String getBelum_dibaca() {
        return belum_dibaca;
    }

    public void setBelum_dibaca(String belum_dibaca) {
        this.belum_dibaca = belum_dibaca;
    }
}
