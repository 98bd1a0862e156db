/*
 * A plain page; the bundle given to newInstance becomes its arguments and is searched for the
 * message.
 */
package app.call.core.dialog;

import android.os.Bundle;

/**
 * The Gift page: a plain page (the caller's message and a close control).
 */
public class GiftFragment extends PlainPageFragment {

    public static GiftFragment newInstance(Bundle args) {
        GiftFragment fragment = new GiftFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
