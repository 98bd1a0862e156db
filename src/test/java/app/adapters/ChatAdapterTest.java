/*
 * Builds chat rows through ChatAdapter under Robolectric with native graphics. It checks what each
 * message type binds: text, tips, earnings, images by their centre pixel, call records, call
 * invitations, voice widths and click routing. chat signs a user in through UserSessionManager
 * against the test backend and waits for the session and the other user's profile. It then turns
 * each row spec into an RTM message and gives the list to the adapter, with a proxy listener that
 * records every method it receives. Their messages are then received through the RTM client at a
 * time receivedAgo in the past.
 */
package app.adapters;

import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static stub.backend.TestBackend.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.*;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;
import androidx.recyclerview.widget.*;
import app.adapters.ChatAdapter.ViewHolder;
import c.app.core.data.api.ResponseParser;
import c.app.core.data.api.model.OtherUserInfo;
import com.bumptech.glide.Glide;
import com.chatlib.app.data.api.model.ChatMessage;
import com.valneria.chat.main.MainApplication;
import com.valneria.chat.udl.UserSessionManager;
import io.agora.rtm.RtmClient;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import stub.backend.TestBackend;

/** Chat rows for a signed-in user (11325 anchor, 11328 VIP) from RTM stand-in messages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatAdapterTest {
    /**
     * The backslash-escaped quotes become \" after chat swaps the quotes, so messageDes stays a
     * JSON string that itself holds JSON.
     */
    static final String WHATSAPP = "<whatsapp 'messageDes':'{\\'whatsapp\\':\\'919876543210\\'}'";
    @ClassRule public static TestBackend backend = new TestBackend();
    final List<String> clicks = new ArrayList<>();
    final List<ChatMessage> list = new ArrayList<>();
    long receivedAgo; // ms before now that the server received their messages
    Activity act;
    RecyclerView rv;

    @Before public void setUp() {
        // Clears the singleton so each test signs in afresh.
        UserSessionManager.mSingleInstance = null;
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After public void tearDown() { Glide.tearDown(); }

    /** Signs in as me, caches the other's profile, shows rows ("<type json-fields" theirs, received receivedAgo ms ago; ">" mine). */
    void chat(String me, String other, String... rows) throws Exception {
        UserSessionManager s = UserSessionManager.getInstance();
        // Parses a user from minimal JSON, so only the id is set, then loads the app config; both
        // finish asynchronously, hence the wait that follows.
        s.requestMineUserInfo(ResponseParser.getUser("{\"data\":{\"user_id\":\"" + me + "\"}}"), null);
        s.requestAppConfig(null);
        idleUntil(() -> s.isInfoReady() && s.appConfigVos != null);
        // The profile is requested only when none is cached, so a profile a test put in the cache
        // beforehand is kept.
        if (s.fetchCachedOtherUserInfo(other) == null) s.requestOtherUserInfo(other, null);
        idleUntil(() -> s.fetchCachedOtherUserInfo(other) != null);
        RtmClient client = MainApplication.getInstance().getRtmClient();
        for (String r : rows) {
            String[] p = r.substring(1).split(" ", 2);
            // Puts messageType first, giving {'messageType':'gift','secondType':'none'}, before
            // the quotes are swapped.
            String json = "{'messageType':'" + p[0] + (p.length > 1 ? "'," + p[1] : "'") + "}";
            list.add(new ChatMessage(client.createMessage(json.replace('\'', '"')), r.charAt(0) == '>'));
        }
        rv = new RecyclerView(act);
        rv.setLayoutManager(new LinearLayoutManager(act));
        // A dynamic proxy implements every listener method by appending its name to clicks, so the
        // calls can be checked in order.
        rv.setAdapter(new ChatAdapter(act, other, list, (ChatAdapter.ItemActionListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {ChatAdapter.ItemActionListener.class}, (p, m, a) -> clicks.add(m.getName()))));
        act.setContentView(rv);
        // Only their messages get a server receive time; mine have none.
        for (ChatMessage m : list) if (!m.isBeSelf()) client.receiveMessageFromPeer(m.getMessage(), other, System.currentTimeMillis() - receivedAgo);
        relayout();
    }

    void relayout() {
        // A height spec of 0 is UNSPECIFIED, so every row is laid out and any position can be
        // read.
        rv.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), 0);
        rv.layout(0, 0, 480, rv.getMeasuredHeight());
    }

    ViewHolder h(int position) { return (ViewHolder) rv.findViewHolderForAdapterPosition(position); }

    static String t(TextView v) { return v.getText().toString(); }

    /**
     * Reads the middle pixel, which identifies a solid-colour image by its colour; native graphics
     * are needed for real pixels.
     */
    static int color(Drawable d) {
        Bitmap image = ((BitmapDrawable) d).getBitmap();
        return image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
    }

    @Test public void textRowsOnBothSidesWithAnchorEarnings() throws Exception {
        chat("11325", "11328", ">normal 'messageDes':'Hi','earned':0.5,'isGift':true,'extra':'chatup2'",
                "<normal 'messageDes':'Yo'");
        // My message hides the left side of its row.
        assertEquals(GONE, h(0).leftLayout.getVisibility());
        assertEquals("Hi", t(h(0).rightMessage));
        assertEquals("has replied the message, earned $0.50", t(h(0).rightTip));
        assertEquals(0xFFFFB74D, color(h(0).tipRightImage.getDrawable()));
        assertEquals(GONE, h(1).rightLayout.getVisibility());
        assertEquals("Yo", t(h(1).leftMessage));
        assertEquals("reply+$0.02", t(h(1).leftTip)); // chat_up_got_inr 2.0 * rate 0.012
    }

    @Test public void giftAndPictureRows() throws Exception {
        chat("11325", "11328", ">gift 'secondType':'none','extra':'chatup2'",
                "<gift 'secondType':'sending','extra':'chatup2'", "<gift 'secondType':'overtime'",
                ">picture 'messageResouce':'u','earned':1.25", "<picture 'messageResouce':'u'");
        assertEquals(0xFFFFB74D, color(h(0).chatupRightImage.getDrawable()));
        assertEquals(0xFFFFB74D, color(h(1).chatupLeftImage.getDrawable()));
        assertEquals("reply the message to recieve", t(h(1).leftTip));
        // An overtime gift is dimmed to alpha 0.6.
        assertEquals(0.6f, h(2).chatupLeftLayout.getAlpha(), 0.001);
        assertEquals(0xFFE0E0E0, color(h(3).rightImagePlaceholder.getDrawable()));
        assertEquals("has replied the message, earned $1.25", t(h(3).rightTip));
        assertEquals("reply+$0.02", t(h(4).leftTip));
    }

    /** Gifts without an extra, and a cached profile without its details, bind as the rest. */
    @Test public void giftsWithoutExtraAndProfileWithoutDetails() throws Exception {
        // Puts an empty OtherUserInfo in the cache; chat keeps it, so the rows bind against a
        // profile with no fields set.
        UserSessionManager.getInstance().usersCacheMap.put("11328", new OtherUserInfo());
        chat("11325", "11328", ">gift 'secondType':'none'", "<gift 'secondType':'sending'",
                ">normal 'messageDes':'Hi','earned':0.5", "<picture 'messageResouce':'u'", "<video 'secondType':'rejected'");
        assertEquals(VISIBLE, h(0).chatupRightLayout.getVisibility());
        assertEquals(VISIBLE, h(1).chatupLeftLayout.getVisibility());
        assertEquals("Hi", t(h(2).rightMessage));
        // This row has earnings but no extra field, and its tip stays hidden.
        assertEquals(GONE, h(2).rightTip.getVisibility());
        assertEquals(GONE, h(3).leftTip.getVisibility());
        assertEquals("Missed Call", t(h(4).leftCallText));
    }

    @Test public void callRecordsAndInvitationsCountingDownFrom180() throws Exception {
        // Their invitation was received 10.5 s ago, so 180 − 10.5 = 169.5 remains and the row
        // shows 170.
        receivedAgo = 10_500;
        chat("11325", "11328", ">video 'secondType':'rejected'", "<video 'secondType':'none'",
                ">invitecall", "<invitecall");
        assertEquals("Missed Call", t(h(0).rightCallText));
        assertEquals("Call ended", t(h(1).leftCallText));
        assertEquals(0xFFA0A0A0, h(1).leftCallText.getCurrentTextColor());
        assertEquals("End", t(h(2).callInviteSelfTime)); // mine: no server receive time
        assertEquals("170", t(h(3).callInviteOtherTime));
        assertTrue(h(3).callInviteLeftLayout.isActivated());
        // the row's one-second timer redraws it from the receive time: a second earlier shows one less
        MainApplication.getInstance().getRtmClient().receiveMessageFromPeer(list.get(3).getMessage(), "11328", System.currentTimeMillis() - 11_500);
        // Advances main-looper time by one second so the timer fires; with the receive time now
        // 11.5 s back, 168.5 remains and 169 is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        relayout();
        assertEquals("169", t(h(3).callInviteOtherTime));
    }

    @Test public void voiceWidthWhatsappMaskedForNonVipAndOneSecondTapDebounce() throws Exception {
        chat("11325", "11328", ">mp3 'messageDes':'12'", "<mp3 'messageDes':'3','hasRead':true",
                WHATSAPP);
        assertEquals("12\"", t(h(0).rightSoundText));
        // The width grows by 3 per second of audio: 19 at 3 s, 46 at 12 s.
        assertEquals(46, h(0).rightSoundText.getLayoutParams().width);
        assertEquals(19, h(1).leftSoundText.getLayoutParams().width);
        // A hasRead message activates the sound icon.
        assertTrue(h(1).leftSoundImage.isActivated());
        // Signed in as 11325, the number is masked except its last six digits; signed in as 11328,
        // the full number shows.
        assertEquals("******543210", t(h(2).whatsappNumber));
        h(2).whatsappUnlock.performClick();
        ViewHolder row = h(1); // a second tap on a row within 1 s is dropped, sound taps never
        row.itemView.performClick();
        row.itemView.performClick();
        row.leftSoundLayout.performClick();
        row.leftSoundLayout.performClick();
        // This header tap comes within 1 s of the item tap on the same row and is dropped; after
        // 1001 ms the next one reports onGiftClick.
        row.leftHeader.performClick();
        Thread.sleep(1001);
        row.leftHeader.performClick();
        assertEquals(List.of("onMessageClick", "onItemClick", "onSoundClick", "onSoundClick", "onGiftClick"), clicks);
    }

    @Test public void vipSeesFullNumberAndMissedCallFromWomanOffersCallBack() throws Exception {
        chat("11328", "11325", WHATSAPP, "<video 'secondType':'rejected'");
        assertEquals("919876543210", t(h(0).whatsappNumber));
        // With the full number shown, the unlock button is disabled.
        assertFalse(h(0).whatsappUnlock.isEnabled());
        TextView tip = h(1).leftCallTip;
        assertTrue(t(tip).endsWith(">>Call back now"));
        ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class)[0].onClick(tip);
        assertEquals(List.of("onCallClick"), clicks);
    }
}
