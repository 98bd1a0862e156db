/*
 * Binds each list adapter into a RecyclerView in a bare Activity under Robolectric, then checks
 * the bound rows: their text, visibility, activated state and which taps reach the listener. show
 * creates the view, installs the adapter and forces one measure and layout at 480 px wide.
 * relayout repeats that after taps, so the rebound rows reflect the new state. row, text and vis
 * read a bound row by adapter position, so a test must lay out enough height for every position it
 * reads. Glide is torn down after each test.
 */
package app;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.adapters.*;
import app.model.*;
import app.nearby.NearbyAdapter;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.valneria.chat.R;
import com.valneria.chat.push.HeightCachingLayoutManager;
import com.valneria.chat.udl.UserInfo;
import java.util.ArrayList;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import stub.backend.TestBackend;

/** List rows bound in a RecyclerView of a plain activity in the started app, with its own row layouts. */
@RunWith(RobolectricTestRunner.class)
public class AdapterRowsTest {
    /**
     * A class rule, so the backend serves for the whole class, including the avatar URL that the
     * nearby rows load.
     */
    @ClassRule public static TestBackend backend = new TestBackend();
    private Activity act;
    /**
     * Listener calls are recorded in order, so a test can check both which taps were reported and
     * which were dropped.
     */
    private final List<String> clicks = new ArrayList<>();

    @Before public void setUp() {
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After public void tearDown() { Glide.tearDown(); }

    /**
     * Lets test JSON use single quotes: every ' becomes " before parsing, so a value can't contain
     * an apostrophe.
     */
    static <T> T json(String s, Class<T> type) { return new Gson().fromJson(s.replace('\'', '"'), type); }

    RecyclerView show(RecyclerView.Adapter<?> adapter, RecyclerView.LayoutManager lm, int height) {
        RecyclerView rv = new RecyclerView(act);
        // A null layout manager means a plain vertical LinearLayoutManager.
        rv.setLayoutManager(lm != null ? lm : new LinearLayoutManager(act));
        rv.setAdapter(adapter);
        act.setContentView(rv);
        relayout(rv, height);
        return rv;
    }

    /**
     * The EXACTLY specs make the RecyclerView lay out children for the full height without a
     * window pass; requestLayout first marks it dirty, so a repeat call rebinds the rows that
     * changed.
     */
    static void relayout(RecyclerView rv, int height) {
        rv.requestLayout();
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, height);
    }

    /**
     * Throws NullPointerException when the position has no holder in the current layout.
     */
    static View row(RecyclerView rv, int position) { return rv.findViewHolderForAdapterPosition(position).itemView; }

    static String text(View row, int id) { return ((TextView) row.findViewById(id)).getText().toString(); }

    static int vis(View row, int id) { return row.findViewById(id).getVisibility(); }

    @Test public void tagRowsToggleMultiSelection() {
        ArrayList<TagInfo> tags = new ArrayList<>();
        for (String t : new String[] {"Music", "Travel", "Food"}) tags.add(json("{'title':'" + t + "'}", TagInfo.class));
        TagAdapter adapter = new TagAdapter(tags);
        RecyclerView rv = show(adapter, null, 2000);
        row(rv, 0).performClick(); // no listener: taps select nothing
        assertTrue(adapter.getSelectedItems().isEmpty());
        adapter.setListener(p -> clicks.add("tag" + p));
        // The taps go 0, 2, 1, 0: the second tap on 0 turns it off again, so the selection ends as
        // 2 then 1, in the order chosen, while every tap is still reported.
        for (int p : new int[] {0, 2, 1, 0}) {
            row(rv, p).performClick();
            // Rebinds the rows so their activated state follows the selection.
            relayout(rv, 2000);
        }
        assertEquals(List.of(tags.get(2), tags.get(1)), adapter.getSelectedItems());
        assertFalse(row(rv, 0).isActivated());
        assertTrue(row(rv, 1).isActivated() && row(rv, 2).isActivated());
        assertEquals("Food", text(row(rv, 2), R.id.tv_tag));
        assertEquals(List.of("tag0", "tag2", "tag1", "tag0"), clicks);
    }

