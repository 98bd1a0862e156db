/*
 * Read-only holder for one user record. It has no constructor arguments or setters, so values
 * arrive only through the deserializer writing the fields, and each getter returns its raw field.
 * Missing keys leave strings null and numbers 0.
 */
package com.valneria.chat.udl;

/**
 * The user as the server describes it (own account, other users' profiles and user list rows).
 * Field names are the JSON keys.
 */
public class UserInfo {
    private String user_id;
    private String nickname;
    private String avatar;
    private int sex;
    private int age;
    private String country;
    private String region;
    private String occupation;
    private String introduction;
    /**
     * Stays a raw int; nothing here maps its values to states.
     */
    private int online_status;
    /**
     * Kept as a String, not a number, so any arithmetic needs parsing by the caller.
     */
    private String video_price;
    /**
     * is_zhubo and is_vip arrive as ints; nothing in this class turns them into booleans.
     */
    private int is_zhubo;
    private int is_vip;
    private int diamond;
    private long register_time;
    private String agora_rtm_token;

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getCountry() {
        return country;
    }

    public String getRegion() {
        return region;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getOnline_status() {
        return online_status;
    }

    public String getVideo_price() {
        return video_price;
    }

    public int getIs_zhubo() {
        return is_zhubo;
    }

    public int getIs_vip() {
        return is_vip;
    }

    /**
     * MainActivity formats this value into its diamond label.
     */
    public int getDiamond() {
        return diamond;
    }

    public long getRegister_time() {
        return register_time;
    }

    public String getAgora_rtm_token() {
        return agora_rtm_token;
    }
}
