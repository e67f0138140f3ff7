// Stand-in for the AppsFlyer SDK's MediationNetwork (not available from Maven Central); plain, only the members this project calls.
package com.appsflyer;

public enum MediationNetwork {
    IRONSOURCE, UNITY, GOOGLE_ADMOB, YANDEX, APPLOVIN_MAX, CHARTBOOST, CUSTOM_MEDIATION
}
