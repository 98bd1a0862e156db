/*
 * Walks the profile setup flow under Robolectric against the test backend. The launcher registers
 * a user and starts ProfileSetupActivity; the tests fill in name, sex, birthday and avatar, and
 * confirm saves them to the server before MainActivity opens. Activities started for a result are
 * taken from the shadow of the activity that started them, and their results are fed back by hand
 * with receiveResult, so each step runs in the order a user would. The failure paths wrap a step
 * in unreachable and expect a Tip page from EventTracker, with confirm still enabled.
 */
package com.valneria.chat.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static stub.backend.TestBackend.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.URLSpan;
import com.google.gson.JsonObject;
import com.valneria.chat.page.EventTracker;
import com.valneria.chat.udl.UserSessionManager;
import common.picture.selector.PictureResult;
import common.picture.selector.PictureSelector;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import stub.backend.TestBackend;

/** The profile flow from the launcher, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileSetupTest {
    /**
     * A class rule, so the backend is up before the app's Application starts and stays up across
     * tests.
     */
    @ClassRule public static TestBackend backend = new TestBackend();

    @Before public void freshProcess() {
        // As in a fresh process: no session left by an earlier test in this sandbox.
        UserSessionManager.mSingleInstance = null;
    }

    /** Waits until the latest started activity is a cls, and takes it. */
    static IntentForResult started(Activity from, Class<?> cls) throws InterruptedException {
        // Peeks without consuming while waiting, and takes the request only once its component is
        // cls; a different class at the head keeps the wait going.
        idleUntil(() -> {
            IntentForResult next = shadowOf(from).peekNextStartedActivityForResult();
            return next != null && cls.getName().equals(next.intent.getComponent().getClassName());
        });
        return shadowOf(from).getNextStartedActivityForResult();
    }

    static String tip(Activity from) throws InterruptedException {
        Intent tip = started(from, EventTracker.class).intent;
        // A Tip page carries its text in the args bundle.
        assertEquals(EventTracker.PageType.Tip, tip.getSerializableExtra("type"));
        return tip.getBundleExtra("args").getString("hy_pk_tiprelease");
    }

    /** The launcher, with nothing stored, registers a user and opens the profile page. */
    static ProfileSetupActivity launch() throws InterruptedException {
        // With no stored registration, MainActivity registers a user and starts the profile page,
        // and its intent is reused to build that page.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent profile = started(main, ProfileSetupActivity.class).intent;
        return Robolectric.buildActivity(ProfileSetupActivity.class, profile).setup().get();
    }

    static File image(int width) throws Exception {
        // Writes a solid red PNG, width × 200 px, to a temp file and returns the file.
        Bitmap bitmap = Bitmap.createBitmap(width, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test public void profileFromLauncherToMainPage() throws Exception {
        ProfileSetupActivity page = launch();
        String userId = UserSessionManager.getInstance().getUser().getUser_id();
        // The page fills in the nickname that the server holds for the new user.
        assertEquals(server.user(userId).get("nickname").getAsString(), page.defaultNickname);
        idleUntil(() -> page.policyText.getText().length() > 0);
        // The first two links in the policy text are the user agreement and the privacy policy
        // from the app config.
        URLSpan[] links = ((Spanned) page.policyText.getText()).getSpans(0, 64, URLSpan.class);
        assertEquals(UserSessionManager.getInstance().appConfigVos.getUser_agreement(), links[0].getURL());
        assertEquals(UserSessionManager.getInstance().appConfigVos.getPrivacy_policy(), links[1].getURL());

        page.nameInput.setText("Mia");
        page.femaleView.performClick();
        assertTrue(page.femaleView.isSelected() && !page.maleView.isSelected());

        page.ageCell.performClick();
        IntentForResult date = started(page, EventTracker.class);
        // The date page is requested with code 2048; its result is returned with code 4097 and
        // carries the date and age as strings.
        assertEquals(2048, date.requestCode);
        assertEquals(EventTracker.PageType.Date, date.intent.getSerializableExtra("type"));
        shadowOf(page).receiveResult(date.intent, 4097, new Intent().putExtra("date", "2000.03.07").putExtra("age", "25"));
        assertEquals("25", page.ageCell.subTitleView.getText().toString());

        // The picker gets a 300x200 image of ours.
        page.posterImage.performClick();
        IntentForResult pick = started(page, PictureSelector.PickActivity.class);
        assertEquals(21, pick.requestCode);
        // The picker activity is built from the page's intent, and it asks for content itself with
        // ACTION_GET_CONTENT.
        Activity picker = Robolectric.buildActivity(PictureSelector.PickActivity.class, pick.intent).setup().get();
        IntentForResult content = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, content.intent.getAction());
        shadowOf(picker).receiveResult(content.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image(300))));
        assertTrue(picker.isFinishing());
        // The picker's result carries a PictureResult; its file, not the original image, is what
        // must reach the server.
        PictureResult picture = shadowOf(picker).getResultIntent().getParcelableExtra("picture_result");
        // Gives the picker's result to the page, which uploads the picture and then sets
        // avatarUrl.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idleUntil(() -> page.avatarUrl != null);

        page.confirmButton.performClick();
        Intent mainPage = started(page, MainActivity.class).intent;
        assertTrue(page.isFinishing());
        // Confirm stores the registered flag in shared preferences.
        assertTrue(page.getSharedPreferences("sp_hiyou_userrelease", 0).getBoolean("sp_hiyou_already_registerrelease", false));

        JsonObject stored = server.user(userId);
        assertEquals("Mia", stored.get("nickname").getAsString());
        // Choosing female saves sex 1.
        assertEquals(1, stored.get("sex").getAsInt());
        // The birthday is saved in seconds: the picked date at local midnight, its milliseconds
        // divided by 1000.
        long birthday = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).parse("2000.03.07").getTime() / 1000;
        assertEquals(birthday, stored.get("birthday").getAsLong());
        String avatar = stored.get("avatar").getAsString();
        assertEquals(page.avatarUrl, avatar);
        // The stored file name is the part of the avatar URL after its last slash.
        assertArrayEquals(Files.readAllBytes(new File(picture.getFilePath()).toPath()),
                server.file(avatar.substring(avatar.lastIndexOf('/') + 1)));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainPage).setup().get();
        assertEquals("Mia", main.nameView.getText().toString());
        assertFalse(main.isFinishing());
    }

    @Test public void emptyNicknameOpensTip() throws Exception {
        ProfileSetupActivity page = launch();
        // The stand-in registers users without a nickname: nothing to fall back on.
        page.confirmButton.performClick();
        assertEquals("Please setting a nickname", tip(page));
        // Confirm stays enabled so the user can try again.
        assertTrue(page.confirmButton.isEnabled());
    }

    @Test public void uploadFailureOpensTip() throws Exception {
        ProfileSetupActivity page = launch();
        File picture = image(200);
        page.posterImage.performClick();
        IntentForResult pick = started(page, PictureSelector.PickActivity.class);
        // The server is out of reach while the picture goes up.
        unreachable(() -> {
            // Sends a PictureResult straight to the page, without going through the picker
            // activity.
            shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK,
                    new Intent().putExtra("picture_result", new PictureResult(picture.getPath(), Uri.fromFile(picture))));
            assertTrue(tip(page).startsWith("upload pic fail ,"));
        });
        // A failed upload leaves no avatar URL.
        assertNull(page.avatarUrl);
    }

    /** The page opens before any user exists; a failed registration or save shows a Tip and Confirm stays on. */
    @Test public void failedRegistrationOrSaveShowsTipAndConfirmStaysOn() throws Exception {
        // Built directly, so no user has been registered yet.
        ProfileSetupActivity page = Robolectric.buildActivity(ProfileSetupActivity.class).setup().get();
        Calendar today = Calendar.getInstance(); // the default birthday: eighteen years ago today
        // The month and day are not zero-padded; yyyy.MM.dd still parses them, since numeric
        // fields are read by their value.
        String born = String.format(Locale.getDefault(), "%d.%d.%d", today.get(Calendar.YEAR) - 18, today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        assertEquals(new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).parse(born).getTime() / 1000, page.birthdaySeconds);
        page.nameInput.setText("Mia");
        idleUntil(() -> page.policyText.getText().length() > 0); // the config has come: nothing is left to arrive late
        unreachable(() -> {
            // With no user yet, confirm tries to register first, and that fails while the server
            // can't be reached.
            page.confirmButton.performClick();
            assertEquals("Register fail, please try again", tip(page));
            assertTrue(page.confirmButton.isEnabled());
        });
        // A second page, opened from the launcher after registration succeeded, so a failure here
        // comes from saving the profile.
        ProfileSetupActivity registered = launch();
        registered.nameInput.setText("Mia");
        // Waits for the config and the user info, so the save is the only request left.
        idleUntil(() -> registered.policyText.getText().length() > 0 && UserSessionManager.getInstance().isInfoReady());
        unreachable(() -> {
            registered.confirmButton.performClick();
            assertNotNull(tip(registered));
            assertTrue(registered.confirmButton.isEnabled());
        });
    }

    /** A picture handed back as a content Uri is uploaded from its content. */
    @Test public void contentUriPictureIsUploaded() throws Exception {
        ProfileSetupActivity page = launch();
        idleUntil(() -> page.policyText.getText().length() > 0);
        byte[] bytes = Files.readAllBytes(image(200).toPath());
        Uri uri = Uri.parse("content://com.example.gallery/picture/7");
        // Robolectric's content resolver serves these bytes for the Uri.
        shadowOf(page.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        page.posterImage.performClick();
        IntentForResult pick = started(page, PictureSelector.PickActivity.class);
        // A null file path leaves only the Uri, so the upload has to read the picture through the
        // content resolver.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("picture_result", new PictureResult(null, uri)));
        idleUntil(() -> page.avatarUrl != null);
        // The bytes on the server must equal the ones served for the Uri.
        assertArrayEquals(bytes, server.file(page.avatarUrl.substring(page.avatarUrl.lastIndexOf('/') + 1)));
    }
}
