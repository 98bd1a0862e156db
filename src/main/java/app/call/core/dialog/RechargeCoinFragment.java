/*
 * A plain page; the caller's bundle is set as its arguments and read for the message when the view
 * is built.
 */
package app.call.core.dialog;

import android.os.Bundle;

/**
 * The RechargeCoin page: a plain page (the caller's message and a close control).
 */
public class RechargeCoinFragment extends PlainPageFragment {

    public static RechargeCoinFragment newInstance(Bundle args) {
        RechargeCoinFragment fragment = new RechargeCoinFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
