/*
 * Wraps InAppBillingHelper to run setup, inventory queries and purchases, copies the outcomes into
 * a PurchaseStore and reports them to a Listener. startSetup must be called first. It builds the
 * SKU-to-product map, creates iabHelper and, once setup succeeds, starts an inventory query. That
 * query's listener sets each product's entitlement to state 281 (owned) or 128 (not owned) and
 * saves it. launchPurchaseFlow hands a product to iabHelper, and purchaseListener records state
 * 281 when the purchase succeeds. dispose clears iabHelper, and every asynchronous callback checks
 * for that null so it stops after disposal.
 */
package com.rk.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.rk.billing2.ErrorInfo;
import com.rk.billing.iab.InAppBillingHelper;
import com.rk.billing2.InventoryCache;
import com.rk.billing2.PurchaseRecord;
import com.rk.billing2.SkuDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingHelper {

    private static final String DEBUG_TAG = "BillingHelper";

    /**
     * onSetupSuccess fires before the first inventory result arrives. onInventoryLoaded fires
     * after every product's entitlement has been saved.
     */
    public interface Listener {

        void onSetupSuccess();

        void onProductOwned(Product product);

        void onError(BillingException response);

        void onPurchaseFinished(Product product, boolean redeemed);

        void onInventoryLoaded();

    }

    /**
     * Keyed by SKU and filled in startSetup, where a later product with the same SKU replaces an
     * earlier one. It stays null until startSetup runs, so launchPurchaseFlow and queryInventory
     * must come after it.
     */
    private Map<String, Product> productMap;
    private PurchaseStore store;
    private Listener listener;
    private final boolean debug;
    // The helper object
    private InAppBillingHelper iabHelper;
    /**
     * Holds the last successful query result. While it is non-null, queryInventory is allowed to
     * re-query.
     */
    private InventoryCache inventory;
    /**
     * Sent with every purchase flow and compared against each returned purchase in verifyPayload.
     */
    private String payload;

    public BillingHelper(String devPayload, boolean debugLog) {
        super();
        this.debug = debugLog;
        this.payload = devPayload;
    }

    // Creates the helper and starts the setup process
    public void startSetup(Context applicationContext, String base64EncodedPublicKey, int requestCode, Listener listener,
            List<Product> productList, PurchaseStore store) {

        this.listener = listener;
        this.productMap = new HashMap<String, Product>();
        for (Product product : productList) {
            this.productMap.put(product.getSku(), product);
        }
        this.store = store;
        // Create the helper
        if (debug) {
            Log.d(DEBUG_TAG, "Creating IAB helper.");
        }

        // purchaseListener is a field initializer, so it is already set when startSetup runs after
        // construction.
        iabHelper = new InAppBillingHelper(applicationContext, base64EncodedPublicKey, requestCode, purchaseListener);

        // enable debug logging
        iabHelper.enableDebugLogging(debug);

        // Start setup. The specified listener will be called once setup completes.
        if (debug) {
            Log.d(DEBUG_TAG, "Starting setup.");
        }

        iabHelper.startSetup(new InAppBillingHelper.SetupListener() {
            @Override
            public void onSetupFinished(ErrorInfo result) {
                if (debug) {
                    Log.d(DEBUG_TAG, "Setup finished.");
                }

                // A failed setup reports SETUP and returns, so no inventory query is started.
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    BillingHelper.this.listener.onError(new BillingException("Problem setting up in-app billing.",
                            BillingException.Operation.SETUP, result));
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (iabHelper == null) {
                    return;
                }

                // Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.
                if (debug) {
                    Log.d(DEBUG_TAG, "Setup successful. Querying inventory.");
                }

                // The listener hears about setup before the inventory is queried. Products are
                // only updated later, in inventoryListener.
                BillingHelper.this.listener.onSetupSuccess();
                // Queries every SKU given to startSetup.
                iabHelper.queryInventoryAsync(true, new ArrayList<String>(BillingHelper.this.productMap.keySet()),
                        inventoryListener);

            }
        });
    }

    public void saveState(Bundle outState) {
        // Keeps iabHelper's productType across a restart of the activity. Both saveState and
        // restoreState need a live iabHelper, so call them between startSetup and dispose.
        outState.putString("billing-helper-product-type", iabHelper.productType);
    }

    public void restoreState(Bundle savedInstanceState) {
        iabHelper.productType = savedInstanceState.getString("billing-helper-product-type");
    }

    // Disposes of the helper.
    public void dispose() {
        if (debug) {
            Log.d(DEBUG_TAG, "Destroying helper.");
        }
        // Repeated calls are harmless: after the first one, only the log line runs.
        if (iabHelper != null) {
            iabHelper.dispose();
            iabHelper = null;
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (iabHelper != null) {
            // Returns false once the helper has been disposed, so the caller handles the result
            // itself.
            return iabHelper.handleActivityResult(requestCode, resultCode, data);
        }
        return false;
    }

    public void launchPurchaseFlow(Activity activity, Product product) {

        String payload = this.payload;
        // Rejects a SKU that was not given to startSetup with IllegalArgumentException before any
        // purchase flow starts.
        checkProductInitialized(product);
        iabHelper.launchPurchaseFlow(activity, product.getSku(), payload);
    }

    private void checkProductInitialized(Product product) {
        if (!productMap.containsKey(product.getSku())) {
            throw new IllegalArgumentException("Billing helper not initialized with product: " + product.getSku());
        }
    }

    // Listener that's called when we finish querying the items we own
    private InAppBillingHelper.InventoryQueryListener inventoryListener = new InAppBillingHelper.InventoryQueryListener() {
        @Override
        public void onInventoryQueried(ErrorInfo result, InventoryCache queried) {
            if (debug) {
                Log.d(DEBUG_TAG, "Query inventory finished.");
            }

            // Have we been disposed of in the meantime? If so, quit.
            if (iabHelper == null) {
                return;
            }

            // On failure, inventory and the store are left untouched.
            if (result.isFailure()) {
                listener.onError(new BillingException("Failed to query inventory.", BillingException.Operation.QUERY,
                        result));
                return;
            }
            if (debug) {
                Log.d(DEBUG_TAG, "Query inventory was successful.");
            }

            // Setting this allows later calls to queryInventory.
            inventory = queried;

            for (Product product : productMap.values()) {
                updateProduct(product, queried);
            }

            listener.onInventoryLoaded();

            if (debug) {
                Log.d(DEBUG_TAG, "Initial inventory query finished.");
            }

        }

        // A product counts as owned if the payload matches (purchased) or if isPurchased passes
        // (redeemed). Example: the store holds 128 and the purchase is acknowledged, signed, has a
        // token and has a time above 0. Then onProductOwned fires and 281 is saved. With no
        // purchase, 128 is saved.
        private void updateProduct(Product product, InventoryCache queried) {
            PurchaseRecord purchase = queried.getPurchase(product.getSku());
            SkuDetails skuDetails = queried.getSkuDetails(product.getSku());

            boolean purchased = purchase != null && verifyPayload(purchase);
            boolean redeemed = isPurchased(purchase);

            Entitlement entitlement = store.getPurchaseState(product);

            // Fires only on a change from 128, so a product already stored as 281 is not reported
            // again.
            if (128 == entitlement.getState() && redeemed) {
                listener.onProductOwned(product);
            }

            entitlement
                    .setState(purchased || redeemed ? 281 : 128);

            // Without SKU details, the entitlement keeps whatever price the store returned.
            if (skuDetails != null) {
                entitlement.setPrice(skuDetails.getPrice());
            }

            store.savePurchaseState(product, entitlement);

            if (debug) {
                if (purchased) {
                    Log.d(DEBUG_TAG, "Purchased " + product.getName());
                } else if (redeemed) {
                    Log.d(DEBUG_TAG, "Redeemed " + product.getName());
                } else {
                    Log.d(DEBUG_TAG, "Not purchased or redeemed " + product.getName());
                }
            }
        }

    };

    /**
     * Does nothing until a first query has succeeded.
     */
    public void queryInventory() {
        if (this.inventory != null) {
            iabHelper.queryInventoryAsync(true, new ArrayList<String>(BillingHelper.this.productMap.keySet()),
                    inventoryListener);
        }
    }

    /**
     * All five conditions must hold. A null purchase gives false.
     */
    private boolean isPurchased(PurchaseRecord purchase) {
        return purchase != null && purchase.isAcknowledged() && purchase.isSigned() && !TextUtils.isEmpty(purchase.getToken()) && 0 < purchase.getPurchaseTime();
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null expected payload matches a purchase
     * without a payload.
     */
    private boolean verifyPayload(PurchaseRecord purchase) {
        String developerPayload = purchase.getDeveloperPayload();

        String expectedPayload = payload; 
        if (debug) {
            Log.d(DEBUG_TAG, "Expected payload: " + expectedPayload + ", retrieved payload: " + developerPayload);
        }

        return TextUtils.equals(expectedPayload, developerPayload);
    }

    // Callback for when a purchase is finished
    private InAppBillingHelper.PurchaseListener purchaseListener = new InAppBillingHelper.PurchaseListener() {
        @Override
        public void onPurchaseFinished(ErrorInfo result, final PurchaseRecord purchase) {
            if (debug) {
                Log.d(DEBUG_TAG, "Purchase finished: " + result + ", purchase: " + purchase);
            }

            // if we were disposed of in the meantime, quit.
            if (iabHelper == null) {
                if (debug) {
                    Log.d(DEBUG_TAG, "Quitting as we were disposed.");
                }
                return;
            }

            // product stays null when there is no purchase or its SKU is not in productMap.
            Product product = null;
            if (purchase != null) {
                product = productMap.get(purchase.getProductId());
                if (debug) {
                    Log.d(DEBUG_TAG, "Purchase is for product: " + product.getName());
                }
            }

            // A failed result is reported even when the product is unknown, in which case the
            // exception carries a null product.
            if (result.isFailure()) {
                listener.onError(new BillingException("Error purchasing.", BillingException.Operation.PURCHASE,
                        result, product));
                return;
            }

            boolean redeemed = isPurchased(purchase);

            // A purchase that passes isPurchased skips the payload check. Any other purchase must
            // carry the expected payload.
            if (!redeemed && !verifyPayload(purchase)) {
                listener.onError(new BillingException("Error purchasing. Authenticity verification failed.",
                        BillingException.Operation.PURCHASE, result, product));
                return;
            }

            if (debug) {
                Log.d(DEBUG_TAG, "Purchase successful.");
            }

            // State is written and onPurchaseFinished fires only for a SKU known to this helper.
            if (product != null) {
                // Has been purchased
                Entitlement entitlement = store.getPurchaseState(product);
                entitlement.setState(281);
                store.savePurchaseState(product, entitlement);
                listener.onPurchaseFinished(product, redeemed);
            }
        }
    };
}
