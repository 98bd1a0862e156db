// Stand-in for the Agora RTM SDK's io.agora.rtm.RtmCallEventListener: what happens to the invitations this user sends.
package io.agora.rtm;

public interface RtmCallEventListener {

    void onLocalInvitationReceivedByPeer(LocalInvitation localInvitation);

    void onLocalInvitationCanceled(LocalInvitation localInvitation);
}
