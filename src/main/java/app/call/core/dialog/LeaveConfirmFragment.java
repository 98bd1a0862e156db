/*
 * A plain page; the bundle passed to newInstance is stored as arguments and read for the message
 * when the view is created.
 */
package app.call.core.dialog;

import android.os.Bundle;

/**
 * The LeaveConfirm page: a plain page (the caller's message and a close control).
 */
public class LeaveConfirmFragment extends PlainPageFragment {

    public static LeaveConfirmFragment newInstance(Bundle args) {
        LeaveConfirmFragment fragment = new LeaveConfirmFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
