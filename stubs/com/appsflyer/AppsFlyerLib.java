// Stand-in for the AppsFlyer SDK's com.appsflyer.AppsFlyerLib: keeps every tracked event in memory (trackedEvents,
// readable by tests) instead of sending it.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AppsFlyerLib {

    /** One tracked event. */
    public static class TrackedEvent {
        public final String eventName;
        public final Map<String, Object> eventValues;

        TrackedEvent(String eventName, Map<String, Object> eventValues) {
            this.eventName = eventName;
            this.eventValues = eventValues;
        }
    }

    public static final List<TrackedEvent> trackedEvents = Collections.synchronizedList(new ArrayList<TrackedEvent>());

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private final String uid = System.currentTimeMillis() + "-" + Math.abs(new Random().nextLong());

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener conversionListener, Context context) {
        return this;
    }

    public void startTracking(Application application) {
    }

    /**
     * A new id each time the process starts in this stub; the AppsFlyer SDK keeps the id it made
     * on first launch.
     */
    public String getAppsFlyerUID(Context context) {
        return uid;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        trackedEvents.add(new TrackedEvent(eventName, eventValues));
    }
}
