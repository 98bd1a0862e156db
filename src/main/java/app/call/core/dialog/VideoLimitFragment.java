/*
 * A plain page; the caller's bundle becomes its arguments and is read for the message text.
 */
package app.call.core.dialog;

import android.os.Bundle;

/**
 * The VideoLimit page: a plain page (the caller's message and a close control).
 */
public class VideoLimitFragment extends PlainPageFragment {

    public static VideoLimitFragment newInstance(Bundle args) {
        VideoLimitFragment fragment = new VideoLimitFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
