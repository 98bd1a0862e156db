/*
 * Shows a timed video-call prompt for one target user whose id is read from shared preferences.
 * Name, age, country and poster come from the session's cached user info, or from a network fetch
 * when the cache has none. Loading the user also schedules an automatic close after a configured
 * number of seconds. The call button runs a chain of checks before starting the call and finishing
 * the host activity: VIP status, loaded user info, then diamond balance against the user's video
 * price. Vibration and ringtone playback are stopped on close, on the call path and in onPause,
 * onStop and onDestroy.
 */
package app.call.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valneria.chat.R;
import com.valneria.chat.main.MainApplication;
import com.valneria.chat.page.EventTracker;
import com.valneria.chat.udl.UserSessionManager;

import app.call.core.base.BaseFragment;
import core.lib.app.module.call.video.request.VideoCallRequest;
import c.app.core.data.api.ResponseCallback;
import c.app.core.data.api.model.OtherUserInfo;

public class VideoCallDialog extends BaseFragment implements View.OnClickListener {

    public TextView nameText;
    public TextView ageText;
    public TextView countryText;
    public ImageView posterImage;
    /**
     * Set by loadUserInfo from the session cache; onViewClick reads it, and a null value or null
     * user info sends a call click down the retry path.
     */
    public OtherUserInfo otherUser;

    /**
     * Filled from shared preferences in loadUserInfo; it is an empty string when the key is
     * missing, and that empty id is still passed to the cache lookup and the request.
     */
    public String targetUserId;
    /**
     * Neither field is assigned in this class; cancelVibration and stopMedia release them and
     * reset them to null, so a second call does nothing.
     */
    public Vibrator vibrator;
    public MediaPlayer ringtonePlayer;