    @Test public void topicRowsShowTextAndReportEveryTap() {
        TopicAdapter adapter = new TopicAdapter(List.of("Games", "Films"));
        adapter.setListener(p -> clicks.add("topic" + p));
        RecyclerView rv = show(adapter, null, 2000);
        assertEquals("Films", text(row(rv, 1), R.id.tv_topic));
        row(rv, 1).performClick();
        row(rv, 1).performClick();
        assertEquals(List.of("topic1", "topic1"), clicks);
    }

    @Test public void rankRowsCrownTopThreeNumberTheRestAndDropLastDivider() {
        int[] crowns = {R.id.img_crown_1, R.id.img_crown_2, R.id.img_crown_3};
        // Both layout types must follow the same crown, number and divider rules.
        for (int layoutType = 0; layoutType < 2; layoutType++) {
            List<RankUser> users = new ArrayList<>();
            for (int i = 0; i < 5; i++) users.add(json("{'nickname':'U" + i + "','intimate':36.5}", RankUser.class));
            RecyclerView rv = show(new RankAdapter(users, layoutType), null, 3000);
            for (int i = 0; i < 5; i++) {
                View r = row(rv, i);
                // Positions 0 to 2 show the crown frame with only their own crown visible; from
                // position 3 on, the number shows position plus one (4 and 5), and the last row,
                // position 4, hides its divider.
                assertEquals(i < 3 ? VISIBLE : GONE, vis(r, R.id.fl_crown));
                for (int c = 0; c < 3 && i < 3; c++) assertEquals(c == i ? VISIBLE : INVISIBLE, vis(r, crowns[c]));
                assertEquals(i < 3 ? GONE : VISIBLE, vis(r, R.id.tv_number));
                if (i >= 3) assertEquals(String.valueOf(i + 1), text(r, R.id.tv_number));
                assertEquals(i == 4 ? GONE : VISIBLE, vis(r, R.id.line));
                assertEquals("U" + i, text(r, R.id.tv_name));
            }
            // An intimate value of 36.5 is formatted with two decimals.
            assertEquals("Honey grade 36.50°C", text(row(rv, 0), R.id.tv_des));
        }
    }

    @Test public void userRowsShowOnlineOfflineAndDropQuickSecondTap() {
        UserAdapter adapter = new UserAdapter(List.of(
                json("{'nickname':'Ann','introduction':'Hi there','online_status':1}", UserInfo.class),
                json("{'nickname':'Bob','introduction':'','online_status':0}", UserInfo.class)));
        adapter.setListener(p -> clicks.add("user" + p));
        RecyclerView rv = show(adapter, null, 2000);
        assertEquals("Online", text(row(rv, 0), R.id.tv_state));
        assertEquals("Offline", text(row(rv, 1), R.id.tv_state));
        assertEquals("Hi there", text(row(rv, 0), R.id.tv_des));
        ImageView avatar = row(rv, 0).findViewById(R.id.poster_image); // no avatar: Glide shows the placeholder
        assertEquals(act.getColor(R.color.qji), ((ColorDrawable) avatar.getDrawable()).getColor());
        // The second tap follows at once and is dropped, so only one user1 is reported.
        row(rv, 1).performClick();
        row(rv, 1).performClick();
        assertEquals(List.of("user1"), clicks);
    }

