/*
 * A callback base whose onSuccess turns any result into a string for success, and whose default
 * onError only logs the code and message.
 */
package c.app.core.data.api;

import c.app.core.debug.log.LogUtil;

import java.util.Locale;

/**
 * Answer of one request, delivered on the main thread: success then onFinshed, or onError then
 * onFinshed. success receives the raw answer body.
 */
public abstract class ResponseCallback<T> {

    public abstract void success(String data);

    public void onError(int code, String msg) {
        LogUtil.error("ResponseCallback", String.format(Locale.getDefault(), "code %d: %s", code, msg));
    }

    public void onFinshed() {
    }

    public void onSuccess(T data) {
        // String.valueOf turns a null result into the text null.
        success(String.valueOf(data));
    }
}
