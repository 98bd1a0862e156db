/*
 * A read-only holder for one rank row: avatar, nickname and an intimate score kept as a double.
 */
package app.model;

/**
 * A row of the rank list.
 */
public class RankUser {
    private String avatar;
    private String nickname;
    private double intimate;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public double getIntimate() {
        return intimate;
    }
}
