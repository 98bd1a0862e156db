/*
 * A plain page; the bundle given at creation becomes its arguments and is searched for the message
 * text.
 */
package app.call.core.dialog;

import android.os.Bundle;

/**
 * The RechargeVip2 page: a plain page (the caller's message and a close control).
 */
public class RechargeVip2Fragment extends PlainPageFragment {

    public static RechargeVip2Fragment newInstance(Bundle args) {
        RechargeVip2Fragment fragment = new RechargeVip2Fragment();
        fragment.setArguments(args);
        return fragment;
    }
}
