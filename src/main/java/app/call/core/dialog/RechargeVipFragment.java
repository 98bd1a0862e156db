/*
 * A plain page; the caller's bundle is kept as its arguments and read for the message shown above
 * the close control.
 */
package app.call.core.dialog;

import android.os.Bundle;

/**
 * The RechargeVip page: a plain page (the caller's message and a close control).
 */
public class RechargeVipFragment extends PlainPageFragment {

    public static RechargeVipFragment newInstance(Bundle args) {
        RechargeVipFragment fragment = new RechargeVipFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
