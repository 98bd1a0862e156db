/*
 * Static pass-throughs to the UserSessionManager singleton: one restores the local cache at start,
 * and the other writes it out on background. Both run on the caller's thread.
 */
package common.chat.app.util;

import com.valneria.chat.udl.UserSessionManager;

/**
 * App-wide hooks MainApplication calls at start and when the app goes to the background.
 */
public class AppUtil {

    /**
     * Reads the local cache (profile cache and id lists) back into the session.
     */
    public static void onAppCreate() {
        UserSessionManager.getInstance().readFromLocal();
    }

    /**
     * Saves the session's local cache.
     */
    public static void onAppBackground() {
        UserSessionManager.getInstance().saveToLocal();
    }
}
