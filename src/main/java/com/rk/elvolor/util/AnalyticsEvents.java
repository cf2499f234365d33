package com.rk.elvolor.util;

import com.rk.billing2.ErrorInfo;

/**
 * Sends fixed analytics events. Purchase events share two names, "purchase positive" and "purchase
 * negative", and are told apart by their "event" attribute.
 */
public class AnalyticsEvents {

    private com.b.a.a.a_2 tracker;

    public AnalyticsEvents() {
        tracker = com.b.a.a.a_2.c();
    }

    public void logView(String activity, String view) {
        tracker.a(new com.b.a.a.k("view " + activity).a("id", view));
    }

    /**
     * The id attribute reads "view = details", e.g. "color = red".
     */
    public void logChange(String activity, String view, String details) {
        tracker.a(new com.b.a.a.k("change " + activity).a("id", view + " = " + details));
    }

    public void logPurchaseComplete() {
        tracker.a(new com.b.a.a.k("purchase positive").a("event", "complete"));
    }

    /**
     * error must not be null. A null message is sent as the text "null".
     */
    public void logPurchaseFailed(ErrorInfo error) {
        tracker.a(new com.b.a.a.k("purchase negative").a("event", "purchase " + error.getMessage()));
    }

    public void logBillingFailed(ErrorInfo error) {
        tracker.a(new com.b.a.a.k("purchase negative").a("event", "billing "  + error.getMessage()));
    }

    public void logPurchaseStart() {
        tracker.a(new com.b.a.a.k("purchase positive").a("event", "start"));
    }

    public void logPurchasePanelStart() {
        tracker.a(new com.b.a.a.k("purchase positive").a("event", "start panel"));
    }

    public void logPurchaseDeclined() {
        tracker.a(new com.b.a.a.k("purchase negative").a("event", "decline"));
    }

    public void logRedeemComplete() {
        tracker.a(new com.b.a.a.k("purchase positive").a("event", "complete redeem"));
    }

    public void logRedeemUpdate() {
        tracker.a(new com.b.a.a.k("purchase positive").a("event", "purchase update redeem"));
    }
}
