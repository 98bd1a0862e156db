/*
 * A plain page with no arguments; only its close control acts.
 */
package app.call.core.dialog;

/**
 * The Nearby page: a plain page (a close control; its caller passes no message).
 */
public class NearbyFragment extends PlainPageFragment {

    public static NearbyFragment newInstance() {
        return new NearbyFragment();
    }
}
