/*
 * Holds a single status string, filled reflectively from a response.
 */
package com.torvotra.payment.model;

public class Checkoutendtf {
    private String status;
}
