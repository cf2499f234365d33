// Stand-in for the connection to Google Play's in-app billing service, which can't be had here.
// It answers unpaid: setup succeeds, the inventory holds no purchase, and a purchase is refused
// with a failure code. Callbacks arrive on the main thread. Only a test's own call to
// setPurchaseForTest can put a purchase into the inventory.
package com.rk.billing.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.rk.billing2.ErrorInfo;
import com.rk.billing2.InventoryCache;
import com.rk.billing2.PurchaseRecord;
import com.rk.billing2.SkuDetails;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InAppBillingHelper {

    public interface SetupListener {
        void onSetupFinished(ErrorInfo result);
    }

    public interface InventoryQueryListener {
        void onInventoryQueried(ErrorInfo result, InventoryCache inventory);
    }

    public interface PurchaseListener {
        void onPurchaseFinished(ErrorInfo result, PurchaseRecord purchase);
    }

    // The purchases a test put in, by product id; empty otherwise.
    private static final Map<String, PurchaseRecord> testPurchases = new HashMap<String, PurchaseRecord>();

    // BillingHelper keeps it across a saved instance state; nothing here reads it.
    public String productType;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchaseListener purchaseListener;

    public InAppBillingHelper(Context ctx, String base64PublicKey, int requestCode, PurchaseListener listener) {
        this.purchaseListener = listener;
    }

    /** For tests only: the purchase is in every later inventory; null takes all out again. */
    public static void setPurchaseForTest(PurchaseRecord purchase) {
        if (purchase == null) {
            testPurchases.clear();
        } else {
            testPurchases.put(purchase.getProductId(), purchase);
        }
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(final SetupListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSetupFinished(new ErrorInfo(0, "Ready, with no billing service behind it."));
            }
        });
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> skus, final InventoryQueryListener listener) {
        final InventoryCache inventory = new InventoryCache(new HashMap<String, PurchaseRecord>(testPurchases),
                new HashMap<String, SkuDetails>());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInventoryQueried(new ErrorInfo(0, "Inventory read."), inventory);
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, String sku, String payload) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // -1001 is among the codes BillingException counts as a failure of the helper itself.
                purchaseListener.onPurchaseFinished(new ErrorInfo(-1001, "Nothing can be bought here."), null);
            }
        });
    }

    // No purchase screen is ever started, so no result is for this helper.
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        mainHandler.removeCallbacksAndMessages(null);
    }
}
