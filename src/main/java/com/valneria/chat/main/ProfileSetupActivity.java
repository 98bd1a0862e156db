/*
 * Collects a nickname, sex, birthday and avatar for the current user, saves them to the server and
 * then opens MainActivity. The avatar is uploaded as soon as the picker returns, and the returned
 * URL is kept in avatarUrl. The birthday comes from a date page and is kept in seconds. Confirm
 * falls back to the hint nickname and registers a user first when none exists; saveUser then posts
 * all fields and, once the user info is fetched again, navigates. A user listener held from
 * initData to onDestroy refreshes the default nickname hint.
 */
package com.valneria.chat.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import common.http.HttpClient;
import c.app.core.data.api.RequestParams;
import c.app.core.data.api.ResponseCallback;
import c.app.core.data.api.ResponseParser;
import common.chat.app.net.api.model.UploadImageResult;
import c.app.core.util.TimeUtil;
import c.app.core.debug.log.LogUtil;
import app.call.core.base.BaseActivity;
import common.picture.selector.PictureResult;
import common.picture.selector.PictureSelector;

import com.valneria.chat.R;
import com.valneria.chat.page.EventTracker;
import com.valneria.chat.push.AgeSelectorView;
import com.valneria.chat.udl.UserInfo;
import com.valneria.chat.udl.UserSessionManager;

import io.agora.rtc.IRtcEngineEventHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Locale;

public class ProfileSetupActivity extends BaseActivity {
    public ProgressBar progressBar;
    public CardView headerCard;
    public ImageView posterImage;
    public ImageView cameraIcon;
    public EditText nameInput;
    public TextView maleView;
    public TextView femaleView;
    public AgeSelectorView ageCell;
    public TextView policyText;
    public TextView confirmButton;

    /**
     * Empty until a user supplies a nickname. It is used both as the input hint and as the
     * nickname when the field is left blank.
     */
    public String defaultNickname = "";
    /**
     * Set first to the same day 18 years ago in initData, and replaced when the date page returns
     * a date.
     */
    public long birthdaySeconds;
    /**
     * Shown in the age cell; starts as "18" to match the default birthday.
     */
    public String ageText;
    /**
     * Local file sent by uploadPhoto: the picked file's own path, or a cache copy when the picker
     * returns a URI.
     */
    public String photoPath;
    /**
     * Null until an upload succeeds with a non-empty origin. saveUser sends whatever value it
     * holds at that moment, so a save made before the upload finishes goes out without it.
     */
    public String avatarUrl;
    public String nickname;

