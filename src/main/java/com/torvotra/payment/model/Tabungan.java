/*
 * Read-only pair of saldo and tgl, both kept as strings.
 */
package com.torvotra.payment.model;

public class Tabungan {
    private String saldo;
    private String tgl;

    public String getSaldo() {
        return saldo;
    }

    public String getTgl() {
        return tgl;
    }
}
