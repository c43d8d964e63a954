/*
 * Read-only pair of a bank's id and name, both strings.
 */
package com.torvotra.payment.model;

public class BankData {
    private String id_bank;
    private String nama_bank;

    public String getId_bank() {
        return id_bank;
    }

    public String getNama_bank() {
        return nama_bank;
    }
}
