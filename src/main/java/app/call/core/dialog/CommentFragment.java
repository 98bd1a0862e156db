/*
 * A plain page; newInstance sets the caller's bundle as arguments, and readArguments searches that
 * bundle for the message.
 */
package app.call.core.dialog;

import android.os.Bundle;

/**
 * The Comment page: a plain page (the caller's message and a close control).
 */
public class CommentFragment extends PlainPageFragment {

    public static CommentFragment newInstance(Bundle args) {
        CommentFragment fragment = new CommentFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
