/*
 * A plain page; newInstance stores the caller's bundle as arguments, which readArguments reads
 * when the view is built.
 */
package app.call.core.dialog;

import android.os.Bundle;

/**
 * The RechargeVip4 page: a plain page (the caller's message and a close control).
 */
public class RechargeVip4Fragment extends PlainPageFragment {

    public static RechargeVip4Fragment newInstance(Bundle args) {
        RechargeVip4Fragment fragment = new RechargeVip4Fragment();
        fragment.setArguments(args);
        return fragment;
    }
}
