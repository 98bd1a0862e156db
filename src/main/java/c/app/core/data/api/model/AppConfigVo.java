/*
 * Holds the app configuration as plain fields that a JSON mapper fills by key name. Callers read
 * values through the getters, and a few values can also be overwritten locally through the
 * setters.
 */
package c.app.core.data.api.model;

import java.util.ArrayList;
import java.util.List;

/**
 * App configuration from tool/config. Field names are the JSON keys; times are seconds.
 */
public class AppConfigVo {
    private int close_video_pop;
    private String vip_default_user;
    /**
     * Kept as a long, unlike the int fields, so a seconds value is stored without narrowing.
     */
    private long activity_time;
    private String user_agreement;
    private String privacy_policy;
    private String af_key;
    private String customer_service;
    private String fb_id;
    private int add_friend_limit;
    private int greet_limit;
    private int payment_model;
    /**
     * Fractional amount, so it is held as a double rather than an int.
     */
    private double chat_up_got_inr;
    /**
     * Conversion rate kept as a double; this class only stores it and does no arithmetic with it.
     */
    private double rate_inr_to_usd;
    /**
     * Starts as an empty list, so a freshly built instance returns an empty list rather than null.
     */
    private List<String> unlimited_watch_user = new ArrayList<>();
    private int free_video;
    private int chat_fee_vip;
    private int add_friend_fee;
    private String greet_content;

    public int getClose_video_pop() {
        return close_video_pop;
    }

    public void setClose_video_pop(int close_video_pop) {
        this.close_video_pop = close_video_pop;
    }

    public String getVip_default_user() {
        return vip_default_user;
    }

    public long getActivity_time() {
        return activity_time;
    }

    public String getUser_agreement() {
        return user_agreement;
    }

    public void setUser_agreement(String user_agreement) {
        this.user_agreement = user_agreement;
    }

    public String getPrivacy_policy() {
        return privacy_policy;
    }

    public void setPrivacy_policy(String privacy_policy) {
        this.privacy_policy = privacy_policy;
    }

    public String getAf_key() {
        return af_key;
    }

    public String getCustomer_service() {
        return customer_service;
    }

    public String getFb_id() {
        return fb_id;
    }

    public int getAdd_friend_limit() {
        return add_friend_limit;
    }

    public void setAdd_friend_limit(int add_friend_limit) {
        this.add_friend_limit = add_friend_limit;
    }

    public int getGreet_limit() {
        return greet_limit;
    }

    public void setGreet_limit(int greet_limit) {
        this.greet_limit = greet_limit;
    }

    public int getPayment_model() {
        return payment_model;
    }

    public void setPayment_model(int payment_model) {
        this.payment_model = payment_model;
    }

    public double getChat_up_got_inr() {
        return chat_up_got_inr;
    }

    public double getRate_inr_to_usd() {
        return rate_inr_to_usd;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this config too.
     */
    public List<String> getUnlimited_watch_user() {
        return unlimited_watch_user;
    }

    public int getFree_video() {
        return free_video;
    }

    public void setFree_video(int free_video) {
        this.free_video = free_video;
    }

    public void setChat_fee_vip(int chat_fee_vip) {
        this.chat_fee_vip = chat_fee_vip;
    }

    public void setAdd_friend_fee(int add_friend_fee) {
        this.add_friend_fee = add_friend_fee;
    }

    public void setGreet_content(String greet_content) {
        this.greet_content = greet_content;
    }
}
