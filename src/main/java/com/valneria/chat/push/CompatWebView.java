package com.valneria.chat.push;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that is created with a fresh configuration context on API levels 21 and 22.
 */
public class CompatWebView extends WebView {

    public CompatWebView(Context context) {
        super(createCompatContext(context));
    }

    public CompatWebView(Context context, AttributeSet attrs) {
        super(createCompatContext(context), attrs);
    }

    public CompatWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(createCompatContext(context), attrs, defStyleAttr);
    }

    /**
     * The four-argument WebView constructor exists only from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CompatWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(createCompatContext(context), attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns a configuration context on API levels 21 and 22, otherwise the given context.
     *
     * @param context the context passed to the view
     * @return the context to use
     */
    public static Context createCompatContext(Context context) {
        // On API 21 and 22 the view is built on this new context, so getContext() returns it
        // rather than the context passed in.
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.LOLLIPOP && version < Build.VERSION_CODES.M) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }
}
