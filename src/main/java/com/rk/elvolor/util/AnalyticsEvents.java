/*
 * Reports app usage to the Answers analytics tracker as custom events. These cover screen views,
 * setting changes and each step of the purchase and redeem flow. Every method builds one
 * CustomEvent and logs it at once. Purchase steps share the two event names "purchase positive"
 * and "purchase negative", so they differ only by the value of their "event" attribute.
 */
package com.rk.elvolor.util;

import com.rk.billing2.ErrorInfo;

public class AnalyticsEvents {

    private com.crashlytics.android.answers.Answers tracker;

    public AnalyticsEvents() {
        // The shared tracker is fetched once here and reused for every event.
        tracker = com.crashlytics.android.answers.Answers.getInstance();
    }

    public void logView(String activity, String view) {
        // The activity goes into the event name and the view into the id attribute, so views are
        // grouped per activity.
        tracker.logCustom(new com.crashlytics.android.answers.CustomEvent("view " + activity).putCustomAttribute("id", view));
    }

    public void logChange(String activity, String view, String details) {
        // View and new value are joined into one attribute, e.g. view "theme" with details "dark"
        // gives id "theme = dark".
        tracker.logCustom(new com.crashlytics.android.answers.CustomEvent("change " + activity).putCustomAttribute("id", view + " = " + details));
    }

    public void logPurchaseComplete() {
        tracker.logCustom(new com.crashlytics.android.answers.CustomEvent("purchase positive").putCustomAttribute("event", "complete"));
    }

    public void logPurchaseFailed(ErrorInfo error) {
        // The message is prefixed with "purchase" here and with "billing" in logBillingFailed,
        // which shares the same negative event name.
        tracker.logCustom(new com.crashlytics.android.answers.CustomEvent("purchase negative").putCustomAttribute("event", "purchase " + error.getMessage()));
    }

    public void logBillingFailed(ErrorInfo error) {
        tracker.logCustom(new com.crashlytics.android.answers.CustomEvent("purchase negative").putCustomAttribute("event", "billing "  + error.getMessage()));
    }

    public void logPurchaseStart() {
        tracker.logCustom(new com.crashlytics.android.answers.CustomEvent("purchase positive").putCustomAttribute("event", "start"));
    }

    public void logPurchasePanelStart() {
        tracker.logCustom(new com.crashlytics.android.answers.CustomEvent("purchase positive").putCustomAttribute("event", "start panel"));
    }

    public void logPurchaseDeclined() {
        tracker.logCustom(new com.crashlytics.android.answers.CustomEvent("purchase negative").putCustomAttribute("event", "decline"));
    }

    public void logRedeemComplete() {
        tracker.logCustom(new com.crashlytics.android.answers.CustomEvent("purchase positive").putCustomAttribute("event", "complete redeem"));
    }

    public void logRedeemUpdate() {
        tracker.logCustom(new com.crashlytics.android.answers.CustomEvent("purchase positive").putCustomAttribute("event", "purchase update redeem"));
    }
}
