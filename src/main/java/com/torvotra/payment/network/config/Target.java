/*
 * Mutable holder for a dbs string with a preset default value.
 */
package com.torvotra.payment.network.config;

public class Target {
    public String dbs="torvotra";

    public String getDbs() {
        return dbs;
    }

    public void setDbs(String dbs) {
        this.dbs = dbs;
    }
}
