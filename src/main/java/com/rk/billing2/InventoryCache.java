package com.rk.billing2;

import java.util.Map;

/**
 * Purchases and store listings by sku, as one inventory query returned them; null where absent.
 */
public class InventoryCache {

    private final Map<String, PurchaseRecord> purchases;
    private final Map<String, SkuDetails> skuDetails;

    public InventoryCache(Map<String, PurchaseRecord> purchases, Map<String, SkuDetails> skuDetails) {
        this.purchases = purchases;
        this.skuDetails = skuDetails;
    }

    public PurchaseRecord getPurchase(String sku) {
        return purchases.get(sku);
    }

    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }
}
