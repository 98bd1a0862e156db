/*
 * A plain page whose arguments are set before it is attached, so readArguments finds its message
 * when the view is created.
 */
package app.call.core.dialog;

import android.os.Bundle;

/**
 * The BindPhone page: a plain page (the caller's message and a close control).
 */
public class BindPhoneFragment extends PlainPageFragment {

    public static BindPhoneFragment newInstance(Bundle args) {
        BindPhoneFragment fragment = new BindPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
