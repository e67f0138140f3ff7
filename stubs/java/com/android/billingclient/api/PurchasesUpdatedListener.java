// Stand-in for the Google Play Billing Library's PurchasesUpdatedListener (an AAR on Google's Maven, not on Maven Central); plain, only the members this project calls.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
