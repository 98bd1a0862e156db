/*
 * Creates and holds the RTM client, the RTC engine and the call manager, all from one app id. RTC
 * events are passed to every registered AppEventListener. init must run before the getters return
 * anything but null. Listeners may be added or removed at any time, because dispatch iterates a
 * copy-on-write snapshot.
 */
package c.app.core.data.api.model;

import com.valneria.chat.R;
import com.valneria.chat.main.MainApplication;

import c.app.core.debug.log.LogUtil;
import common.chat.app.data.manager.AppEventListener;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtm.RtmCallManager;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the RTM client, the RTC engine and the call manager, and hands the engine's events on to
 * the registered AppEventListeners. Events may arrive on SDK threads, so the list is copy-on-write.
 */
public class RtmProvider {

    public MainApplication application;
    public RtmClient rtmClient;
    public RtcEngine rtcEngine;
    public RtmCallManager rtmCallManager;
    /**
     * Copy-on-write, so a listener that registers or removes itself during dispatch does not
     * disturb the loop in progress.
     */
    public List<AppEventListener> eventListeners = new CopyOnWriteArrayList<>();

    public RtmProvider(MainApplication application) {
        this.application = application;
    }

    /**
     * Fills the three fields in order, and a failure stops at that step. If
     * RtmClient.createInstance throws, all three stay null. If RtcEngine.create throws, rtmClient
     * is set but rtcEngine and rtmCallManager stay null.
     */
    public void init() {
        String appId = application.getString(R.string.agora_app_id);
        try {
            // Connection state changes and peer messages are received here and ignored; nothing is
            // forwarded from the RTM client.
            rtmClient = RtmClient.createInstance(application, appId, new RtmClientListener() {
                @Override
                public void onConnectionStateChanged(int state, int reason) {
                }

                @Override
                public void onMessageReceived(RtmMessage message, String peerId) {
                }
            });
            // Only these three RTC callbacks are overridden and relayed; any other engine event is
            // not passed on.
            rtcEngine = RtcEngine.create(application, appId, new IRtcEngineEventHandler() {
                @Override
                public void onRtcStats(RtcStats stats) {
                    for (AppEventListener listener : eventListeners) {
                        listener.onRtcStats(stats);
                    }
                }

                @Override
                public void onFacePositionChanged(int imageWidth, int imageHeight, AgoraFacePositionInfo[] faces) {
                    for (AppEventListener listener : eventListeners) {
                        listener.onFacePositionChanged(imageWidth, imageHeight, faces);
                    }
                }

                @Override
                public void onUserMuteVideo(int uid, boolean muted) {
                    for (AppEventListener listener : eventListeners) {
                        // The engine's onUserMuteVideo reaches listeners under the name
                        // onUserMuted, with the same uid and muted flag.
                        listener.onUserMuted(uid, muted);
                    }
                }
            });
            // Taken from rtmClient, so it can only be set once both SDK objects were created.
            rtmCallManager = rtmClient.getRtmCallManager();
        } catch (Exception e) {
            // The exception is logged and swallowed, so callers see failure only as null fields.
            LogUtil.error("RtmProvider", "init failed: " + e.getMessage());
        }
    }

    public RtmClient getRtmClient() {
        return rtmClient;
    }

    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    public RtmCallManager getRtmCallManager() {
        return rtmCallManager;
    }

    public void registerEventListener(AppEventListener listener) {
        // Skips a listener already present (by equals), so each one gets an event once.
        if (!eventListeners.contains(listener)) {
            eventListeners.add(listener);
        }
    }

    public void removeEventListener(AppEventListener listener) {
        // Removing a listener that was never added does nothing.
        eventListeners.remove(listener);
    }
}
