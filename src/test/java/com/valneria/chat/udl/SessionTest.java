/*
 * Drives the app's real start-up under Robolectric against the local test server. Each test seeds
 * a registered user on the server and in the app's preferences file, launches MainActivity, and
 * waits until UserSessionManager has logged in, beaten once and loaded its logger, video and gift
 * list. Tests then move the main looper's clock with ticks to fire timed work such as heartbeats,
 * order polling and login retries. They check the outcome through the server's recorded requests,
 * the session's fields, the stored preferences and the activities started. The server lives for
 * the whole class, so counts are filtered by the current test's user id.
 */
package com.valneria.chat.udl;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static stub.backend.TestBackend.*;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import app.nearby.NearbyPlaceholder;
import c.app.core.util.TimeUtil;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valneria.chat.main.MainActivity;
import com.valneria.chat.main.MainApplication;
import com.valneria.chat.page.EventTracker.PageType;
import io.agora.rtc.RtcEngine;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;
import stub.backend.TestBackend;

/** App start, session and heartbeat, through MainApplication against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SessionTest {
    @ClassRule public static TestBackend backend = new TestBackend();
    String userId;
    UserSessionManager session;
    UserInfo loggedIn;
    ActivityController<MainActivity> main;

    /**
     * Plain GET on the test server that bypasses the app's HTTP client. The body must be a JSON
     * object, or getAsJsonObject throws.
     */
    static JsonObject call(String path) throws Exception {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * Moves the paused main looper's clock forward and runs every task that falls due, so timers
     * of up to that many seconds fire without real waiting.
     */
    static void ticks(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The preferences file that holds the app's session data (mode 0 is MODE_PRIVATE). Keys must
     * be given by their full stored names.
     */
    static SharedPreferences prefs() {
        return MainApplication.getAppContext().getSharedPreferences("sp_hiyou_userrelease", 0);
    }

    /**
     * Counts only this test's user. The server keeps the records of every test in the class, so
     * beats from earlier users would otherwise be counted too.
     */
    long beats() {
        return server.records("/statistic/heartbeat").stream().filter(r -> userId.equals(r.get("user_id"))).count();
    }

    /**
     * Creates an unpaid order on the server for fee type 201 and platform 1, and returns its id.
     * Tests pay it with server.payOrder.
     */
    String newOrder() throws Exception {
        return call("/pay/create?fee_type_id=201&pay_platform_id=1&user_id=" + userId).getAsJsonObject("data").get("order_id").getAsString();
    }

    /** A registered user, stored as the app stores it, before the app starts; then the launcher opens. */
    @Before public void startApp() throws Exception {
        // Drops the session singleton and RTC engine left by an earlier test, so this test's
        // start-up builds them anew.
        UserSessionManager.mSingleInstance = null;
        RtcEngine.destroy();
        // Registers a device on the server to get a fresh user id, then names that user Mia. The
        // saved-profile JSON is then stored verbatim as the cached user info.
        userId = call("/log/user_device?param=%7B%7D").getAsJsonObject("data").get("user_id").getAsString();
        String user = call("/user/save_profile?nickname=Mia&user_id=" + userId).toString();
        // The preferences XML must be written before the Application exists. With lazy loading,
        // the Application is only created at the getApplication call below, and it reads this file
        // then. The key2 list written here is what makes alreadyView("11326") true later.
        Path dir = RuntimeEnvironment.getTempDirectory().createIfNotExists("com.chatapp.example-dataDir").resolve("shared_prefs");
        Files.createDirectories(dir);
        Files.writeString(dir.resolve("sp_hiyou_userrelease.xml"), "<map><string name=\"sp_hiyou_user_inforelease\">" + user
                + "</string><string name=\"sp_hiyou_user_list_key2release\">[\"11326\"]</string><boolean name=\"sp_hiyou_already_registerrelease\" value=\"true\"/></map>");
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        session = UserSessionManager.getInstance();
        session.registerUserListener(new UserSessionManager.UserListener() {
            public void onUserLogin(UserInfo user) { loggedIn = user; }
            public void onUserLogout() { }
        });
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Start-up counts as done only once login, a first beat, the logger, the video and the
        // gift list are all present, since the tests rely on each of them.
        idleUntil(() -> loggedIn != null && session.beatCount > 0 && session.logger != null && session.video != null && !session.chatGiftVosArrayList.isEmpty());
    }

    /**
     * EventBus's default instance outlives the test, so the activity is unregistered here;
     * otherwise later posts would also reach activities from earlier tests.
     */
    @After public void unregister() {
        EventBus.getDefault().unregister(main.get());
    }

    @Test public void startLogsInAndBeats() throws Exception {
        // The registration token report arrives asynchronously after start-up, so it is awaited
        // before the checks.
        idleUntil(() -> server.records("/log/registrationToken").stream().anyMatch(r -> userId.equals(r.get("user_id"))));
        assertEquals(userId, loggedIn.getUser_id());
        assertTrue(session.alreadyView("11326"));
        assertEquals(server.url() + "/files/video_11325.mp4", session.video);
        assertEquals(2, session.videoVosArrayList.size());
        assertEquals(2, session.chatGiftVosArrayList.size());
        assertEquals("100000000000001", session.appConfigVos.getFb_id());
        assertEquals("Mia", main.get().nameView.getText().toString());
        assertEquals("Diamonds: 0", main.get().diamondView.getText().toString());
        // Four seconds on the clock bring exactly one heartbeat request from this user, and it
        // carries channel code official.
        ticks(4);
        idleUntil(() -> beats() == 1);
        assertEquals("official", server.records("/statistic/heartbeat").stream()
                .filter(r -> userId.equals(r.get("user_id"))).findFirst().get().get("channel_code"));
        // Posting this event makes MainActivity start a page whose type extra is NearBy.
        EventBus.getDefault().post(new NearbyPlaceholder());
        assertEquals(PageType.NearBy, shadowOf(main.get()).getNextStartedActivity().getSerializableExtra("type"));
    }

    /** Terminating the app logs the RTM client out: logging in again succeeds. */
    @Test public void terminateLogsRtmOut() throws Exception {
        RuntimeEnvironment.getApplication().onTerminate();
        // One-element array, so the anonymous callback can hand back its result; null means no
        // answer yet.
        String[] login = {null};
        MainApplication.getInstance().getRtmClient().login("token", userId, new ResultCallback<Void>() {
            public void onSuccess(Void v) { login[0] = "ok"; }
            public void onFailure(ErrorInfo e) { login[0] = e.getErrorDescription(); }
        });
        idleUntil(() -> login[0] != null);
        assertEquals("ok", login[0]);
    }

    @Test public void backgroundPausesBeatAndSavesCache() throws Exception {
        // The chat-up id must already be in the key3 list once the activity is stopped.
        session.putChatupId("11325");
        main.pause().stop();
        assertFalse(MainApplication.foreground);
        assertEquals("[\"11325\"]", prefs().getString("sp_hiyou_user_list_key3release", ""));
        // Ten seconds on the clock, plus a real pause for background threads, and still no
        // heartbeat while in the background.
        ticks(10);
        Thread.sleep(300);
        assertEquals(0, beats());
        // Back in the foreground the beats resume, and five seconds bring exactly one.
        main.start();
        assertTrue(MainApplication.foreground);
        ticks(5);
        idleUntil(() -> beats() == 1);
    }

    @Test public void paidOrderOpensRechargeSuccessAndIsAcknowledged() throws Exception {
        String order = newOrder();
        server.payOrder(order);
        // The app notices the paid order by itself within four seconds. Both the server's
        // acknowledged flag and the diamond count on screen must update.
        ticks(4);
        idleUntil(() -> server.order(order).get("acknowledged").getAsBoolean()
                && "Diamonds: 100".equals(main.get().diamondView.getText().toString()));
        Intent page = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PageType.RechargeSuccess, page.getSerializableExtra("type"));
        Bundle args = page.getBundleExtra("args");
        // The success page is opened with tip type 2 and the amount bought, "100".
        assertEquals(2, args.getInt("hy_pk_tip_typerelease"));
        assertEquals("100", args.getString("hy_pk_tiprelease"));
        // Checks the last recorded purchase events. Facebook gets 99 INR; AppsFlyer gets revenue
        // 99, content type WebPay and Amount 100.
        AppEventsLogger.LoggedEvent fb = AppEventsLogger.loggedEvents.get(AppEventsLogger.loggedEvents.size() - 1);
        assertEquals(BigDecimal.valueOf(99), fb.purchaseAmount);
        assertEquals("INR", fb.currency.getCurrencyCode());
        Map<String, Object> af = AppsFlyerLib.trackedEvents.get(AppsFlyerLib.trackedEvents.size() - 1).eventValues;
        assertEquals(List.of(99, "WebPay", 100), List.of(af.get("af_revenue"), af.get("af_content_type"), af.get("Amount")));
    }

    /** Without an analytics id (no logger) the notice is still acknowledged, so its page opens once. */
    @Test public void paidOrderIsAcknowledgedWithoutLogger() throws Exception {
        session.logger = null;
        String order = newOrder();
        server.payOrder(order);
        ticks(4);
        idleUntil(() -> server.order(order).get("acknowledged").getAsBoolean());
        assertEquals(PageType.RechargeSuccess, shadowOf(main.get()).getNextStartedActivity().getSerializableExtra("type"));
        // Another five seconds and a second beat give the app more ticks in which to handle the
        // order again. No second page may start.
        ticks(5);
        idleUntil(() -> beats() == 2);
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    /**
     * A failed RTM login is counted as an ERROR entry logged under the UserSessionManager tag.
     */
    long rtmLoginFailures() {
        return ShadowLog.getLogsForTag("UserSessionManager").stream().filter(l -> l.type == Log.ERROR).count();
    }

    /** A failed RTM login is tried again five seconds later, not at once. */
    @Test public void failedRtmLoginIsRetriedAfterFiveSeconds() throws Exception {
        session.login(session.getUser()); // the RTM client is logged in already: LOGIN_ERR_ALREADY_LOGIN
        idleUntil(() -> rtmLoginFailures() == 1);
        // A real pause and an idle without moving the clock. An immediate retry would show up here
        // as a second failure.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, rtmLoginFailures());
        // Only after five seconds on the clock does the retry, and so its failure, come.
        ticks(5);
        idleUntil(() -> rtmLoginFailures() == 2);
    }

    @Test public void orderPollingRetriesOnTickUntilPaid() throws Exception {
        String order = newOrder();
        // The assertions tie targetCount to beatCount: two ahead after the first check and three
        // ahead after the second. Once the paid check credits 100 diamonds, both counters are back
        // to 0.
        session.checkOrderResult(order);
        idleUntil(() -> session.checkCount == 1);
        assertEquals(session.beatCount + 2, session.targetCount);
        ticks(2);
        idleUntil(() -> session.checkCount == 2);
        assertEquals(session.beatCount + 3, session.targetCount);
        server.payOrder(order);
        ticks(3);
        idleUntil(() -> session.targetCount == 0 && session.getUser().getDiamond() == 100);
        assertEquals(0, session.checkCount);
    }

    /** Config: the stored copy when the server is out of reach, then the defaults. */
    @Test public void configFallsBackToStoredThenDefaults() throws Exception {
        // The first fb id, 100000000000001, comes from the config stored during start-up. The key
        // is removed with commit, not apply, so it is gone before the next request. Without it the
        // defaults give a null fb id, free_video 2 and greet_limit 3.
        unreachable(() -> {
            session.appConfigVos = null;
            session.requestAppConfig(null);
            idleUntil(() -> session.appConfigVos != null);
            assertEquals("100000000000001", session.appConfigVos.getFb_id());
            prefs().edit().remove("sp_hiyou_user_configrelease").commit();
            session.appConfigVos = null;
            session.requestAppConfig(null);
            idleUntil(() -> session.appConfigVos != null);
            assertNull(session.appConfigVos.getFb_id());
            assertEquals(2, session.appConfigVos.getFree_video());
            assertEquals(3, session.appConfigVos.getGreet_limit());
        });
    }

    /** Seen videos: a seen id, or more than free_video a day; unlimited users, a new day and the drained queue. */
    @Test public void seenVideoDailyLimit() {
        // Trace with free_video 2. After two ids, a listed id counts as seen and a new one does
        // not. A third id makes three, more than two, so even 11328 counts. Raising the limit to 3
        // clears that.
        session.putVideoId("11325");
        session.putVideoId("11326");
        assertTrue(session.alreadySaw("11325"));
        assertFalse(session.alreadySaw("11327"));
        session.putVideoId("11327");
        assertTrue(session.alreadySaw("11328"));
        session.appConfigVos.setFree_video(3);
        assertFalse(session.alreadySaw("11328"));
        session.appConfigVos.setFree_video(2);
        // An unlimited user never counts as having seen a video, not even one whose id is listed.
        session.appConfigVos.getUnlimited_watch_user().add(userId);
        assertFalse(session.alreadySaw("11325"));
        session.appConfigVos.getUnlimited_watch_user().clear();
        // Moving the stored time back 24 hours makes the list count as from an earlier day, so
        // nothing counts as seen.
        prefs().edit().putLong("sp_hiyou_user_list_last_time_keyrelease", TimeUtil.now() - 86_400_000L).commit();
        assertFalse(session.alreadySaw("11325"));
        session.refreshVideo();
        session.refreshVideo();
        assertTrue(session.alreadySaw("11325"));
    }

    @Test public void inviteCountsFor180Seconds() {
        session.putInviteId("11325");
        assertTrue(session.alreadyInvite("11325"));
        assertFalse(session.alreadyInvite("11326"));
        // Backdating the invite by exactly 180 seconds already expires it, so only invites younger
        // than 180 seconds count.
        session.alreadyInviteIds.put("11325", TimeUtil.currentSeconds() - 180);
        assertFalse(session.alreadyInvite("11325"));
    }

    /** Local cache: saved profiles and id lists read back; on a new day the seen videos start empty. */
    @Test public void localCacheSavedThenRead() throws Exception {
        // The other user's profile, named Aisha on the server, is fetched into the in-memory cache
        // first, so saveToLocal has it to store.
        session.requestOtherUserInfo("11325", null);
        idleUntil(() -> session.fetchCachedOtherUserInfo("11325") != null);
        session.putVideoId("11326");
        session.putViewId("11327");
        session.putChatupId("11328");
        session.saveToLocal();
        // A second manager reading the same preferences shows what survives a restart.
        UserSessionManager read = new UserSessionManager();
        read.readFromLocal();
        assertEquals("Aisha", read.fetchCachedOtherUserInfo("11325").getUser_info().getNickname());
        assertEquals(List.of("11326"), read.alreadySeeVideoIds);
        // On a new day only the seen-video list is dropped; the view and chat-up ids are kept.
        prefs().edit().putLong("sp_hiyou_user_list_last_time_keyrelease", TimeUtil.now() - 86_400_000L).commit();
        read.readFromLocal();
        assertTrue(read.alreadySeeVideoIds.isEmpty());
        assertTrue(read.alreadyView("11327") && read.alreadyChatup("11328"));
    }
}
