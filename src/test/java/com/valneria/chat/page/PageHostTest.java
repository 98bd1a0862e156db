/*
 * Drives EventTracker, the activity that hosts one page fragment per PageType, through
 * Robolectric. Each test signs a user in by writing their profile into shared preferences and
 * building MainActivity. It then starts EventTracker from MainActivity, takes the started intent,
 * builds it as a second activity and inspects the fragment in fl_content. Helpers chain these
 * steps: diamond() feeds payment(), and payment() feeds payByGooglePlay(). Backend users and
 * orders live in the class-wide TestBackend rule and persist across tests, and replies that arrive
 * later are awaited with idleUntil. signedIn must set mainCtl before each test, because closeMain
 * destroys it without a null check.
 */
package com.valneria.chat.page;

import static com.valneria.chat.page.EventTracker.PageType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static stub.backend.TestBackend.*;

import android.app.Activity;
import android.content.*;
import android.os.*;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.call.core.dialog.*;
import app.call.dialog.*;
import c.app.core.data.api.*;
import c.app.core.data.api.model.OtherUserInfo;
import c.app.core.util.TimeUtil;
import com.android.billingclient.api.BillingClient;
import com.call.app.net.api.model.Country;
import com.google.gson.*;
import com.valneria.chat.R;
import com.valneria.chat.gso.call.CallActivity;
import com.valneria.chat.main.*;
import com.valneria.chat.main.recharge.RechargeActivity;
import com.valneria.chat.page.EventTracker.PageType;
import com.valneria.chat.udl.UserSessionManager;
import common.http.HttpClient;
import java.time.Duration;
import java.util.Locale;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import stub.backend.TestBackend;

