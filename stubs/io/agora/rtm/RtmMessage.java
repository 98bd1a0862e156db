// Stand-in for the Agora RTM SDK's io.agora.rtm.RtmMessage: a peer message (made by RtmClient.createMessage,
// stamped with the server time when the call service host delivers it).
package io.agora.rtm;

public class RtmMessage {

    final int messageType;
    private String text;
    long serverReceivedTs;

    RtmMessage(int messageType, String text) {
        this.messageType = messageType;
        this.text = text;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getText() {
        return text;
    }

    public long getServerReceivedTs() {
        return serverReceivedTs;
    }
}
