/*
 * A plain page; newInstance attaches the caller's bundle, from which readArguments takes the first
 * non-empty message key.
 */
package app.call.core.dialog;

import android.os.Bundle;

/**
 * The Guardian page: a plain page (the caller's message and a close control).
 */
public class GuardianFragment extends PlainPageFragment {

    public static GuardianFragment newInstance(Bundle args) {
        GuardianFragment fragment = new GuardianFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
