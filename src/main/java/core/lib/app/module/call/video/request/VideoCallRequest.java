/*
 * Builds a channel name from both user ids and the current time, sends an RTM invitation carrying
 * it, and opens CallActivity on that same channel. setActivity must run first, because call uses
 * that field as the Context that starts the screen.
 */
package core.lib.app.module.call.video.request;

import android.content.Intent;

import com.valneria.chat.gso.call.CallActivity;
import com.valneria.chat.main.MainApplication;
import com.valneria.chat.page.EventTracker;
import com.valneria.chat.udl.UserSessionManager;

import c.app.core.debug.log.LogUtil;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.ResultCallback;

/**
 * Places a video call: sends the call invitation for a new channel to the other user through the
 * RTM call manager, then opens the call screen on that channel.
 */
public class VideoCallRequest {

    public EventTracker activity;

    public void setActivity(EventTracker activity) {
        this.activity = activity;
    }

    public void call(String userId) {
        // Needs a session user, or getUser() returns null and this line throws; for example, own
        // id 12, peer 34 and time 5000 give "12_34_5000".
        String channel = UserSessionManager.getInstance().getUser().getUser_id() + "_" + userId + "_" + System.currentTimeMillis();
        LocalInvitation invitation = MainApplication.getInstance().getRtcManager().getRtmCallManager().createLocalInvitation(userId);
        // The invitation carries the same channel name that the call screen receives below.
        invitation.setChannelId(channel);
        // Sending runs asynchronously, and the call screen starts without waiting, whatever the
        // outcome; a failure is only logged.
        MainApplication.getInstance().getRtcManager().getRtmCallManager().sendLocalInvitation(invitation, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                LogUtil.error("VideoCallRequest", "invitation failed: " + errorInfo.getErrorDescription());
            }
        });
        Intent intent = new Intent(activity, CallActivity.class);
        intent.putExtra("key-calling-channel", channel);
        intent.putExtra("key-calling-peer", userId);
        intent.putExtra("key-calling-role", 0);
        intent.putExtra("from", false);
        activity.startActivity(intent);
    }
}
