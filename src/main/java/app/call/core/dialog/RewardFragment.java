/*
 * A plain page whose message is read from the bundle that newInstance sets as its arguments.
 */
package app.call.core.dialog;

import android.os.Bundle;

/**
 * The Reward page: a plain page (the caller's message and a close control).
 */
public class RewardFragment extends PlainPageFragment {

    public static RewardFragment newInstance(Bundle args) {
        RewardFragment fragment = new RewardFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
