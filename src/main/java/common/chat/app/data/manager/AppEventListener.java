/*
 * Declares callbacks for call statistics, face positions, muting, account, channel messages, and
 * image or file messages. Implementers receive the Agora SDK types exactly as they are passed on.
 */
package common.chat.app.data.manager;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;

/**
 * RTC/RTM events RtmProvider hands on to its registered listeners (BaseActivity implements it).
 */
public interface AppEventListener {

    void onRtcStats(IRtcEngineEventHandler.RtcStats stats);

    void onFacePositionChanged(int imageWidth, int imageHeight, IRtcEngineEventHandler.AgoraFacePositionInfo[] faces);

    void onUserMuted(int uid, boolean muted);

    void onUserAccount(String account);

    void onRtcMessage(String channel);

    void onImageMessageReceived(RtmImageMessage rtmImageMessage, RtmChannelMember rtmChannelMember);

    void onFileMessageReceived(RtmFileMessage rtmFileMessage, RtmChannelMember rtmChannelMember);
}
