// Stand-in for the AppsFlyer SDK's com.appsflyer.AppsFlyerLib: keeps the dev key, whether tracking started, and every
// tracked event in memory (trackedEvents, readable by tests) instead of sending them.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AppsFlyerLib {

    /** One tracked event with the dev key the SDK held when it was tracked. */
    public static class TrackedEvent {
        public final String devKey;
        public final String eventName;
        public final Map<String, Object> eventValues;

        TrackedEvent(String devKey, String eventName, Map<String, Object> eventValues) {
            this.devKey = devKey;
            this.eventName = eventName;
            this.eventValues = eventValues;
        }
    }

    public static final List<TrackedEvent> trackedEvents = Collections.synchronizedList(new ArrayList<TrackedEvent>());

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private final String uid = System.currentTimeMillis() + "-" + Math.abs(new Random().nextLong());
    private volatile String devKey;
    private volatile boolean tracking;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener conversionListener, Context context) {
        devKey = key;
        return this;
    }

    public void startTracking(Application application) {
        tracking = devKey != null;
    }

    public String getAppsFlyerUID(Context context) {
        return uid;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        trackedEvents.add(new TrackedEvent(devKey, eventName, eventValues));
    }

    /** Test-facing: the dev key init was given. */
    public String getDevKey() {
        return devKey;
    }

    /** Test-facing: whether startTracking ran after init. */
    public boolean isTracking() {
        return tracking;
    }
}
