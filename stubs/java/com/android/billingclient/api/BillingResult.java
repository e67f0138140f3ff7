// Stand-in for the Google Play Billing Library's BillingResult (an AAR on Google's Maven, not on Maven Central); plain, only the members this project calls.
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
