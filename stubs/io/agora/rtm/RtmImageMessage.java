// Stand-in for the Agora RTM SDK's io.agora.rtm.RtmImageMessage: an image message (type IMAGE), no media.
package io.agora.rtm;

public class RtmImageMessage extends RtmMessage {

    RtmImageMessage() {
        super(RtmMessageType.IMAGE, "");
    }
}
