/*
 * A plain page whose message comes from the bundle that newInstance stores as its arguments.
 */
package app.call.core.dialog;

import android.os.Bundle;

/**
 * The Heartbeat page: a plain page (the caller's message and a close control).
 */
public class HeartbeatFragment extends PlainPageFragment {

    public static HeartbeatFragment newInstance(Bundle args) {
        HeartbeatFragment fragment = new HeartbeatFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
