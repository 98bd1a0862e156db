/*
 * A plain page; newInstance stores the caller's bundle as arguments, and readArguments picks the
 * message from it.
 */
package app.call.core.dialog;

import android.os.Bundle;

/**
 * The OtherPartyBusy page: a plain page (the caller's message and a close control).
 */
public class OtherPartyBusyFragment extends PlainPageFragment {

    public static OtherPartyBusyFragment newInstance(Bundle args) {
        OtherPartyBusyFragment fragment = new OtherPartyBusyFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