    @Test public void nearbyRowsRegionFirstVipIconGameRowHiddenPhoneTap() throws Exception {
        // Ann has a region, VIP, sex, online status, distance and language; Bob has an empty
        // region, distance and introduction; the game row has no fields at all, so each branch of
        // the bind is reached.
        NearbyUser ann = json("{'nickname':'Ann','age':24,'region':'Kanto','country':'Japan','is_vip':1,'sex':2,"
                + "'online_status':1,'distance':'2 km','introduction':'English','avatar':'" + TestBackend.server.url() + "/files/avatar_pink.png'}", NearbyUser.class);
        NearbyUser bob = json("{'nickname':'Bob','age':30,'region':'','country':'Japan','distance':'','introduction':''}", NearbyUser.class);
        NearbyUser game = json("{}", NearbyUser.class);
        game.isGame = true;
        NearbyAdapter adapter = new NearbyAdapter(new ArrayList<>(List.of(ann, bob, game)));
        adapter.setListener(new NearbyAdapter.NearbyListener() {
            public void onItemClick(int p) { clicks.add("item" + p); }
            public void onPhoneClick(int p) { clicks.add("phone" + p); }
        });
        RecyclerView rv = show(adapter, null, 3000);
        View a = row(rv, 0), b = row(rv, 1), g = row(rv, 2);
        // A non-empty region is shown in place of the country; Bob's empty region falls back to
        // his country.
        assertEquals("Kanto", text(a, R.id.tv_country));
        assertEquals("Japan", text(b, R.id.tv_country));
        assertEquals(VISIBLE, vis(a, R.id.icon_vip));
        assertEquals(INVISIBLE, vis(b, R.id.icon_vip));
        assertEquals("24", text(a, R.id.tv_age));
        assertTrue(a.findViewById(R.id.tv_age).isActivated());
        assertFalse(b.findViewById(R.id.tv_age).isActivated());
        assertEquals("Online", text(a, R.id.tv_state));
        assertEquals("Offline", text(b, R.id.tv_state));
        assertEquals("2 km", text(a, R.id.tv_distance));
        assertEquals(GONE, vis(b, R.id.tv_distance));
        assertEquals("English", text(a, R.id.tv_lang));
        assertEquals(GONE, vis(b, R.id.tv_lang));
        // The game row hides every user field as INVISIBLE, so the fields keep their space.
        for (int id : new int[] {R.id.tv_state, R.id.tv_distance, R.id.tv_name, R.id.tv_age, R.id.tv_country,
                R.id.icon_vip, R.id.tv_lang, R.id.img_phone}) assertEquals(INVISIBLE, vis(g, id));
        a.findViewById(R.id.img_phone).performClick();
        a.performClick(); // same row within 1000 ms of the phone tap: dropped
        // Bob's tap counts, because the drop applies only to a second tap on the same row.
        b.performClick();
        assertEquals(List.of("phone0", "item1"), clicks);
        // Ann's holder, recycled for the game row, keeps neither her poster nor her tap.
        RecyclerView.ViewHolder recycled = show(adapter, null, 3000).findViewHolderForAdapterPosition(0);
        ImageView poster = recycled.itemView.findViewById(R.id.poster_image);
        // Waits until the avatar from the backend URL has loaded into the poster at position 0, so
        // that clearing it on rebind can be seen.
        TestBackend.idleUntil(() -> poster.getDrawable() != null);
        // Binds the same holder straight to the game position, as recycling would.
        adapter.onBindViewHolder(recycled, 2);
        assertNull(poster.getDrawable());
        recycled.itemView.performClick();
        assertEquals(List.of("phone0", "item1"), clicks);
    }

    @Test public void heightCachingLayoutManagerOffsetSumsCachedHeights() {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(new View(act)) {};
            }
            public void onBindViewHolder(RecyclerView.ViewHolder h, int i) { // heights 100, 150, 200, ...
                h.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100 + 50 * i));
            }
            public int getItemCount() { return 10; }
        };
        HeightCachingLayoutManager lm = new HeightCachingLayoutManager(act);
        // A 300 px tall view holds rows 0 and 1 (250 px) and part of row 2, so the manager caches
        // their heights as it lays them out.
        RecyclerView rv = show(adapter, lm, 300);
        assertEquals(Integer.valueOf(150), lm.itemHeights.get(1));
        rv.scrollBy(0, 180); // first visible: row 1, 80 px above the top
        // The offset is the height of the rows above the first visible one plus how far that row
        // is scrolled past the top: 100 + 80 = 180.
        assertEquals(180, rv.computeVerticalScrollOffset());
        rv.scrollBy(0, 300); // first visible: row 3, 30 px above the top
        // The cached rows 0 to 2 give 100 + 150 + 200 = 450, plus 30 = 480.
        assertEquals(480, rv.computeVerticalScrollOffset());
    }
}
