/*
 * A plain page; newInstance stores the given bundle as arguments, and the first non-empty message
 * key from it is shown.
 */
package app.call.core.dialog;

import android.os.Bundle;

/**
 * The RechargeResult page: a plain page (the caller's message and a close control).
 */
public class RechargeResultFragment extends PlainPageFragment {

    public static RechargeResultFragment newInstance(Bundle args) {
        RechargeResultFragment fragment = new RechargeResultFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
