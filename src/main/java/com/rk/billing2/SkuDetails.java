package com.rk.billing2;

/**
 * Store listing of one product; the price is already formatted for display.
 */
public class SkuDetails {

    private final String price;

    public SkuDetails(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
