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
import android.util.Log;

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

    private static final String TAG = "InAppBillingHelper";

    // Play's helper code for a failed call to the billing service.
    private static final int REMOTE_EXCEPTION = -1001;

    private static final Map<String, PurchaseRecord> testPurchases = new HashMap<String, PurchaseRecord>();

    public String productType;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchaseListener purchaseListener;
    private boolean debugLog;

    public InAppBillingHelper(Context ctx, String base64PublicKey, int requestCode, PurchaseListener listener) {
        this.purchaseListener = listener;
    }

    /**
     * For tests only: puts the purchase into every later inventory (under its product id), or with
     * null empties the inventory again.
     */
    public static void setPurchaseForTest(PurchaseRecord purchase) {
        synchronized (testPurchases) {
            if (purchase == null) {
                testPurchases.clear();
            } else {
                testPurchases.put(purchase.getProductId(), purchase);
            }
        }
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    public void startSetup(final SetupListener listener) {
        log("Setup: no billing service, answering unpaid.");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSetupFinished(new ErrorInfo(0, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(boolean querySkuDetails, final List<String> skus,
            final InventoryQueryListener listener) {
        final Map<String, PurchaseRecord> purchases = new HashMap<String, PurchaseRecord>();
        synchronized (testPurchases) {
            for (String sku : skus) {
                if (testPurchases.containsKey(sku)) {
                    purchases.put(sku, testPurchases.get(sku));
                }
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInventoryQueried(new ErrorInfo(0, "Inventory refresh successful."),
                        new InventoryCache(purchases, new HashMap<String, SkuDetails>()));
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, String sku, String payload) {
        productType = "inapp";
        log("Purchase of " + sku + " refused: no billing service.");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                purchaseListener.onPurchaseFinished(
                        new ErrorInfo(REMOTE_EXCEPTION, "Billing service unavailable."), null);
            }
        });
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The stand-in starts no purchase activity, so no result is its own.
        return false;
    }

    public void dispose() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void log(String message) {
        if (debugLog) {
            Log.d(TAG, message);
        }
    }
}
