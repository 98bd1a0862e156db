/*
 * A plain page; newInstance sets the caller's bundle as arguments, and readArguments takes its
 * message from there when the view is built.
 */
package app.call.core.dialog;

import android.os.Bundle;

/**
 * The Update page: a plain page (the caller's message and a close control). Whether back may close
 * it is decided by EventTracker from MainApplication.updateManager.
 */
public class UpdateFragment extends PlainPageFragment {

    public static UpdateFragment newInstance(Bundle args) {
        UpdateFragment fragment = new UpdateFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
