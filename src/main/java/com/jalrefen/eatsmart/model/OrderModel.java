/*
 * Shown through toString: orderId, orderDate and total, then a no-break space and the euro sign.
 */
package com.jalrefen.eatsmart.model;

public class OrderModel {

    private String orderId, orderDate, total;

    @Override
    public String toString() {
        return "Ordine n. " + orderId + " del " + orderDate + " - " + total + "\u00a0\u20ac";
    }
}
