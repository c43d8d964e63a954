/*
 * Holds a single saldo value, kept as the string received.
 */
package com.torvotra.payment.model;

public class Saldoku {
    private String saldo;

    public String getSaldo() {
        return saldo;
    }
}
