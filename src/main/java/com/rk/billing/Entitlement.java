package com.rk.billing;

/**
 * The stored purchase state of one product: state 281 means owned, 128 not owned; price as the
 * store formatted it, or null.
 */
public class Entitlement {

    private int state = 128;
    private String price;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isPurchased() {
        return state == 281;
    }
}
