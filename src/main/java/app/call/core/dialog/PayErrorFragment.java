/*
 * A plain page; its message is read from the arguments bundle that newInstance sets.
 */
package app.call.core.dialog;

import android.os.Bundle;

/**
 * The PayError page: a plain page (the caller's message and a close control).
 */
public class PayErrorFragment extends PlainPageFragment {

    public static PayErrorFragment newInstance(Bundle args) {
        PayErrorFragment fragment = new PayErrorFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
