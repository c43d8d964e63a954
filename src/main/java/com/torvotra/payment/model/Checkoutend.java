/*
 * Bundles the status, virtual_account, id_order and newIdOrder strings, which the constructor sets
 * together.
 */
package com.torvotra.payment.model;

public class Checkoutend {
    /**
     * These fields are package-private, so code in this package can reach them without the
     * accessors.
     */
    String status;
    String virtual_account;
    /**
     * id_order and newIdOrder are separate fields, and nothing here ties one to the other or
     * copies between them.
     */
    String id_order;
    String newIdOrder;

    /**
     * Argument order matches field order, and because all four are String, swapped arguments
     * compile without error.
     */
    public Checkoutend(String status, String virtual_account, String id_order, String newIdOrder) {
        this.status = status;
        this.virtual_account = virtual_account;
        this.id_order = id_order;
        this.newIdOrder = newIdOrder;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVirtual_account() {
        return virtual_account;
    }

    public void setVirtual_account(String virtual_account) {
        this.virtual_account = virtual_account;
    }

    public String getId_order() {
        return id_order;
    }

    public void setId_order(String id_order) {
        this.id_order = id_order;
    }

    public String getNewIdOrder() {
        return newIdOrder;
    }

    public void setNewIdOrder(String newIdOrder) {
        this.newIdOrder = newIdOrder;
    }
}
