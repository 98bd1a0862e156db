/*
 * Built with no arguments set, so readArguments sees null and the message stays empty.
 */
package app.call.core.dialog;

/**
 * The Blacklist page: a plain page (a close control; its caller passes
 * no message, and the strings are not used).
 */
public class BlacklistFragment extends PlainPageFragment {

    public static BlacklistFragment newInstance(String arg) {
        return new BlacklistFragment();
    }
}
