// Stand-in for Firebase Crashlytics' FirebaseCrashlytics (not available from Maven Central); plain, no network: records what is reported.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * collectionEnabled is only stored; log and recordException record whatever its value.
 */
public class FirebaseCrashlytics {
    public static final List<String> LOGS = Collections.synchronizedList(new ArrayList<>());
    public static final List<Throwable> EXCEPTIONS = Collections.synchronizedList(new ArrayList<>());
    public static volatile String userId;
    public static volatile boolean collectionEnabled;
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        LOGS.add(message);
    }

    public void recordException(Throwable throwable) {
        EXCEPTIONS.add(throwable);
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void setUserId(String identifier) {
        userId = identifier;
    }
}
