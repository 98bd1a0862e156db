/*
 * A plain page created without arguments, so readArguments finds none and the message stays empty.
 */
package app.call.core.dialog;

/**
 * The AccountInfo page: a plain page (a close control; its caller passes no message).
 */
public class AccountInfoFragment extends PlainPageFragment {

    public static AccountInfoFragment newInstance() {
        return new AccountInfoFragment();
    }
}
