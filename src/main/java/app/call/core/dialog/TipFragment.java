/*
 * A plain page; newInstance sets the bundle as arguments, and readArguments takes the message from
 * it.
 */
package app.call.core.dialog;

import android.os.Bundle;

/**
 * The Tip page: shows the message its caller passes and a close control.
 */
public class TipFragment extends PlainPageFragment {

    public static TipFragment newInstance(Bundle args) {
        TipFragment fragment = new TipFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
