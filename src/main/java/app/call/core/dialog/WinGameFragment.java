/*
 * A plain page; its message comes from the arguments bundle stored by newInstance before
 * attachment.
 */
package app.call.core.dialog;

import android.os.Bundle;

/**
 * The WinGame page: a plain page (the caller's message and a close control).
 */
public class WinGameFragment extends PlainPageFragment {

    public static WinGameFragment newInstance(Bundle args) {
        WinGameFragment fragment = new WinGameFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
