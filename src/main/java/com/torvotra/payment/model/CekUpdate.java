/*
 * Pairs a jml string with a version_apk string; it declares no constructor, so both fields start
 * null until set.
 */
package com.torvotra.payment.model;

public class CekUpdate {
    private String jml;
    private String version_apk;

    public String getJml() {
        return jml;
    }

    public void setJml(String jml) {
        this.jml = jml;
    }

    public String getVersion_apk() {
        return version_apk;
    }

    public void setVersion_apk(String version_apk) {
        this.version_apk = version_apk;
    }
}
