package com.valneria.chat.push;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

import com.valneria.chat.R;
import com.valneria.chat.gso.call.CallActivity;
import com.valneria.chat.main.MainApplication;
import com.valneria.chat.udl.UserSessionManager;
import com.google.firebase.messaging.FirebaseMessagingService;

import c.app.core.data.api.RequestParams;
import lib.common.base.util.notification.NotificationBuilder;
import common.http.HttpClient;

import org.json.JSONObject;

/*
 * Receives FCM messages and shows a notification for data messages
 * while the app is not in the foreground.
 */

public class FcmMessageService extends FirebaseMessagingService {



    /**
     * Any exception is only logged and the token is not sent, including one from reading the user
     * id when nobody is signed in.
     */
    public final void uploadToken(final String token) {


        try {

            Log.v("hh",token);
            RequestParams params = new RequestParams();
            params.addParam("user_id",UserSessionManager.getInstance().getUser().getUser_id());
            params.addParam("token",token);
            HttpClient.post("https://push.example/log/registrationToken", params, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /*
    Called when message is received.*/
    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());
        Log.d("MyFirebaseMsgService", "foreg: " + MainApplication.foreground);
        // Check if message contains a data payload; no notification is built while in the foreground.
        if (remoteMessage.getData().size() > 0 && !MainApplication.foreground) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());

            final String type = remoteMessage.getData().get("type");

            final String info = remoteMessage.getData().get("info");
            Intent intent = null;
            String channel = null;
            String peer =null;
            // optString returns "" for a missing key, so channel and peer stay null only when info
            // is absent or not valid JSON. Empty values still pass the check below.
            if (info!=null) {
                try {
                    JSONObject jsonObject=new JSONObject(info);
                     channel = jsonObject.optString("channel");
                     peer = jsonObject.optString("from_user");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Every data message that reaches here gets a notification with title and body. Only
            // type "2" with parsed info also gets vibration, flags, a sound and a tap action.
            final NotificationBuilder builder = new NotificationBuilder(this);
            if (type!=null&&channel!=null&&peer!=null) {
                switch (type){
                    case "2":
                        builder.setVibrationPattern(new long[]{0,500,1000,1500});
                        builder.setFlags(new int[]{20});
                        // Both branches open CallActivity. getIs_zhubo() == 2 only picks which
                        // sound is used.
                        if (UserSessionManager.getInstance().getUser() != null && UserSessionManager.getInstance().getUser().getIs_zhubo() == 2) {
                            builder.setSound(Uri.parse("android.resource://com.chatapp.example/2131623939"));
                            intent = new Intent(this, CallActivity.class);
                        }else {
                            builder.setSound(Uri.parse("android.resource://com.chatapp.example/2131623940"));
                            intent = new Intent(this, CallActivity.class);
                        }

                        intent.putExtra("key-calling-channel", channel);
                        intent.putExtra("key-calling-peer", peer);
                        intent.putExtra("key-calling-role", 1);
                        intent.putExtra("from",true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Request code 5 with FLAG_UPDATE_CURRENT reuses one PendingIntent for
                        // every call notification, so its extras are replaced by the latest
                        // channel and peer.
                        builder.setContentIntent(PendingIntent.getActivity(this, 5, intent, PendingIntent.FLAG_UPDATE_CURRENT)); //Set pending intent to get launched if user clicks the notification
                        break;
                }
            }
            final String title = remoteMessage.getData().get("title");
            final String message = remoteMessage.getData().get("body");
            // The id is the hash of getMessageId(), or 1 when getMessageId() is null. The delayed cancel uses the same
            // rule, so it removes this notification. Messages without getMessageId() share id 1 and replace
            // each other.
            if (remoteMessage.getMessageId() != null) {
                builder.show(remoteMessage.getMessageId().hashCode(), title, message, R.mipmap.ic_launcher);
            } else {
                builder.show(1, title, message, R.mipmap.ic_launcher);
            }
            if (type != null && type.equals("2")) {
                // Remove the notification again after 30 seconds, on the main thread, so that this
                // messaging thread returns for the next message.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (remoteMessage.getMessageId() != null) {
                            builder.cancel(remoteMessage.getMessageId().hashCode());
                        } else {
                            builder.cancel(1);
                        }
                    }
                }, 1000 * 30);
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }
    @Override
    public void onNewToken(String s) {
        Log.d("MyFirebaseMsgService", "Refreshed token: " + s);

        // Send the token to the app server when a user is signed in.
        if (UserSessionManager.getInstance().getUser()!=null) {
            uploadToken(s);
        }
    }
}
