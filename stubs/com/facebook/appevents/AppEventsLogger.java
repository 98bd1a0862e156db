// Stand-in for the Facebook SDK's com.facebook.appevents.AppEventsLogger: keeps every logged event in memory
// (loggedEvents, readable by tests) instead of sending it.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {

    /** One logged event: logPurchase gives the name "fb_mobile_purchase" with an amount and a currency. */
    public static class LoggedEvent {
        public final String applicationId;
        public final String eventName;
        public final BigDecimal purchaseAmount;
        public final Currency currency;
        public final Bundle parameters;

        LoggedEvent(String applicationId, String eventName, BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
            this.applicationId = applicationId;
            this.eventName = eventName;
            this.purchaseAmount = purchaseAmount;
            this.currency = currency;
            this.parameters = parameters;
        }
    }

    public static final List<LoggedEvent> loggedEvents = Collections.synchronizedList(new ArrayList<LoggedEvent>());

    private final String applicationId;

    private AppEventsLogger(String applicationId) {
        this.applicationId = applicationId;
    }

    public static AppEventsLogger newLogger(Context context) {
        FacebookSdk.sdkInitialize(context);
        // The id is null unless setApplicationId ran; the Facebook SDK reads it from the manifest.
        return new AppEventsLogger(FacebookSdk.getApplicationId());
    }

    public void logEvent(String eventName, Bundle parameters) {
        loggedEvents.add(new LoggedEvent(applicationId, eventName, null, null, parameters));
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        // Keeps amount and currency as fields; the Facebook SDK sends them as the event's value
        // and an fb_currency parameter.
        loggedEvents.add(new LoggedEvent(applicationId, "fb_mobile_purchase", purchaseAmount, currency, parameters));
    }
}
