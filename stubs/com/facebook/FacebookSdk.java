// Stand-in for the Facebook SDK's com.facebook.FacebookSdk: holds the application id and context; no network.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static volatile String applicationId;
    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    /** The real SDK initializes itself through its init provider; here AppEventsLogger.newLogger does it. */
    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static String getApplicationId() {
        // Null when unset, with no initialization check; the Facebook SDK throws when not
        // initialized.
        return applicationId;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
