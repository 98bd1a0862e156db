// Stand-in for the Agora RTC SDK's io.agora.rtc.RtcEngine: one engine at a time that joins and leaves a channel; no media.
package io.agora.rtc;

import android.content.Context;

public class RtcEngine {

    private static RtcEngine instance;

    private String channel;

    /**
     * Ignores appId and handler here; the Agora SDK rejects an invalid appId and reports events to
     * the handler.
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (instance == null) {
            instance = new RtcEngine();
        }
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    /** Returns 0, or -2 (invalid argument) without a channel name, or -17 (rejected) while already in a channel. */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) return -2;
        if (channel != null) return -17;
        channel = channelName;
        return 0;
    }

    public int leaveChannel() {
        channel = null;
        return 0;
    }
}
