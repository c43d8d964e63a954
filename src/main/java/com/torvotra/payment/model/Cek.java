/*
 * Carries a single jml string set at construction, with a setter to replace it.
 */
package com.torvotra.payment.model;

public class Cek {
    private String jml;

    public Cek(String jml) {
        this.jml = jml;
    }

    public String getJml() {
        return jml;
    }

    public void setJml(String jml) {
        this.jml = jml;
    }
}
