/*
 * A plain page with no arguments; its message text stays empty.
 */
package app.call.core.dialog;

/**
 * The Blocked page: a plain page (a close control; its caller passes no message).
 */
public class BlockedFragment extends PlainPageFragment {

    public static BlockedFragment newInstance() {
        return new BlockedFragment();
    }
}
