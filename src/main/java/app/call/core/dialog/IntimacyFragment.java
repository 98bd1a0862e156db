/*
 * A plain page; its arguments bundle, set at creation, supplies the message shown above the close
 * control.
 */
package app.call.core.dialog;

import android.os.Bundle;

/**
 * The Intimacy page: a plain page (the caller's message and a close control).
 */
public class IntimacyFragment extends PlainPageFragment {

    public static IntimacyFragment newInstance(Bundle args) {
        IntimacyFragment fragment = new IntimacyFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
