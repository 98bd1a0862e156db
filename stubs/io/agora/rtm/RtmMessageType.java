// Stand-in for the Agora RTM SDK's io.agora.rtm.RtmMessageType: the values RtmMessage.getMessageType() returns.
package io.agora.rtm;

public class RtmMessageType {
    public static final int TEXT = 1;
    public static final int FILE = 3;
    public static final int IMAGE = 4;
}
