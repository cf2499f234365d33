/*
 * Holds one billing purchase as an immutable value: the constructor sets all six final fields once
 * and the getters only read them, so a record never changes after it is built; InventoryCache
 * looks such records up by sku.
 */
package com.rk.billing2;

/**
 * One purchase as the billing service reports it.
 */
public class PurchaseRecord {

    private final String productId;
    private final String developerPayload;
    private final String token;
    private final long purchaseTime;
    private final boolean acknowledged;
    private final boolean signed;

    /**
     * No argument is checked, so a null string is stored and later returned as given.
     */
    public PurchaseRecord(String productId, String developerPayload, String token, long purchaseTime,
            boolean acknowledged, boolean signed) {
        this.productId = productId;
        this.developerPayload = developerPayload;
        this.token = token;
        this.purchaseTime = purchaseTime;
        this.acknowledged = acknowledged;
        this.signed = signed;
    }

    public String getProductId() {
        return productId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public boolean isSigned() {
        return signed;
    }

    @Override
    public String toString() {
        // Prints only the product id and purchase time, leaving out the token and the payload.
        return "PurchaseRecord: " + productId + " at " + purchaseTime;
    }
}
