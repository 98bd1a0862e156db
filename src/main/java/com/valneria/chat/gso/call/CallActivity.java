/*
 * Call screen. initView reads the channel and peer extras and binds the views. initData shows the
 * peer from cache or after a fetch, then joins the RTC channel. Hanging up finishes the activity,
 * and onDestroy leaves the channel.
 */
package com.valneria.chat.gso.call;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valneria.chat.R;
import com.valneria.chat.main.MainApplication;
import com.valneria.chat.udl.UserSessionManager;

import app.call.core.base.BaseActivity;
import c.app.core.data.api.ResponseCallback;
import c.app.core.data.api.model.OtherUserInfo;

/**
 * The call screen. Extras: key-calling-channel and key-calling-peer (the other user). Shows the other
 * user, joins the channel while open and hangs up.
 */
public class CallActivity extends BaseActivity {

    public String channel;
    public String peer;
    public ImageView headerImage;
    public TextView nameView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_call;
    }

    @Override
    public void initView() {
        // Both extras are read before initData uses peer for the lookup and channel for joining.
        channel = getIntent().getStringExtra("key-calling-channel");
        peer = getIntent().getStringExtra("key-calling-peer");
        headerImage = findView(R.id.img_header);
        nameView = findView(R.id.tv_name);
        findView(R.id.tv_hang_up).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Uses the cached profile first and asks the server only when none is cached.
        OtherUserInfo info = UserSessionManager.getInstance().fetchCachedOtherUserInfo(peer);
        if (info != null) {
            showUser(info);
        } else {
            UserSessionManager.getInstance().requestOtherUserInfo(peer, new ResponseCallback() {
                @Override
                public void success(String data) {
                    // Reads the cache again instead of parsing data, which relies on the request
                    // having stored the profile.
                    OtherUserInfo info = UserSessionManager.getInstance().fetchCachedOtherUserInfo(peer);
                    // isAlive keeps a late reply from touching the views of a screen that is
                    // already gone.
                    if (info != null && isAlive()) {
                        showUser(info);
                    }
                }
            });
        }
        // Joins whether or not the profile loaded. The token is null, and uid 0 lets the engine
        // choose this user's id.
        MainApplication.getInstance().getRtcEngine().joinChannel(null, channel, "", 0);
    }

    public final void showUser(OtherUserInfo info) {
        // A wrapper without user_info leaves the name and avatar unchanged.
        if (info.getUser_info() == null) {
            return;
        }
        nameView.setText(info.getUser_info().getNickname());
        Glide.with(this).load(info.getUser_info().getAvatar()).into(headerImage);
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.tv_hang_up) {
            // Only finishes the screen; leaving the channel happens in onDestroy.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Leaves the channel before the base teardown, so every exit path ends the call, not just
        // hang-up.
        MainApplication.getInstance().getRtcEngine().leaveChannel();
        super.onDestroy();
    }
}
