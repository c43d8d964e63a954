/*
 * Holds a single url string read from a response.
 */
package com.torvotra.payment.model;

public class LinkAja {
    private String url;

    public String getUrl() {
        return url;
    }
}
