/*
 * Accepts a Context but keeps nothing from it; the constructor does no work.
 */
package common.chat.app.data.manager;

import android.content.Context;

/**
 * Created by MainApplication.initManagers with the application context.
 */
public class DataManager {

    public DataManager(Context context) {
    }
}
