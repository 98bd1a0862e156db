// Stand-in for the Agora RTM SDK's io.agora.rtm.RtmClient: the call service host's client. Login and logout answer
// through their ResultCallback and the RtmClientListener, on the main thread; no network, no media.
package io.agora.rtm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RtmClient {

    private final RtmClientListener listener;
    private final RtmCallManager callManager = new RtmCallManager(this);
    String userId;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) throws Exception {
        // Ignores context and appId here; the Agora SDK throws on an invalid appId.
        return new RtmClient(listener);
    }

    public void login(String token, String userId, ResultCallback<Void> resultCallback) {
        if (userId == null || userId.isEmpty()) {
            fail(resultCallback, RtmStatusCode.LoginError.LOGIN_ERR_INVALID_ARGUMENT, "LOGIN_ERR_INVALID_ARGUMENT");
        } else if (this.userId != null) {
            fail(resultCallback, RtmStatusCode.LoginError.LOGIN_ERR_ALREADY_LOGIN, "LOGIN_ERR_ALREADY_LOGIN");
        } else {
            // The token is never checked here; the Agora SDK fails a login whose token is invalid.
            this.userId = userId;
            succeed(resultCallback);
            // Goes straight to CONNECTED; the Agora SDK reports CONNECTING first.
            stateChanged(RtmStatusCode.ConnectionState.CONNECTION_STATE_CONNECTED,
                    RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGIN_SUCCESS);
        }
    }

    public void logout(ResultCallback<Void> resultCallback) {
        if (userId == null) {
            fail(resultCallback, RtmStatusCode.LogoutError.LOGOUT_ERR_USER_NOT_LOGGED_IN, "LOGOUT_ERR_USER_NOT_LOGGED_IN");
        } else {
            userId = null;
            succeed(resultCallback);
            stateChanged(RtmStatusCode.ConnectionState.CONNECTION_STATE_DISCONNECTED,
                    RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGOUT);
        }
    }

    public RtmCallManager getRtmCallManager() {
        return callManager;
    }

    public RtmMessage createMessage(String text) {
        return new RtmMessage(RtmMessageType.TEXT, text);
    }

    /** Call service host: a peer's message reaches this client, stamped with the server's receive time. */
    public void receiveMessageFromPeer(final RtmMessage message, final String peerId, long serverReceivedTs) {
        message.serverReceivedTs = serverReceivedTs;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onMessageReceived(message, peerId);
            }
        });
    }

    private void stateChanged(final int state, final int reason) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConnectionStateChanged(state, reason);
            }
        });
    }

    static void succeed(final ResultCallback<Void> callback) {
        if (callback == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(null);
            }
        });
    }

    static void fail(final ResultCallback<Void> callback, int code, String description) {
        if (callback == null) return;
        final ErrorInfo errorInfo = new ErrorInfo(code, description);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(errorInfo);
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
