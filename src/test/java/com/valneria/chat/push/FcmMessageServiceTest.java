/*
 * Feeds messages and tokens to FcmMessageService through FirebaseMessagingService's delivery
 * helpers, which return the worker thread so that tests can join it. Tests then check the
 * notifications, channels and token uploads that follow. Each test starts from a fresh session
 * with the app in the background. signIn loads a user by id through the session before any push
 * whose handling depends on who is signed in.
 */
package com.valneria.chat.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static stub.backend.TestBackend.*;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.os.*;
import c.app.core.data.api.ResponseParser;
import com.google.firebase.messaging.*;
import com.valneria.chat.gso.call.CallActivity;
import com.valneria.chat.main.MainApplication;
import com.valneria.chat.udl.UserSessionManager;
import java.io.InputStream;
import java.nio.file.*;
import java.time.Duration;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import stub.backend.TestBackend;

/** Pushes and tokens delivered to the app's service by the Firebase stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FcmMessageServiceTest {
    @ClassRule public static TestBackend backend = new TestBackend();
    FcmMessageService service;
    NotificationManager nm;

    @Before public void setUp() {
        UserSessionManager.mSingleInstance = null; // a fresh session, made on the main thread as onCreate does
        UserSessionManager.getInstance();
        // Starts in the background, so data messages post notifications unless a test starts an
        // activity.
        MainApplication.foreground = false;
        service = Robolectric.setupService(FcmMessageService.class);
        nm = service.getSystemService(NotificationManager.class);
    }

    static void signIn(String id) throws InterruptedException {
        UserSessionManager s = UserSessionManager.getInstance();
        // Passes a user that holds only the id, and the session fetches the rest. The wait checks
        // the id as well as readiness, because the previous user can still be ready.
        s.requestMineUserInfo(ResponseParser.getUser("{\"data\":{\"user_id\":\"" + id + "\"}}"), null);
        idleUntil(() -> s.isInfoReady() && s.getUser().getUser_id().equals(id));
    }

    Thread push(String... keyValues) {
        Bundle bundle = new Bundle();
        // Takes alternating key, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) bundle.putString(keyValues[i], keyValues[i + 1]);
        return FirebaseMessagingService.deliverMessage(service, new RemoteMessage(bundle));
    }

    @Test public void backgroundDataMessageNotifiesForegroundOneDoesNot() throws Exception {
        push("title", "Mia", "body", "Hello").join();
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals("Mia", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hello", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(n.contentIntent);
        // Starting any activity puts the app in the foreground, so the second push posts nothing
        // and the count stays at 1.
        Robolectric.buildActivity(Activity.class).setup();
        push("google.message_id", "m2", "title", "Hi", "body", "again").join();
        assertEquals(1, shadowOf(nm).size());
    }

    @Test public void callMessageRingsByRoleOpensCallScreenAndGoesAfter30s() throws Exception {
        Notification n = null;
        // Each row holds a user id, the trailing segment of the expected sound URI and the role
        // suffix of the raw wav file.
        for (String[] c : new String[][] {{"11325", "2131623939", "anchor"}, {"11328", "2131623940", "user"}}) { // is_zhubo 2, 0
            signIn(c[0]);
            Thread worker = push("google.message_id", c[0], "type", "2", "info", "{'channel':'ch7','from_user':'11327'}");
            worker.join(10_000);
            assertFalse("the messaging thread is free for the next message", worker.isAlive());
            // Notification ids come from c[0].hashCode(), and c[0] is both the message id and the
            // signed-in user here.
            idleUntil(() -> shadowOf(nm).getNotification(c[0].hashCode()) != null);
            n = shadowOf(nm).getNotification(c[0].hashCode());
            NotificationChannel channel = nm.getNotificationChannel(n.getChannelId());
            Uri sound = Uri.parse("android.resource://com.chatapp.example/" + c[1]);
            assertEquals(sound, channel.getSound());
            assertArrayEquals(new long[] {0, 500, 1000, 1500}, channel.getVibrationPattern());
            // Requires both bits of the mask 20 to be set in the flags.
            assertEquals(20, n.flags & 20);
            // The channel's sound URI must resolve to the same bytes as the role's wav file in
            // res/raw.
            try (InputStream in = service.getContentResolver().openInputStream(sound)) {
                assertArrayEquals(Files.readAllBytes(Path.of("src/main/res/raw/call_sound_" + c[2] + ".wav")), in.readAllBytes());
            }
        }
        Intent call = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("ch7", call.getStringExtra("key-calling-channel"));
        assertEquals("11327", call.getStringExtra("key-calling-peer"));
        assertEquals(1, call.getIntExtra("key-calling-role", 0));
        assertTrue(call.getBooleanExtra("from", false));
        // After 30 seconds of looper time, the last call notification must be removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        idleUntil(() -> shadowOf(nm).size() == 0);
    }

    @Test public void newTokenIsUploadedForSignedInUserOnly() throws Exception {
        // token-0 arrives before anyone signs in and must never be uploaded; token-1 is uploaded
        // with the id of the signed-in user.
        FirebaseMessagingService.deliverNewToken(service, "token-0").join();
        signIn("11325");
        FirebaseMessagingService.deliverNewToken(service, "token-1").join();
        idleUntil(() -> server.records("/log/registrationToken").contains(Map.of("user_id", "11325", "token", "token-1")));
        assertFalse(server.records("/log/registrationToken").toString().contains("token-0"));
    }
}
