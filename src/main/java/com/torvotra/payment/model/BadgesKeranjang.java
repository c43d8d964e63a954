/*
 * Carries one keranjang string, stored as given with no parsing, null check or validation.
 */
package com.torvotra.payment.model;

public class BadgesKeranjang {

    String keranjang;

    public BadgesKeranjang(String keranjang) {
        this.keranjang = keranjang;
    }

    public String getKeranjang() {
        return keranjang;
    }

    public void setKeranjang(String keranjang) {
        this.keranjang = keranjang;
    }
}
