/*
 * A plain page; the arguments bundle set at creation is searched for the message.
 */
package app.call.core.dialog;

import android.os.Bundle;

/**
 * The Sex page: a plain page (the caller's message and a close control).
 */
public class SexFragment extends PlainPageFragment {

    public static SexFragment newInstance(Bundle args) {
        SexFragment fragment = new SexFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
