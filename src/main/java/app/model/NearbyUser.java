/*
 * A data holder for one nearby-list row. Every field except isGame is private and has only a
 * getter, so outside code can read those fields but not set them.
 */
package app.model;

/**
 * A row of the nearby list; isGame marks a game tile instead of a user.
 */
public class NearbyUser {
    /**
     * Public and writable, unlike the other fields, so code that builds the list can insert game
     * tiles among the users.
     */
    public boolean isGame;
    private int online_status;
    private String distance;
    private String nickname;
    private int age;
    private String region;
    private String country;
    private int is_vip;
    private int sex;
    private String introduction;
    private String avatar_origin;
    private String avatar;

    public int getOnline_status() {
        return online_status;
    }

    public String getDistance() {
        return distance;
    }

    public String getNickname() {
        return nickname;
    }

    public int getAge() {
        return age;
    }

    public String getRegion() {
        return region;
    }

    public String getCountry() {
        return country;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public int getSex() {
        return sex;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getAvatar_origin() {
        return avatar_origin;
    }

    public String getAvatar() {
        return avatar;
    }
}
