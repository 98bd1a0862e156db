/*
 * Shows toasts through a stored application context. init must run before show.
 */
package c.app.core.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages on screen. The duration is in seconds: 3 or more shows a long toast.
 */
public class ToastUtil {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void show(String msg, int seconds) {
        // Only two lengths exist: 2 seconds gives a short toast, and 3 or more gives a long one.
        Toast.makeText(context, msg, seconds >= 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