    /**
     * The hint update is posted with runOnUiThread, so the EditText is touched on the UI thread
     * whichever thread calls onUserLogin.
     */
    public final UserSessionManager.UserListener userListener = new UserSessionManager.UserListener() {
        @Override public void onUserLogin(final UserInfo user) {
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    defaultNickname = user.getNickname();
                    nameInput.setHint(defaultNickname);
                }
            });
        }

        @Override
        public void onUserLogout() {

        }
    };

    @Override public void initData() {
        // Registered here and removed in onDestroy, so login events stop reaching the activity
        // once it is destroyed.
        UserSessionManager.getInstance().registerUserListener(userListener);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1, so the formatted string uses months 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        ageText = "18";
        // The parsed time is divided by 1000, so the birthday is kept in seconds.
        birthdaySeconds = TimeUtil.parseTime(String.format(Locale.getDefault(), "%d.%d.%d", year - 18, month, day), "yyyy.MM.dd")/1000;
        // Before the first registration there is no user, and the default nickname stays empty.
        if (UserSessionManager.getInstance().getUser() != null) {
            defaultNickname = UserSessionManager.getInstance().getUser().getNickname();
        }
        // Covers a user that already exists; the listener covers a login that happens later.
        nameInput.setHint(defaultNickname);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_profile_setup;
    }

    @Override
    public String[] getNeededPermissions() {
        return new String[0];
    }



    /**
     * These RTC event overrides are empty; this page ignores those events.
     */
    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
    }
    @Override
    public void onFacePositionChanged(int uid, int size, IRtcEngineEventHandler.AgoraFacePositionInfo[] faces) {

    }
    @Override
    public void onUserMuted(int uid, boolean muted) {
    }
    @Override
    public void onUserAccount(String account) {
    }


    @Override
    public void initView() {
        // On Lollipop and later the layout extends under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // >= 5.0
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // Layout
        headerCard = findView(R.id.cv_header);
        posterImage = findView(R.id.poster_image);
        cameraIcon = findView(R.id.img_camera);
        cameraIcon.setVisibility(View.INVISIBLE);
        nameInput  = findView(R.id.et_name);
        // Clears the hint while the field has focus and restores the default nickname hint when
        // focus leaves.
        nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                if (v == nameInput && hasFocus) {
                    nameInput.setHint("");
                } else {
                    nameInput.setHint(defaultNickname);
                }
            }
        });
        maleView = findView(R.id.tv_male);
        femaleView = findView(R.id.tv_female);
        ageCell = findView(R.id.cell_age);
        policyText = findView(R.id.tv_policy);

        // The links are spans over fixed character ranges of the sentence. "User Agreement" is 14
        // characters starting at index 31, so it spans 31 to 45, and "Privacy Policy" spans 50 to
        // 64, the end of the 64-character string. Changing the wording means recomputing these
        // offsets.
        if (UserSessionManager.getInstance().appConfigVos != null ) {
            SpannableString spannableString = new SpannableString("By continuing you agree to the User Agreement And Privacy Policy");
            spannableString.setSpan(new URLSpan(UserSessionManager.getInstance().appConfigVos.getUser_agreement()), 31, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new URLSpan(UserSessionManager.getInstance().appConfigVos.getPrivacy_policy()), 50, 64, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            policyText.setText(spannableString);
            policyText.setMovementMethod(LinkMovementMethod.getInstance()); // If you want your links clickable.
        } else {
            //加载最新的结果
            UserSessionManager.getInstance().requestAppConfig(new ResponseCallback() {
                // If the config is still null after the request, the policy text is left as it is,
                // without links.
                @Override public void success(String data) {
                    if (UserSessionManager.getInstance().appConfigVos != null ) {
                        SpannableString spannableString = new SpannableString("By continuing you agree to the User Agreement And Privacy Policy");
                        spannableString.setSpan(new URLSpan(UserSessionManager.getInstance().appConfigVos.getUser_agreement()), 31, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new URLSpan(UserSessionManager.getInstance().appConfigVos.getPrivacy_policy()), 50, 64, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        policyText.setText(spannableString);
                        policyText.setMovementMethod(LinkMovementMethod.getInstance()); // If you want your links clickable.
                    }
                }
            });
        }

        confirmButton = findView(R.id.tv_confirm);

        progressBar = findView(R.id.pb_loading);

        headerCard.setOnClickListener(this);
        nameInput.setOnClickListener(this);
        posterImage.setOnClickListener(this);
        // Male is selected by default, so saveUser sends sex 2 unless female is tapped.
        maleView.setSelected(true);
        maleView.setOnClickListener(this);
        femaleView.setSelected(false);
        femaleView.setOnClickListener(this);
        ageCell.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 21 matches the request code given to PictureSelector in widgetClick. Any non-null result
        // shows the image, reveals the camera icon and starts the upload at once.
        if (requestCode == 21) {
            if (data != null) {
                PictureResult pictureResult = data.getParcelableExtra("picture_result");
                if (pictureResult != null) {
                    // A file result is decoded from its path. Otherwise the URI is shown directly
                    // and its content copied to a cache file for upload.
                    if(pictureResult.isFile()) {
                        String path = pictureResult.getFilePath();
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        posterImage.setImageBitmap(bitmap);
                        photoPath = path;
                    } else {
                        Uri uri = pictureResult.getUri();
                        posterImage.setImageURI(uri);
                        // The file name is fixed, so each URI pick overwrites the previous copy.
                        photoPath = new File(getCacheDir(), "avatar_upload").getPath();
                        try (InputStream in = getContentResolver().openInputStream(uri);
                             OutputStream out = new FileOutputStream(photoPath)) {
                            byte[] buffer = new byte[8192];
                            // Copies in 8192-byte chunks until read returns -1 at end of stream.
                            // If opening or copying throws, the error is printed and the upload
                            // below still runs with whatever the file holds.
                            for (int n; (n = in.read(buffer)) > 0; ) {
                                out.write(buffer, 0, n);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    cameraIcon.setVisibility(View.VISIBLE);
                    uploadPhoto();
                }
            }
        } else if (requestCode == 2048) {
            // 2048 is the request code passed to the date page in widgetClick, and only result
            // code 4097 is accepted. The page returns "date" in yyyy.MM.dd form along with the
            // "age" text.
            if (resultCode == 4097) {
                if (data != null) {
                    String date = data.getStringExtra("date");
                    ageText = data.getStringExtra("age");
                    ageCell.setSubTitle(ageText);
                    // A missing date is passed to parseTime as an empty string.
                    birthdaySeconds = TimeUtil.parseTime(date != null ? date : "", "yyyy.MM.dd")/1000;
                }
            }
        }
    }

    @Override public void onClick(View view) {
        super.onClick(view);

        // The two views act as a radio pair: each tap selects one and clears the other. No other
        // view is handled here.
        switch (view.getId()) {
            case R.id.tv_female:
                maleView.setSelected(false);
                femaleView.setSelected(true);
                break;
            case R.id.tv_male:
                maleView.setSelected(true);
                femaleView.setSelected(false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserSessionManager.getInstance().unregisterUserListener(userListener);
    }

    /**
     * finish removes this page, so going back from the main page does not return here.
     */
    public void goToMainPage() {
        LogUtil.log( "GruYz", "goToMainPage start");
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.poster_image:
                // Request code 21 routes the picked image to onActivityResult.
                PictureSelector.with(this, 21).start(true, 200, 200, 1, 1);
                break;
            case R.id.cell_age:
                EventTracker.startForResult(this, EventTracker.PageType.Date, 2048);
                break;
            case R.id.et_name:
                // Clears the hint on tap when the field is empty, matching the focus listener.
                if (nameInput.getText().toString().length() <= 0) {
                    nameInput.setHint("");
                }
                break;
            case R.id.tv_confirm:
                // Disabled to block repeat submits while the save is in progress. It is re-enabled
                // when no nickname is available, after an error or after navigation.
                confirmButton.setEnabled(false);
                // A blank field with a logged-in user sends that user's nickname. A blank field
                // with no user leaves nickname empty and shows the tip below.
                nickname = nameInput.getText().toString();
                if (nickname.length() <= 0) {
                    nickname = defaultNickname;
                }

                if (nickname.length() <= 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("hy_pk_tiprelease", "Please setting a nickname");
                    EventTracker.start(ProfileSetupActivity.this, EventTracker.PageType.Tip, bundle);
                    confirmButton.setEnabled(true);
                    return;
                }
                // An existing user is saved directly. Otherwise register runs first, and saveUser
                // runs only when register returns a non-null user.
                if (UserSessionManager.getInstance().getUser() != null) {
                    saveUser();
                    return;
                }else {
                    UserSessionManager.getInstance().register(new UserSessionManager.UserCallBack() {
                        @Override
                        public void onResult(UserInfo userInfo) {
                            if (userInfo != null) {
                                saveUser();
                            }
                        }

                        @Override
                        public void onError() {
                            Bundle bundle = new Bundle();
                            bundle.putString("hy_pk_tiprelease", "Register fail, please try again");
                            EventTracker.start(ProfileSetupActivity.this, EventTracker.PageType.Tip, bundle);
                            confirmButton.setEnabled(true);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Posts all profile fields in one request. It needs a current user, because user_id is read
     * from getUser() without a null check.
     */
    public final void saveUser() {
        RequestParams paramsSave = new RequestParams();
        LogUtil.log("GruYz", "save User start");
        paramsSave.addParam("user_id",UserSessionManager.getInstance().getUser().getUser_id());
        LogUtil.log("GruYz", "user_id"+UserSessionManager.getInstance().getUser().getUser_id());
        paramsSave.addParam("nickname",nickname);
        paramsSave.addParam("avatar",avatarUrl);
        paramsSave.addParam("sex",maleView.isSelected() ? 2 : 1); //性别 1女 2男
        paramsSave.addParam("birthday",birthdaySeconds);

        progressBar.setVisibility(View.VISIBLE);
        HttpClient.post("https://api.server.example/user/save_profile", paramsSave, new ResponseCallback() {
            @Override public void success(String data) {
                // Stores a local flag that registration finished; apply writes it asynchronously.
                MainApplication.getAppContext().getSharedPreferences("sp_hiyou_userrelease", MODE_PRIVATE).edit()
                        .putBoolean("sp_hiyou_already_registerrelease", true).apply();
                progressBar.setVisibility(View.GONE);

                // After the save, the user's own info is fetched again. Navigation happens in that
                // request's onFinshed, not in its success, so it follows once the fetch finishes.
                UserSessionManager.getInstance().requestMineUserInfo(new ResponseCallback() {
                    @Override
                    public void onFinshed() {
                        super.onFinshed();
                        runOnUiThread(new Runnable() {
                            @Override public void run() {
                                goToMainPage();
                                confirmButton.setEnabled(true);
                            }
                        });
                    }

                    @Override
                    public void success(String data) {

                    }
                });
            }

            // Overridden empty, so finishing the save request itself triggers nothing; the next
            // step is driven from success.
            @Override
            public void onFinshed() {

            }

            // super.onError runs first, then the UI work is posted: the progress bar hides, the
            // server message is shown as a tip and confirm is enabled for a retry.
            @Override public void onError(int errno, final String errmsg) {
                super.onError(errno, errmsg);
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        progressBar.setVisibility(View.GONE);
                        Bundle bundle = new Bundle();
                        bundle.putString("hy_pk_tiprelease", errmsg);
                        EventTracker.start(ProfileSetupActivity.this, EventTracker.PageType.Tip, bundle);
                        confirmButton.setEnabled(true);
                    }
                });
            }
        });
    }


    public final void uploadPhoto() {
        RequestParams paramsUpload = new RequestParams();
        // photoPath must be set before this call; onActivityResult sets it just before calling
        // uploadPhoto.
        paramsUpload.addParam("file", new File(photoPath));

        HttpClient.post("https://api.server.example/tool/upload_photos", paramsUpload, new ResponseCallback() {
            @Override public void success(String data) {
                UploadImageResult imageResult = ResponseParser.getUploadImageResultVos(data);
                // A missing result or an empty origin counts as failure. A tip is shown and
                // avatarUrl keeps its earlier value, which is null if no upload has succeeded.
                if (null == imageResult || null == imageResult.getOrigin() || imageResult.getOrigin().length() <= 0) {
                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            Bundle bundle = new Bundle();
                            bundle.putString("hy_pk_tiprelease", "upload pic fail, please try again");
                            EventTracker.start(ProfileSetupActivity.this, EventTracker.PageType.Tip, bundle);
                        }
                    });
                } else {
                    // Assigned inside the callback without posting to the UI thread; it is read
                    // later by saveUser.
                    avatarUrl = imageResult.getOrigin();
                }
            }

            @Override public void onError(int errno, final String errmsg) {
                super.onError(errno, errmsg);
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putString("hy_pk_tiprelease", "upload pic fail ," + errmsg);
                        EventTracker.start(ProfileSetupActivity.this, EventTracker.PageType.Tip, bundle);
                    }
                });
            }
        });
    }
}
