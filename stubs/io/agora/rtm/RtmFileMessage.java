// Stand-in for the Agora RTM SDK's io.agora.rtm.RtmFileMessage: a file message (type FILE), no media.
package io.agora.rtm;

public class RtmFileMessage extends RtmMessage {

    RtmFileMessage() {
        super(RtmMessageType.FILE, "");
    }
}
