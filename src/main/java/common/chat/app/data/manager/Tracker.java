package common.chat.app.data.manager;

/**
 * Created by MainApplication.initManagers.
 */
public class Tracker {
}
