// Stand-in for the Facebook SDK's LoggingBehavior (not available from Maven Central); plain, only the members this project calls.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
