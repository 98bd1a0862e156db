// Stand-in for the Agora RTC SDK's io.agora.rtc.IRtcEngineEventHandler: the event types the app's listeners take (no
// media, so the stand-in engine reports none of them).
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /**
     * Empty in this stub; the Agora SDK fills it with call statistics.
     */
    public static class RtcStats {
    }

    public static class AgoraFacePositionInfo {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onFacePositionChanged(int imageWidth, int imageHeight, AgoraFacePositionInfo[] faces) {
    }

    public void onUserMuteVideo(int uid, boolean muted) {
    }
}