    public static VideoCallDialog newInstance(Bundle args) {
        VideoCallDialog fragment = new VideoCallDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStateChanged(int state, boolean prop) {

    }

    @Override
    public void onReadArguments(Bundle arguments) {
    }


    @Override
    public String[] getRequiredPermissions() {
        return new String[0];
    }

    @Override
    public void refreshData() {
        // Each call to loadUserInfo also posts its own auto-close timer, so every refresh
        // schedules another close.
        loadUserInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_video_call;
    }

    @Override
    public void initViews() {
        nameText = (TextView) findView(R.id.tv_name);
        ageText = (TextView) findView(R.id.tv_age);
        countryText = (TextView) findView(R.id.tv_country);
        posterImage = (ImageView) findView(R.id.img_poster);
        // Clicks on these two views are told apart by view id in onViewClick.
        findView(R.id.img_close).setOnClickListener(this);
        findView(R.id.call).setOnClickListener(this);
    }

    public final void cancelVibration() {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    public final void stopMedia() {
        // Vibration is cancelled every time, but the ringtone is stopped and released only while
        // isPlaying reports true; after release the field is nulled so later calls skip it.
        cancelVibration();
        if (ringtonePlayer != null && ringtonePlayer.isPlaying()) {
            ringtonePlayer.stop();
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
    }

    public void loadUserInfo() {
        // The target id comes from app-wide private preferences, not from the fragment arguments,
        // which onReadArguments ignores.
        SharedPreferences sharedPreferences = MainApplication.getAppContext().getSharedPreferences("sp_hiyou_userrelease", Context.MODE_PRIVATE);
        targetUserId = sharedPreferences.getString("hy_pk_user_target_idrelease", "");
        otherUser = UserSessionManager.getInstance().fetchCachedOtherUserInfo(targetUserId);
        if (otherUser != null) {
            // Cached data is shown only when a nickname is present, and the poster shows a
            // placeholder drawable until Glide finishes loading.
            if (otherUser.getUser_info() != null && otherUser.getUser_info().getNickname() != null) {
                nameText.setText(otherUser.getUser_info().getNickname());
                ageText.setText(otherUser.getUser_info().getAge() + "");
                countryText.setText(otherUser.getUser_info().getCountry());
                RequestOptions options = new RequestOptions().placeholder(R.drawable.poster_placeholder);
                Glide.with(this).load(otherUser.getUser_info().getAvatar()).apply(options).into(posterImage);
            }
        } else {
            // Runs only on a cache miss.
            UserSessionManager.getInstance().requestOtherUserInfo(targetUserId, new ResponseCallback() {
                @Override
                public void success(String response) {
                    // The page may have been closed while the request ran.
                    if (getActivity() == null) {
                        return;
                    }
                    // The response string is not parsed; the cache is read again, so this relies
                    // on requestOtherUserInfo having stored the result.
                    otherUser = UserSessionManager.getInstance().fetchCachedOtherUserInfo(targetUserId);
                    // Here the views are filled when the avatar is non-null, a different condition
                    // from the cached branch, and no placeholder is set.
                    if (otherUser != null && otherUser.getUser_info() != null && otherUser.getUser_info().getAvatar() != null) {
                        nameText.setText(otherUser.getUser_info().getNickname());
                        ageText.setText(otherUser.getUser_info().getAge() + "");
                        countryText.setText(otherUser.getUser_info().getCountry());
                        Glide.with(VideoCallDialog.this).load(otherUser.getUser_info().getAvatar()).into(posterImage);
                    }

                }
            });
        }

        // Close the dialog automatically after the configured delay in seconds
        if (countryText != null) {
            // Ten seconds applies when no app config is loaded.
            int delayTime = 10;
            if (UserSessionManager.getInstance().appConfigVos != null) {
                delayTime = UserSessionManager.getInstance().appConfigVos.getClose_video_pop();
            }
            // The delay is seconds times 1000; for example, a configured value of 15 gives 15000
            // ms before media is stopped and back is pressed.
            countryText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopMedia();
                    // The timer may fire after the activity is gone or already finishing, so back
                    // is pressed only when it is still live.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().onBackPressed();
                    }
                }
            }, delayTime * 1000);
        }

    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.call:
                // The start is logged before any check, so it is recorded even when the click ends
                // at a recharge or tip page.
                UserSessionManager.getInstance().postLog("call_start", targetUserId, null);
                // A user with is_vip 0 is sent to the VIP recharge page with the target id and a
                // message, and no call is made.
                if (UserSessionManager.getInstance().getUser().getIs_vip() == 0) {
                    Bundle data = new Bundle();
                    data.putString("start_act_data", targetUserId);
                    data.putString("start_act_data_two", "Only VIP can make Video Call");
                    EventTracker.start(getContext(), EventTracker.PageType.RechargeVIP5, data);
                    return;
                }
                // If user info isn't loaded yet, a tip page is shown and loadUserInfo runs again,
                // which also schedules another close timer.
                if (otherUser == null || otherUser.getUser_info() == null) {
                    Bundle data = new Bundle();
                    data.putString("hy_pk_tiprelease", "Bad network, try again later");
                    EventTracker.start(getContext(), EventTracker.PageType.Tip, data);
                    loadUserInfo();
                    return;
                }

                // The price arrives as a string and is parsed. For example, price "60" with a
                // balance of 50 diamonds fails the check and opens the diamond recharge page for a
                // result with request code 2048.
                int videoPrice = Integer.valueOf(otherUser.getUser_info().getVideo_price());
                if (UserSessionManager.getInstance().getUser().getDiamond() < videoPrice) {
                    Bundle data = new Bundle();
                    data.putString("start_act_data", otherUser.getUser_info().getUser_id());
                    data.putString("start_act_data_one", "Only sufficient balance \n can make chat call");
                    EventTracker.startForResult(getContext(), EventTracker.PageType.RechargeDimond, data, 2048);
                    return;
                }

                VideoCallRequest videoCallRequest = new VideoCallRequest();
                // The host activity is cast to EventTracker, so this fragment must be hosted by
                // one.
                videoCallRequest.setActivity((EventTracker) getActivity());
                videoCallRequest.call(targetUserId);

                if (getActivity() != null) {
                    // Media is stopped before finishing so the ringtone and vibration don't
                    // outlive the page.
                    stopMedia();
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopMedia also runs in onPause and onStop; because it nulls what it releases, the later
        // calls find nothing to stop.
        stopMedia();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopMedia();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopMedia();
    }
}
