/*
 * Wraps a single string, jml, set by the constructor and replaceable through setJml.
 */
package com.torvotra.payment.model;

public class KonfirmasiTf {

    private String jml;

    public KonfirmasiTf(String jml) {
        this.jml = jml;
    }

    public String getJml() {
        return jml;
    }

    public void setJml(String jml) {
        this.jml = jml;
    }
}
