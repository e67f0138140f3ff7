// Stand-in for the AppsFlyer SDK's AppsFlyerConversionListener (not available from Maven Central); nothing calls it.
package com.appsflyer;

public interface AppsFlyerConversionListener {
}
