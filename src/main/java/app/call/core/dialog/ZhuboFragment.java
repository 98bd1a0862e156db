/*
 * A plain page with no arguments; only its close control acts.
 */
package app.call.core.dialog;

/**
 * The Zhubo page: a plain page (a close control; its caller passes no message).
 */
public class ZhuboFragment extends PlainPageFragment {

    public static ZhuboFragment newInstance() {
        return new ZhuboFragment();
    }
}
