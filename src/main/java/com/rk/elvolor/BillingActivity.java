/*
 * Base activity that ties a BillingHelper to the activity lifecycle for in-app purchases. onCreate
 * builds the helper and starts its setup with a key string assembled from the private fragment
 * methods, together with the subclass's product list and store config. A broadcast receiver
 * re-queries inventory whenever purchases update, and it is registered only between onResume and
 * onPause. Activity results, saved state and destruction are forwarded to the helper, and
 * launchPurchaseFlow falls back to an error dialog when the helper throws. Listener methods not
 * implemented here are left to concrete subclasses.
 */
package com.rk.elvolor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.rk.billing.BillingHelper;
import com.rk.billing.Product;
import com.rk.billing.PurchaseStore;
import com.rk.elvolor.dialog.InfoDialog;

import java.util.List;
import java.util.Locale;

public abstract class BillingActivity
        extends android.support.v7.app.AppCompatActivity
        implements BillingHelper.Listener {

    private static final String logTag = BillingActivity.class.getName();

    /**
     * Created in onCreate and set to null in onDestroy; every other lifecycle method here
     * dereferences it, so they rely on running between those two.
     */
    private BillingHelper billingHelper;
    /**
     * Registered in onResume and unregistered in onPause, so inventory is re-queried only while
     * the activity is resumed.
     */
    private BroadcastReceiver purchaseReceiver;

    /**
     * Gets called upon activity creation.
     *
     * @param savedInstanceState The previous instance state.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        billingHelper = new BillingHelper("super secure payload", false);
        // The key argument is the concatenation of the fragment methods below in exactly this
        // order; moving, changing or dropping any term changes the whole string. Several terms
        // read characters of getPackageName(), so the result also depends on the installed package
        // name. keyParts is already filled here because field initializers run before onCreate.
        // getProductList and getBillingConfig are called inside this base onCreate, so a subclass
        // must be able to answer them before any code it places after its own super.onCreate call.
        billingHelper.startSetup(this,
                keyFragmentL() + packageChar5() + keyFragmentK() + packageChar5() +
                        keyFragmentJ() + packageCharUpper5() + keyFragmentI() + packageCharUpper4() +
                        keyFragmentH() + tableEntryFour() + keyFragmentG() + tableEntryFive() +
                        keyFragmentF() + indexedLabel(4) + keyFragmentM() + packageChar5() +
                        codeNumber() + tableEntryByDivision(9) + packageCharUpper5() +
                        keyFragmentE() + packageCharUpper5() + keyFragmentD() + packageCharUpper4() +
                        keyFragmentC() + stringTableEntry(22) + keyBodyB() + literalPrefix() +
                        keyChunkByIndex(4) + codeSuffixPrefix() + onPickFailed() + "b".toUpperCase(Locale.US),
                5555,
                this,
                getProductList(), // A concrete subclass provides this method.
                getBillingConfig() // Also in concrete subclass.
        );

        purchaseReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(final Context context, final android.content.Intent intent) {
                // Any exception from the query is swallowed after a debug log, so a failed refresh
                // neither reaches the user nor breaks the receiver.
                try {
                    billingHelper.queryInventory();
                } catch (final Exception ex) {
                    Log.d(logTag, "Exception while refreshing inventory.", ex);
                }
            }
        };
    }

    /**
     * Inserts keyParts[1] between two literals.
     */
    private String onPickFailed() {
        return "B/w" + keyParts[1] + "oFwIDAQA";
    }

    /**
     * For index 4, as called in onCreate, this gives the literal, then 9, then keyParts[0], then
     * 5.
     */
    private String keyChunkByIndex(int index) {
        return "X/A2BS+jFY7" + (index + 5) + keyParts[0] + (index + 1);
    }

    private String keyBodyB() {
        return "RlUCC6mrZaXOhAd+qVS+iDTOMauwYokILF6W62vsQ4uHqNuyPKzUme4njMyQATP2vHy9fwBYIlDt8e4";
    }

    /**
     * Maps 20..26 onto keyParts[0..6]; the call with 22 reads keyParts[2], and any index outside
     * 20..26 throws ArrayIndexOutOfBoundsException.
     */
    private String stringTableEntry(int i) {
        return keyParts[i - 20];
    }

    private String keyFragmentC() {
        return "xxc4qsB3txR7CsO7K/";
    }

    private String keyFragmentD() {
        return "p7km";
    }

    private String keyFragmentE() {
        return "j3wlHYg2lG8I4w";
    }

    /**
     * Integer division picks the slot: 9 / 3 = 3, so the call in onCreate reads keyParts[3]. Only
     * indexes 0 through 20 stay within the seven entries.
     */
    private String tableEntryByDivision(int i) {
        return keyParts[i / 3];
    }

    private String keyFragmentF() {
        return "VFHgWIhyppWIgXOKhT";
    }

    private String tableEntryFive() {
        return keyParts[5];
    }

    private String keyFragmentG() {
        return "XQ0yCdGFq";
    }

    private String tableEntryFour() {
        return keyParts[4];
    }

    private String keyFragmentH() {
        return "LzJLmvS4Q8uuYiMInvLCtEyem";
    }

    /**
     * Appends keyParts[6], the last entry.
     */
    private String keyFragmentI() {
        return "CAQEAms3+VC+" + keyParts[6];
    }

    private String keyFragmentJ() {
        return "iG9w0BAQEFAAOCAQ8AMIIBCg";
    }

    private String keyFragmentK() {
        return "qh";
    }

    private String keyFragmentL() {
        return "MIIBIjANBg";
    }

    /**
     * The first two characters of codeNumber's "991", giving "99".
     */
    private String codeSuffixPrefix() {
        return codeNumber().substring(0, 2);
    }

    /**
     * Always yields "Py".
     */
    private String literalPrefix() {
        return "Python".substring(0, 2);
    }

    private String codeNumber() {
        return Integer.toString(991);
    }

    private String keyFragmentM() {
        return "XP";
    }

    /**
     * For 4, as called in onCreate, this yields "x4".
     */
    private String indexedLabel(int i) {
        return "x" + i;
    }

    /**
     * Character at index 4 of the package name, upper-cased with Locale.US so the result does not
     * vary with the device locale. A package name shorter than 5 characters throws
     * StringIndexOutOfBoundsException.
     */
    private String packageCharUpper4() {
        return getPackageName().substring(4, 5).toUpperCase(Locale.US);
    }

    /**
     * Same as packageCharUpper4 but at index 5, so the package name needs at least 6 characters.
     */
    private String packageCharUpper5() {
        return getPackageName().substring(5, 6).toUpperCase(Locale.US);
    }

    /**
     * Index 5 of the package name, in its original case.
     */
    private String packageChar5() {
        return getPackageName().substring(5, 6);
    }

    /**
     * Called once, from onCreate, and passed straight to startSetup.
     */
    protected abstract List<Product> getProductList();

    /**
     * Also read during onCreate; the returned store is handed to the helper's setup.
     */
    protected abstract PurchaseStore getBillingConfig();

    @Override
    protected void onResume() {
        super.onResume();

        final IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        // Paired with the unregister in onPause, so exactly one registration exists while the
        // activity is resumed.
        registerReceiver(purchaseReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // relies on onResume having run first, as the lifecycle ensures.
        unregisterReceiver(purchaseReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // very important:
        // dispose the playstore billing middle man
        billingHelper.dispose();
        // After dispose the reference is dropped, so any later use of the helper fails with
        // NullPointerException rather than reaching a disposed helper.
        billingHelper = null;
    }

    /**
     * Any exception from the helper is logged and turned into the billing-problem dialog instead
     * of being passed to the caller.
     */
    public void launchPurchaseFlow(final Product product) {
        try {
            billingHelper.launchPurchaseFlow(this, product);
        } catch (final Exception ex) {
            Log.e(logTag, "Error while trying to launch purchase flow.", ex);
            showBillingProblem();
        }
    }

    /**
     * Shows an InfoDialog with the billing-problem title and message under the tag "billing". It
     * is protected, so subclasses may call or override it.
     */
    protected void showBillingProblem() {
        final Bundle infoData = new Bundle();
        infoData.putCharSequence("arg-info", getString(R.string.msg_purchase_or_consumption_failed));
        infoData.putString("arg-title", getString(R.string.title_billing_problem));

        InfoDialog.newInstance(infoData).show(getSupportFragmentManager(), "billing");
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save the state of the billing helper to bundle
        billingHelper.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Restore the state of the billing helper from bundle
        billingHelper.restoreState(savedInstanceState);
    }

    /**
     * Seven entries that the fragment methods above read by fixed index. Reordering or resizing
     * the array changes the assembled key or makes a lookup throw.
     */
    String[] keyParts = new String[]{"zHdMSbSs1Z", "+", "YlJR9HHhCocjOM8wTM2rUjrOptkeI1qw19BujjFpXr/", "prOS90CBhDlsZilC2Go1V2s8y", "HSNmoaWYBkYzW+ZFrJ3WX9/", "/0OshAZnVr0Vzy1vPLY/", "ECBAI60T07w"};
}
