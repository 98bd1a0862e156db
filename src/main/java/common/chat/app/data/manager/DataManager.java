package common.chat.app.data.manager;

import android.content.Context;

/**
 * Created by MainApplication.initManagers with the application context.
 */
public class DataManager {

    public Context context;

    public DataManager(Context context) {
        this.context = context;
    }
}
