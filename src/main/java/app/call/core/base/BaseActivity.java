/*
 * Base screen that wires setup, the app-wide event listener and clicks together. onCreate
 * registers with MainApplication, sets the layout, asks for any needed permissions, then runs
 * onInit, initView and initData in that order; onDestroy unregisters. Click listeners that point
 * at the activity end in widgetClick.
 */
package app.call.core.base;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.valneria.chat.main.MainApplication;

import common.chat.app.data.manager.AppEventListener;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;

/**
 * Base of every screen: sets getLayoutId() as the content, then runs onInit, initView and initData.
 * While alive (onCreate to onDestroy) it is registered with MainApplication for the RTC/RTM events;
 * the event hooks do nothing unless a subclass overrides them. Clicks go to widgetClick.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener, AppEventListener {

    /**
     * True between onCreate and onDestroy; isAlive lets callbacks that arrive late check whether
     * the screen is still usable.
     */
    private boolean alive;

    public abstract int getLayoutId();

    public String[] getNeededPermissions() {
        return new String[0];
    }

    public void onInit(Bundle savedInstanceState) {
    }

    public void initView() {
    }

    public void initData() {
    }

    public void widgetClick(View v) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alive = true;
        // Registered before the layout and init hooks run, so events raised during setup already
        // reach this screen's overrides.
        MainApplication.getInstance().addEventListener(this);
        setContentView(getLayoutId());
        // Asks only when the subclass lists permissions and the runtime request API exists, which
        // is API 23 and up. The answer comes back with request code 1.
        if (getNeededPermissions().length > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(getNeededPermissions(), 1);
        }
        onInit(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        alive = false;
        // Unregistered before super.onDestroy, so the application stops calling into a screen that
        // is being torn down.
        MainApplication.getInstance().removeEventListener(this);
        super.onDestroy();
    }

    public boolean isAlive() {
        return alive;
    }

    /** true lets the screen follow the device rotation; false keeps it in portrait. */
    public void setScreenRoate(boolean allowRotate) {
        setRequestedOrientation(allowRotate ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException where
     * the result is assigned, not inside this method.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
    }

    @Override
    public void onFacePositionChanged(int imageWidth, int imageHeight, IRtcEngineEventHandler.AgoraFacePositionInfo[] faces) {
    }

    @Override
    public void onUserMuted(int uid, boolean muted) {
    }

    @Override
    public void onUserAccount(String account) {
    }

    @Override
    public void onRtcMessage(String channel) {
    }

    @Override
    public void onImageMessageReceived(RtmImageMessage rtmImageMessage, RtmChannelMember rtmChannelMember) {
    }

    @Override
    public void onFileMessageReceived(RtmFileMessage rtmFileMessage, RtmChannelMember rtmChannelMember) {
    }
}
