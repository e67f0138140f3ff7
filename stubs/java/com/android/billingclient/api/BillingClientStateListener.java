// Stand-in for the Google Play Billing Library's BillingClientStateListener (an AAR on Google's Maven, not on Maven Central); plain, only the members this project calls.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
