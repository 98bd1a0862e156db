/*
 * A plain page built with no arguments; its message stays empty and only closing works.
 */
package app.call.core.dialog;

/**
 * The AddFriend page: a plain page (a close control; its caller passes no message).
 */
public class AddFriendFragment extends PlainPageFragment {

    public static AddFriendFragment newInstance() {
        return new AddFriendFragment();
    }
}
