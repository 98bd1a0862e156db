// Stand-in for the Agora RTM SDK's io.agora.rtm.RtmCallManager: sends call invitations. The answer comes through the
// ResultCallback on the main thread; the peer never answers (no media).
package io.agora.rtm;

public class RtmCallManager {

    private final RtmClient client;

    RtmCallManager(RtmClient client) {
        this.client = client;
    }

    public LocalInvitation createLocalInvitation(String calleeId) {
        return new LocalInvitation(calleeId);
    }

    public void sendLocalInvitation(final LocalInvitation invitation, ResultCallback<Void> callback) {
        if (client.userId == null) {
            RtmClient.fail(callback, RtmStatusCode.InvitationApiCallError.INVITATION_API_CALL_ERR_NOT_STARTED, "not logged in");
        } else if (invitation.getCalleeId() == null || invitation.getCalleeId().isEmpty()) {
            RtmClient.fail(callback, RtmStatusCode.InvitationApiCallError.INVITATION_API_CALL_ERR_INVALID_ARGUMENT, "INVITATION_API_CALL_ERR_INVALID_ARGUMENT");
        } else if (invitation.sent) {
            RtmClient.fail(callback, RtmStatusCode.InvitationApiCallError.INVITATION_API_CALL_ERR_ALREADY_SENT, "INVITATION_API_CALL_ERR_ALREADY_SENT");
        } else {
            invitation.sent = true;
            RtmClient.succeed(callback);
        }
    }
}
