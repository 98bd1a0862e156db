/*
 * A plain page; the arguments set at creation supply the message, taken from the first non-empty
 * key.
 */
package app.call.core.dialog;

import android.os.Bundle;

/**
 * The RechargeVip5 page: a plain page (the caller's message and a close control).
 */
public class RechargeVip5Fragment extends PlainPageFragment {

    public static RechargeVip5Fragment newInstance(Bundle args) {
        RechargeVip5Fragment fragment = new RechargeVip5Fragment();
        fragment.setArguments(args);
        return fragment;
    }
}