/** The pages as EventTracker opens them from the main page, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PageHostTest {
    /**
     * One backend serves every test in the class, and tests read and change its users and orders
     * directly. Order counts are therefore compared with the size taken before the action, not
     * with a fixed number.
     */
    @ClassRule public static TestBackend backend = new TestBackend();
    ActivityController<MainActivity> mainCtl;
    MainActivity main;

    /**
     * Clears updateManager so that the forced-update state set in backRules cannot reach the next
     * test, then signs in user 11328.
     */
    @Before public void signedIn() {
        MainApplication.updateManager = null;
        signIn(server.user("11328")); // VIP, 50 diamonds
    }

    @After public void closeMain() { mainCtl.destroy(); }

    static SharedPreferences prefs() { return MainApplication.getAppContext().getSharedPreferences("sp_hiyou_userrelease", 0); }

    /**
     * Wraps the user in a response envelope with code 0 and marks registration done. It uses
     * commit rather than apply so the values are written before MainActivity is built. It nulls
     * the session singleton so the next getInstance reads this profile. A previous MainActivity is
     * destroyed first, which is why tests can call signIn again partway through to switch users.
     */
    void signIn(JsonObject user) {
        prefs().edit().putString("sp_hiyou_user_inforelease", "{\"code\":0,\"data\":" + user + "}")
                .putBoolean("sp_hiyou_already_registerrelease", true).commit();
        UserSessionManager.mSingleInstance = null;
        if (mainCtl != null) mainCtl.destroy();
        mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainCtl.get();
    }

    /**
     * Returns user 11328 with one property set through addProperty; for example, user("is_vip", 0)
     * gives a non-VIP profile to pass to signIn.
     */
    static JsonObject user(String key, int value) {
        JsonObject u = server.user("11328");
        u.addProperty(key, value);
        return u;
    }

    /**
     * Drains the main looper after setup so posted work, such as the page's fragment transaction,
     * has run before the caller looks at the page.
     */
    static EventTracker host(Intent intent) {
        EventTracker host = Robolectric.buildActivity(EventTracker.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /**
     * Goes through EventTracker.start rather than building the intent by hand, so the extras that
     * start writes are covered too. getNextStartedActivity pops the intent from main's queue.
     */
    EventTracker open(PageType type, Bundle args) {
        EventTracker.start(main, type, args);
        return host(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Pages are placed in fl_content. A null result means the host has not chosen a page yet, as
     * happens while AddFriend waits for its config.
     */
    static Fragment page(Activity host) { return ((EventTracker) host).getSupportFragmentManager().findFragmentById(R.id.fl_content); }

    /**
     * Only works for hosts whose page is a PlainPageFragment, such as Tip and the VIP notices. Any
     * other page throws ClassCastException.
     */
    static String message(EventTracker host) { return ((PlainPageFragment) page(host)).message; }

    static Bundle args(String key, String value) {
        Bundle b = new Bundle();
        b.putString(key, value);
        return b;
    }

    /**
     * start stores the type as the Serializable extra "type" and the caller's bundle under "args";
     * this helper and arg read them back.
     */
    static PageType type(Intent intent) { return (PageType) intent.getSerializableExtra("type"); }

    static String arg(Intent intent, String key) { return intent.getBundleExtra("args").getString(key); }

    static String text(View v) { return ((TextView) v).getText().toString(); }

    static void assertStarted(Class<?> cls, Intent intent) { assertEquals(cls.getName(), intent.getComponent().getClassName()); }

    /**
     * The RecyclerView is not attached to a window, so it is measured and laid out by hand at
     * 480x800. Without this, no view holders are bound and the lookup for the position finds
     * nothing.
     */
    static View row(RecyclerView rv, int position) {
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Opens the diamond page for target user 11325. It waits until both the item list and the name
     * view are filled, since both are asserted on later.
     */
    EventTracker diamond() throws Exception {
        EventTracker host = open(RechargeDimond, args("start_act_data", "11325"));
        DiamondFragment page = (DiamondFragment) page(host);
        idleUntil(() -> page.items.size() > 0 && text(page.nameView).length() > 0);
        return host;
    }

    /** The Payment page for the diamond page's second item (500 diamonds, diamond_500), with its two ways loaded. */
    EventTracker payment() throws Exception {
        EventTracker diamond = diamond();
        // Row 1 is the second item. Clicking it starts the Payway page from the diamond host, and
        // that intent is built into the returned host.
        row(((DiamondFragment) page(diamond)).recyclerView, 1).performClick();
        EventTracker host = host(shadowOf(diamond).getNextStartedActivity());
        RecyclerView ways = host.findViewById(R.id.rc_view);
        // The ways list must hold exactly two entries: row 0 is web pay and row 1 is Google Play,
        // which payByGooglePlay relies on.
        idleUntil(() -> ways.getAdapter().getItemCount() == 2);
        return host;
    }

    /** Chooses Google Play and waits for its order; the purchase sheet then closes (a second on the looper's clock). */
    static JsonObject payByGooglePlay(EventTracker host) throws Exception {
        // The order count before the tap locates the new order by index, so orders left in the
        // shared backend by earlier tests do not matter.
        int orders = server.orders().size();
        row(host.findViewById(R.id.rc_view), 1).performClick();
        idleUntil(() -> server.orders().size() > orders);
        // Advances the looper clock by the sheet's delay instead of sleeping, so the close runs
        // deterministically.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return server.orders().get(orders);
    }

    VideoCallDialog callPopup(String target) throws Exception {
        // The Call page reads its target from this stored preference rather than from args.
        // Because start refuses Call, the intent is built directly below.
        prefs().edit().putString("hy_pk_user_target_idrelease", target).commit();
        VideoCallDialog page = (VideoCallDialog) page(host(new Intent(main, EventTracker.class).putExtra("type", Call)));
        idleUntil(() -> page.otherUser != null);
        return page;
    }

    /**
     * Takes form fields as alternating key, value pairs; an odd count throws
     * ArrayIndexOutOfBoundsException. The reply goes into a one-element array because the
     * anonymous callback can only capture effectively final locals. Only success is overridden, so
     * a failed request never sets raw[0].
     */
    static JsonObject post(String url, String... kv) throws Exception {
        RequestParams params = new RequestParams();
        for (int i = 0; i < kv.length; i += 2) params.addParam(kv[i], kv[i + 1]);
        String[] raw = {null};
        HttpClient.post(url, params, new ResponseCallback() {
            @Override public void success(String data) { raw[0] = data; }
        });
        idleUntil(() -> raw[0] != null);
        return JsonParser.parseString(raw[0]).getAsJsonObject().getAsJsonObject("data");
    }

    @Test public void diamondItemOpensPayway() throws Exception {
        EventTracker host = diamond();
        DiamondFragment page = (DiamondFragment) page(host);
        assertEquals(3, page.recyclerView.getAdapter().getItemCount());
        assertEquals(1, page.adapter.getSelectedPosition());
        assertEquals("Aisha", text(page.nameView));
        assertEquals("60/min", text(page.priceView));
        // Three items with the middle one preselected. Tapping row 2 starts Payway for the same
        // target, finishes the diamond page and stores row 2's product id, diamond_1200, as the
        // Google Play id.
        row(page.recyclerView, 2).performClick();
        Intent payway = shadowOf(host).getNextStartedActivity();
        assertEquals(Payway, type(payway));
        assertEquals("11325", arg(payway, "start_act_data"));
        assertTrue(host.isFinishing());
        assertEquals("diamond_1200", prefs().getString("hy_pk_pay_gp_idrelease", null));
    }

    @Test public void paymentByWebPayPollsAndGooglePlayEndsUnpaid() throws Exception {
        EventTracker host = payment();
        RecyclerView ways = host.findViewById(R.id.rc_view);
        assertEquals("Diamond(500 Diamonds)", text(host.findViewById(R.id.tv_cost)));
        assertEquals("Most popular", text(host.findViewById(R.id.tv_gift)));
        assertEquals("INR 449", text(row(ways, 0).findViewById(R.id.tv_price)));
        // Web pay creates an order with fee type 202 and from_user set to the target, then opens
        // its pay_url in PayWebLauncher's WebView.
        row(ways, 0).performClick();
        idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent web = shadowOf(host).getNextStartedActivity();
        assertStarted(PayWebLauncher.class, web);
        String orderId = web.getStringExtra("order_id");
        assertEquals("202", server.order(orderId).get("fee_type_id").getAsString());
        assertEquals("11325", server.order(orderId).get("from_user").getAsString());
        Activity launcher = Robolectric.buildActivity(PayWebLauncher.class, web).setup().get();
        assertEquals(web.getStringExtra("pay_url"), shadowOf((WebView) launcher.findViewById(R.id.web_view)).getLastLoadedUrl());
        UserSessionManager session = UserSessionManager.getInstance();
        // The session keeps the open web order id so that it can be polled later.
        assertEquals(orderId, session.orderId);

        // No call to setNextPurchaseSucceeds(true) is made here, so the Google Play order stays at
        // status 1 with remark "s". Nothing is started and the Payway page stays open.
        JsonObject google = payByGooglePlay(host);
        assertNotEquals(View.VISIBLE, host.findViewById(R.id.dyagwpvrilkwkfggylemyqtz).getVisibility());
        assertEquals("s", google.get("remark").getAsString());
        assertEquals(1, google.get("status").getAsInt());
        assertNull(shadowOf(host).getNextStartedActivity());
        assertFalse(host.isFinishing());
    }

    /** A Google Play purchase is verified by the backend, which pays its order; the next heartbeat shows it. */
    @Test public void googlePlayPurchaseIsCreditedConsumedAndShown() throws Exception {
        UserSessionManager session = UserSessionManager.getInstance();
        int diamonds = session.getUser().getDiamond();
        // Waiting for the first beat ensures the heartbeat is already running before the purchase,
        // so the refresh at the end comes from it.
        session.login(session.getUser()); // as the app does at start for a stored user: the heartbeat begins
        idleUntil(() -> session.beatCount > 0);
        EventTracker host = payment();
        BillingClient.setNextPurchaseSucceeds(true);
        String orderId = payByGooglePlay(host).get("order_id").getAsString();
        // paid by /pay.GooglePlay/notice; consumed, so PaySuccessEvent closes the page
        idleUntil(() -> server.order(orderId).get("status").getAsInt() == 2 && host.isFinishing());
        assertEquals(diamonds + 500, server.user("11328").get("diamond").getAsInt());
        // Five seconds of looper time let the next heartbeat fetch the new balance; for example,
        // the 50 diamonds of user 11328 become 550.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        idleUntil(() -> text(main.diamondView).equals("Diamonds: " + (diamonds + 500)));
        // The success tip is started from whatever activity is current at that point, with the
        // credited amount 500 as its text.
        Intent success = shadowOf(MainApplication.getInstance().getCurrentActivity()).getNextStartedActivity();
        assertEquals(RechargeSuccess, type(success));
        assertEquals("500", arg(success, "hy_pk_tiprelease"));
    }

    @Test public void countryPickerReturnsTheChosenCountry() throws Exception {
        EventTracker.startForResult(main, PageType.Country, 1);
        EventTracker host = host(shadowOf(main).getNextStartedActivityForResult().intent);
        CountryPickerFragment page = (CountryPickerFragment) page(host);
        idleUntil(() -> page.wheelView != null);
        // Six countries on a wrapping wheel; index 2 is Philippines, so OK must return that
        // Country under start_act_data with result code 4099.
        assertEquals(6, page.wheelView.getDisplayedValues().length);
        assertTrue(page.wheelView.getWrapSelectorWheel());
        page.wheelView.setCurrentItem(2);
        host.findViewById(R.id.tv_ok).performClick();
        assertTrue(host.isFinishing());
        assertEquals(4099, shadowOf(host).getResultCode());
        assertEquals("Philippines", ((Country) shadowOf(host).getResultIntent().getSerializableExtra("start_act_data")).getCountry());

        EventTracker.startForResult(main, PageType.Country, 1);
        EventTracker cancelled = host(shadowOf(main).getNextStartedActivityForResult().intent);
        cancelled.findViewById(R.id.tv_cancel).performClick();
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());

        // OK before the countries arrive closes the page without a result.
        EventTracker early;
        CountryPickerFragment earlyPage;
        // Holding the server's monitor delays the reply, so OK is tapped while countries is still
        // empty. The final wait shows the late reply still fills the list of the page that has
        // already closed.
        synchronized (server) { // the backend answers once the block ends
            EventTracker.startForResult(main, PageType.Country, 1);
            early = host(shadowOf(main).getNextStartedActivityForResult().intent);
            earlyPage = (CountryPickerFragment) page(early);
            early.findViewById(R.id.tv_ok).performClick();
        }
        assertTrue(early.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(early).getResultCode());
        idleUntil(() -> !earlyPage.countries.isEmpty());
    }

    @Test public void callPopupPlacesTheCall() throws Exception {
        VideoCallDialog page = callPopup("11327");
        assertEquals("Dewi", text(page.nameText));
        page.getView().findViewById(R.id.call).performClick();
        Intent call = shadowOf(page.getActivity()).getNextStartedActivity();
        assertStarted(CallActivity.class, call);
        assertEquals("11327", call.getStringExtra("key-calling-peer"));
        // The channel name starts with the caller id and then the callee id, e.g. 11328_11327_
        // followed by more text. CallActivity then loads the peer's name on its own.
        assertTrue(call.getStringExtra("key-calling-channel").startsWith("11328_11327_"));
        assertTrue(page.getActivity().isFinishing());
        CallActivity screen = Robolectric.buildActivity(CallActivity.class, call).setup().get();
        idleUntil(() -> text(screen.nameView).equals("Dewi"));
    }

    /** Pages closed before the other user's profile arrives, and a cached profile without its details. */
    @Test public void profilePagesClosedEarlyOrWithoutDetails() throws Exception {
        prefs().edit().putString("hy_pk_user_target_idrelease", "11327").commit();
        EventTracker.start(main, RechargeVIP6, args("start_act_data", "11327"));
        EventTracker.start(main, RechargeDimond, args("start_act_data", "11327"));
        // Call, RechargeVIP6 and RechargeDimond for user 11327 are each built and destroyed while
        // the backend is held, with the cached profile dropped first. Each wait confirms that the
        // late reply still fills the cache after its page is gone.
        for (Intent intent : new Intent[] {new Intent(main, EventTracker.class).putExtra("type", Call),
                shadowOf(main).getNextStartedActivity(), shadowOf(main).getNextStartedActivity()}) {
            UserSessionManager.getInstance().usersCacheMap.remove("11327");
            synchronized (server) { // the backend answers once the page is gone
                Robolectric.buildActivity(EventTracker.class, intent).setup().destroy();
            }
            idleUntil(() -> UserSessionManager.getInstance().fetchCachedOtherUserInfo("11327") != null);
        }

        // A cached profile with no fields: the call button then shows the network tip, while the
        // VIP6 page still ends up with the name and its recharge items.
        UserSessionManager.getInstance().usersCacheMap.put("11327", new OtherUserInfo());
        VideoCallDialog call = callPopup("11327");
        call.getView().findViewById(R.id.call).performClick();
        assertEquals("Bad network, try again later", arg(shadowOf(call.getActivity()).getNextStartedActivity(), "hy_pk_tiprelease"));
        VipExchangeDialog vip = (VipExchangeDialog) page(open(RechargeVIP6, args("start_act_data", "11327")));
        idleUntil(() -> text(vip.greetingText).equals("My name is Dewi") && vip.rechargeList.size() > 0);
    }

    @Test public void vipExchangeSucceedsAndRefreshesTheUser() throws Exception {
        JsonObject user = post("https://api.chat.example/log/user_device", "param", "{}");
        String id = user.get("user_id").getAsString();
        // The order is created through the app's own HTTP client and then paid on the server, so
        // the new user's balance comes from the backend's payment handling.
        server.payOrder(post("https://server.example/pay/create", "user_id", id, "fee_type_id", "204").get("order_id").getAsString());
        signIn(user); // registered now: template 6, 3000 diamonds
        EventTracker host = open(RechargeVIP6, new Bundle());
        VipExchangeDialog page = (VipExchangeDialog) page(host);
        idleUntil(() -> page.rechargeList.size() > 0);
        // The preselected item is 602, costing 900 diamonds, so 3000 - 900 = 2100 must remain
        // after the exchange.
        assertEquals("602", page.rechargeList.get(page.rechargeAdapter.getSelectedPosition()).getFee_type_id());
        assertEquals("30 days VIP for 900 diamonds", text(page.descText));
        page.confirmButton.performClick();
        idleUntil(() -> UserSessionManager.getInstance().getUser().getIs_vip() == 1);
        assertEquals("Exchange VIP Successful!", arg(shadowOf(host).getNextStartedActivity(), "hy_pk_tiprelease"));
        assertTrue(host.isFinishing());
        assertEquals(2100, UserSessionManager.getInstance().getUser().getDiamond());
        assertEquals("2100", text(page.diamondText));
    }

    @Test public void vipExchangeErrorOpensRecharge() throws Exception {
        EventTracker host = open(RechargeVIP6, args("start_act_data", "11326"));
        VipExchangeDialog page = (VipExchangeDialog) page(host);
        idleUntil(() -> page.rechargeList.size() > 0);
        // The preselected item for user 11326 is 702. Exchanging it makes the page open
        // RechargeActivity on DiamondFragment while the VIP page itself stays open.
        assertEquals("702", page.rechargeList.get(page.rechargeAdapter.getSelectedPosition()).getFee_type_id());
        page.confirmButton.performClick();
        idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent recharge = shadowOf(host).getNextStartedActivity();
        assertStarted(RechargeActivity.class, recharge);
        assertFalse(host.isFinishing());
        RechargeActivity screen = Robolectric.buildActivity(RechargeActivity.class, recharge).setup().get();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof DiamondFragment);
    }

    @Test public void everyTypeShowsAPage() {
        for (PageType t : PageType.values()) {
            // Call is built by hand because every start helper refuses it.
            EventTracker host = t == Call ? host(new Intent(main, EventTracker.class).putExtra("type", t)) : open(t, new Bundle());
            assertNotNull(t.name(), page(host));
        }
    }

    @Test public void startHelpersNeverLaunchCallAndLimitNearBy() {
        // None of the four overloads starts Call.
        EventTracker.start(main, Call);
        EventTracker.start(main, Call, new Bundle());
        EventTracker.startForResult(main, Call, 1);
        EventTracker.startForResult(main, Call, new Bundle(), 1);
        Locale locale = Locale.getDefault();
        // NearBy is refused under a Chinese default locale. After the default locale is restored,
        // the first start goes through and later starts are refused, so the order of these calls
        // matters.
        Locale.setDefault(Locale.CHINESE);
        EventTracker.start(main, NearBy);
        EventTracker.start(main, NearBy, new Bundle());
        Locale.setDefault(locale);
        assertNull(shadowOf(main).getNextStartedActivity());
        EventTracker.start(main, NearBy);
        assertEquals(NearBy, type(shadowOf(main).getNextStartedActivity()));
        EventTracker.start(main, NearBy);
        EventTracker.start(main, NearBy, new Bundle());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test public void anchorsAreSentToTipOnRechargeTypes() {
        // With sex set to 1, every listed type is replaced by Tip inside the host. getPageType is
        // therefore checked rather than the intent's type.
        signIn(user("sex", 1));
        for (PageType t : new PageType[] {AddFriend, RechargeVIP, RechargeCoin, RechargeDimond, RechargeVIP2,
                RechargeVIP3, RechargeVIP4, RechargeVIP5, RechargeVIP6, RechargeVIP7, VideoOpenVIP}) {
            EventTracker host = open(t, new Bundle());
            assertEquals(t.name(), Tip, host.getPageType());
            assertEquals("At present,authentication is required to become an anchor", message(host));
        }
        signIn(server.user("11325")); // sex 1, is_zhubo 2
        assertEquals(RechargeCoin, open(RechargeCoin, new Bundle()).getPageType());
    }

    @Test public void nonVipUsersAreSentToVip5() throws Exception {
        signIn(user("is_vip", 0));
        // The key ends with today's date, so the seeded value becomes today's add-friend count.
        String count = "sp_hiyou_user_config_datareleasesp_hiyou_user_config_data_add_friend_limitrelease" + TimeUtil.getCurrentDate();
        prefs().edit().putInt(count, 2).commit();
        EventTracker below = open(AddFriend, new Bundle()); // config not loaded yet: chosen in its callback
        idleUntil(() -> page(below) != null);
        assertTrue(page(below) instanceof AddFriendFragment);
        // Clearing appConfigVos makes the config load again, so the page is again chosen in the
        // config callback.
        UserSessionManager.getInstance().appConfigVos = null;
        prefs().edit().putInt(count, 3).commit();
        EventTracker atLimit = open(AddFriend, new Bundle()); // in the callback too, add_friend_limit (3), not greet_limit (5)
        idleUntil(() -> page(atLimit) != null);
        assertEquals(RechargeVIP5, atLimit.getPageType());
        prefs().edit().putInt(count, 3).commit();
        // The config is loaded now, so the redirect to RechargeVIP5 happens at once and no wait is
        // needed.
        EventTracker limit = open(AddFriend, new Bundle());
        assertEquals(RechargeVIP5, limit.getPageType());
        assertEquals("Only VIP users can Add More Friend !", message(limit));
        EventTracker diamond = open(RechargeDimond, new Bundle());
        assertEquals(RechargeDimond, diamond.getPageType());
        assertEquals("Only VIP users can do this method", message(diamond));
    }

    @Test public void callButtonChecksVipThenBalance() throws Exception {
        // User 11328 has 50 diamonds, which is less than the 60 a minute this target costs.
        // Calling therefore starts RechargeDimond for result 2048 and the popup stays open.
        VideoCallDialog page = callPopup("11325"); // 60 a minute
        page.getView().findViewById(R.id.call).performClick();
        IntentForResult recharge = shadowOf(page.getActivity()).getNextStartedActivityForResult();
        assertEquals(2048, recharge.requestCode);
        assertEquals(RechargeDimond, type(recharge.intent));
        assertFalse(page.getActivity().isFinishing());

        signIn(user("is_vip", 0));
        // A non-VIP is sent to RechargeVIP5 with the reason under start_act_data_two. The popup
        // finishes after a delay, which the ten seconds of looper time cover.
        Activity host = callPopup("11327").getActivity();
        host.findViewById(R.id.call).performClick();
        Intent vip = shadowOf(host).getNextStartedActivity();
        assertEquals(RechargeVIP5, type(vip));
        assertEquals("Only VIP can make Video Call", arg(vip, "start_act_data_two"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(host.isFinishing());
    }

    @Test public void backRules() throws Exception {
        // Blocked ignores back and stays open.
        EventTracker blocked = open(Blocked, null);
        blocked.onBackPressed();
        assertFalse(blocked.isFinishing());

        MainApplication.updateManager = new UpdateManager();
        MainApplication.updateManager.forceUpdate = true;
        // While forceUpdate is set, back keeps the page and starts a tip. Once it is cleared, back
        // finishes the page, and after idling its fragment is gone.
        EventTracker update = open(Update, new Bundle());
        update.onBackPressed();
        assertFalse(update.isFinishing());
        assertEquals("This version has some big change , so you are force to update it", arg(shadowOf(update).getNextStartedActivity(), "hy_pk_tiprelease"));
        MainApplication.updateManager.forceUpdate = false;
        update.onBackPressed();
        assertTrue(update.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page(update));

        signIn(user("is_vip", 0));
        // For a non-VIP, back on RechargeVIP with start_act_data "1" finishes the page and starts
        // NearBy from main.
        EventTracker vip = open(RechargeVIP, args("start_act_data", "1"));
        vip.onBackPressed();
        assertTrue(vip.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NearBy, type(shadowOf(main).getNextStartedActivity()));

        // Back on AddFriend whose config request failed, so no page was chosen, closes it.
        unreachable(() -> {
            UserSessionManager.getInstance().appConfigVos = null;
            EventTracker addFriend = open(AddFriend, new Bundle());
            idleUntil(() -> UserSessionManager.getInstance().appConfigVos != null); // the stored copy, not the page's callback
            assertNull(page(addFriend));
            addFriend.onBackPressed();
            assertTrue(addFriend.isFinishing());
        });
    }

    @Test public void outsideTapClosesAllButPayAndRechargePages() {
        // A tap on root closes Tip, but each listed pay or recharge type ignores it.
        EventTracker tip = open(Tip, new Bundle());
        tip.findViewById(R.id.root).performClick();
        assertTrue(tip.isFinishing());
        for (PageType t : new PageType[] {RechargeVIP, Payway, RechargeCoin, RechargeDimond, Reward, LimitedOffer, reachvideolimit,
                RechargeVIP2, RechargeVIP3, RechargeVIP4, RechargeVIP5, RechargeVIP6, BindPhone}) {
            EventTracker host = open(t, new Bundle());
            host.findViewById(R.id.root).performClick();
            assertFalse(t.name(), host.isFinishing());
        }
    }

    @Test public void pagesIgnoreASecondTapWithinASecond() throws Exception {
        EventTracker[] hosts = {diamond(), open(RechargeVIP6, new Bundle())};
        int[] buttons = {R.id.ll_bottom_container, R.id.tv_diamond};
        for (int i = 0; i < 2; i++) {
            View button = hosts[i].findViewById(buttons[i]);
            // Waits until the wall clock is in the first 300 ms of a second, so the second tap,
            // 100 ms later, lands in that same second; for example, taps at 1.05 s and 1.15 s.
            // Only the first tap starts a page.
            idleUntil(() -> System.currentTimeMillis() % 1000 < 300);
            button.performClick();
            Thread.sleep(100);
            button.performClick();
            assertNotNull(shadowOf(hosts[i]).getNextStartedActivity());
            assertNull(shadowOf(hosts[i]).getNextStartedActivity());
        }
    }
}
