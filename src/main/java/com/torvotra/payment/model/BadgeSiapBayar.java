/*
 * Carries a single siap_bayar string, set by the constructor or the setter and never checked or
 * parsed.
 */
package com.torvotra.payment.model;

public class BadgeSiapBayar {

    String siap_bayar;

    public BadgeSiapBayar(String siap_bayar) {
        this.siap_bayar = siap_bayar;
    }

    public String getSiap_bayar() {
        return siap_bayar;
    }

    public void setSiap_bayar(String siap_bayar) {
        this.siap_bayar = siap_bayar;
    }
}
