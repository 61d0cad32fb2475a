/*
 * Shown through toString, for example "Mele 1 kg - 2.40 €" with a no-break space.
 */
package com.jalrefen.eatsmart.model;

public class ProductModel {

    private String productName, price;

    @Override
    public String toString() {
        return productName + " - " + price + "\u00a0\u20ac";
    }
}
