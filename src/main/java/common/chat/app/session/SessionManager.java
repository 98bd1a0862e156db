package common.chat.app.session;

/**
 * Type of MainApplication.sessionManager.
 */
public class SessionManager {
}
