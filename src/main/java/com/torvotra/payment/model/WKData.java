/*
 * Holds id_guru and nama_guru; lacking setters, only reflection can fill them.
 */
package com.torvotra.payment.model;

public class WKData {
    private String id_guru;
    private String nama_guru;

    public String getId_guru() {
        return id_guru;
    }

    public String getNama_guru() {
        return nama_guru;
    }
}
