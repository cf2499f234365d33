/*
 * Contract BillingHelper uses to load and save each product's Entitlement.
 */
package com.rk.billing;

public interface PurchaseStore {

    Entitlement getPurchaseState(Product product);

    void savePurchaseState(Product product, Entitlement purchaseState);

}
