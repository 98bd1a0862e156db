/*
 * Wraps another user's profile under the user_info key, matching the server's JSON shape.
 */
package c.app.core.data.api.model;

import com.valneria.chat.udl.UserInfo;

/**
 * Another user's home page: {"user_info": {...}}.
 */
public class OtherUserInfo {
    private UserInfo user_info;

    public UserInfo getUser_info() {
        return user_info;
    }
}
