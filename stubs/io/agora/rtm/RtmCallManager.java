// Stand-in for the Agora RTM SDK's io.agora.rtm.RtmCallManager: sends and cancels call invitations. The answers come
// through the ResultCallback and the RtmCallEventListener on the main thread; the peer never answers (no media).
package io.agora.rtm;

public class RtmCallManager {

    private final RtmClient client;
    private RtmCallEventListener listener;

    RtmCallManager(RtmClient client) {
        this.client = client;
    }

    public void setEventListener(RtmCallEventListener listener) {
        this.listener = listener;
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
            RtmClient.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onLocalInvitationReceivedByPeer(invitation);
                }
            });
        }
    }

    public void cancelLocalInvitation(final LocalInvitation invitation, ResultCallback<Void> callback) {
        if (!invitation.sent) {
            RtmClient.fail(callback, RtmStatusCode.InvitationApiCallError.INVITATION_API_CALL_ERR_NOT_STARTED, "INVITATION_API_CALL_ERR_NOT_STARTED");
        } else {
            invitation.sent = false;
            RtmClient.succeed(callback);
            RtmClient.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onLocalInvitationCanceled(invitation);
                }
            });
        }
    }
}
