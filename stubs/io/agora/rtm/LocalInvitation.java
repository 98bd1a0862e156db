// Stand-in for the Agora RTM SDK's io.agora.rtm.LocalInvitation: a call invitation this user sends to a peer.
package io.agora.rtm;

public class LocalInvitation {

    private final String calleeId;
    private String channelId;
    boolean sent;

    LocalInvitation(String calleeId) {
        this.calleeId = calleeId;
    }

    public String getCalleeId() {
        return calleeId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
