/*
 * Mirrors BadgeNotifikasi field for field: one string read from the "belum_dibaca" key and stored
 * unparsed.
 */
package com.torvotra.payment.model;

import com.google.gson.annotations.SerializedName;

public class BadgesWali {
    @SerializedName("belum_dibaca")
    private String belum_dibaca;

    /**
     * Allows building an instance without Gson.
     */
    public BadgesWali(String belum_dibaca) {
        this.belum_dibaca = belum_dibaca;
    }

    public String getBelum_dibaca() {
        return belum_dibaca;
    }

    public void setBelum_dibaca(String belum_dibaca) {
        this.belum_dibaca = belum_dibaca;
    }
}
