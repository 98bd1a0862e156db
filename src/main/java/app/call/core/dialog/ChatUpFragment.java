/*
 * A plain page; the arguments are attached at creation, so the message keys are read when its view
 * is built.
 */
package app.call.core.dialog;

import android.os.Bundle;

/**
 * The ChatUp page: a plain page (the caller's message and a close control).
 */
public class ChatUpFragment extends PlainPageFragment {

    public static ChatUpFragment newInstance(Bundle args) {
        ChatUpFragment fragment = new ChatUpFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
