/*
 * Gives the Lock page a factory; all of its behaviour comes from PlainPageFragment, and it takes
 * no arguments.
 */
package com.valneria.chat.page;

import app.call.core.dialog.PlainPageFragment;

/**
 * The Lock page: a plain page (a close control; its caller passes no message).
 */
public class LockFragment extends PlainPageFragment {

    public static LockFragment newInstance() {
        return new LockFragment();
    }
}
