// Stand-in for Firebase Messaging's FirebaseMessagingService and its push host: deliverMessage/deliverNewToken hand a
// message or a new token to a service instance on a worker thread, as the real push host does; no network.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null here, so the service can't be bound; Firebase's service returns a binder its push
        // host uses.
        return null;
    }

    /** Push host: runs service.onMessageReceived(message) on a new worker thread and returns that (started) thread. */
    public static Thread deliverMessage(final FirebaseMessagingService service, final RemoteMessage message) {
        return start(new Runnable() {
            @Override
            public void run() {
                service.onMessageReceived(message);
            }
        });
    }

    /** Push host: runs service.onNewToken(token) on a new worker thread and returns that (started) thread. */
    public static Thread deliverNewToken(final FirebaseMessagingService service, final String token) {
        return start(new Runnable() {
            @Override
            public void run() {
                service.onNewToken(token);
            }
        });
    }

    private static Thread start(Runnable runnable) {
        Thread thread = new Thread(runnable, "Firebase-Messaging-Intent-Handle");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }
}
