/*
 * A plain page; newInstance attaches the caller's bundle, and the message is read from it on view
 * creation.
 */
package app.call.core.dialog;

import android.os.Bundle;

/**
 * The SexChange page: a plain page (the caller's message and a close control).
 */
public class SexChangeFragment extends PlainPageFragment {

    public static SexChangeFragment newInstance(Bundle args) {
        SexChangeFragment fragment = new SexChangeFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
