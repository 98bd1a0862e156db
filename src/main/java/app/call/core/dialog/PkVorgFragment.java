/*
 * A plain page; the caller's bundle is kept as arguments and searched for its message.
 */
package app.call.core.dialog;

import android.os.Bundle;

/**
 * The PkVorg page: a plain page (the caller's message and a close control).
 */
public class PkVorgFragment extends PlainPageFragment {

    public static PkVorgFragment newInstance(Bundle args) {
        PkVorgFragment fragment = new PkVorgFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
