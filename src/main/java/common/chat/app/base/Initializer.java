/*
 * Hands the same Application object to three utility init methods, one after another; calling init
 * again repeats all three.
 */
package common.chat.app.base;

import android.app.Application;

import c.app.core.util.DeviceInfo;
import c.app.core.util.LocationUtil;
import c.app.core.util.ToastUtil;

/**
 * Gives the utilities that need a Context the application context. MainApplication.onCreate
 * calls it once.
 */
public class Initializer {

    public static void init(Application app) {
        DeviceInfo.init(app);
        LocationUtil.init(app);
        ToastUtil.init(app);
    }
}
