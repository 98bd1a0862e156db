/*
 * Holds one process-wide session object for the signed-in user: its profile, app config, gift and
 * video queues, and per-user id lists, backed by a single SharedPreferences file and the backend
 * reached through HttpClient. Sign-in runs register, then reportDeviceInfo, login,
 * requestMineUserInfo and doLogin; a successful RTM login starts the tick loop and notifies every
 * registered UserListener. The tick loop in MyHandler fires about once a second. It updates the
 * countdown fields and posts a tick event, sends a heartbeat every fifth tick, and re-polls a
 * pending order when the tick count reaches a scheduled value. Heartbeats that carry payment
 * notices open the recharge page, report the purchase to analytics and acknowledge the notices.
 */
package com.valneria.chat.udl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import c.app.core.data.api.RequestParams;
import c.app.core.data.api.ResponseCallback;
import c.app.core.data.api.ResponseParser;
import c.app.core.data.api.model.AppConfigVo;
import c.app.core.data.api.model.ChatGiftVo;
import c.app.core.data.api.model.DeviceInfoVo;
import c.app.core.data.api.model.HeartbeatVo;
import c.app.core.data.api.model.LimitOfferVo;
import c.app.core.data.api.model.OtherUserInfo;
import c.app.core.data.api.model.RtmProvider;
import c.app.core.data.api.model.VideoVo;
import c.app.core.debug.log.LogUtil;
import c.app.core.event.beat.HeartbeatTickEvent;
import app.adapters.RankingPlaceholder;
import c.app.core.util.DeviceInfo;
import c.app.core.util.LocationUtil;
import c.app.core.util.TimeUtil;
import c.app.core.util.ToastUtil;
import common.http.HttpClient;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import c.resource.loader.ImageLoader;

import com.appsflyer.AppsFlyerLib;
import com.valneria.chat.main.MainApplication;
import com.valneria.chat.page.EventTracker;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class UserSessionManager {


    /**
     * Minutes left in the current hour, recomputed on each tick as 59 minus the current minute; at
     * 14:20:05 this becomes 39.
     */
    public int countMinute;

    /**
     * Seconds left in the current minute, computed the same way; at 14:20:05 this becomes 54.
     */
    public int countSecond;

    public final String TAG = UserSessionManager.class.getSimpleName();

    /**
     * Assigned once in getInstance from the application's RTC manager, then used by doLogin and
     * doLogout.
     */
    public RtmClient mRtmClient;

    /**
     * Set to true only after a user-info response parses into a non-null UserInfo; isInfoReady
     * reports it.
     */
    public boolean alreadyRecievedInfo = false;
    /**
     * The like and chat-up lists are ArrayLists, so adding the same id twice stores it twice, and
     * each remove call drops only one copy.
     */
    public ArrayList<String> alreadyLikeIds = new ArrayList<>();
    public ArrayList<String> alreadyChatupIds = new ArrayList<>();
    /**
     * Only this list and the next one are restored by readFromLocal; the seen-video list is also
     * reset at the start of each new day.
     */
    public ArrayList<String> alreadyViewHomeIds = new ArrayList<>();
    public ArrayList<String> alreadySeeVideoIds = new ArrayList<>();
    /**
     * Maps a user id to the TimeUtil.currentSeconds value of its last invite; alreadyInvite treats
     * entries younger than 180 seconds as still invited.
     */
    public HashMap<String, Integer> alreadyInviteIds = new HashMap<>();

    /**
     * Incremented by putVideoId on each call, whether or not the id was already in the seen list.
     */
    public int sawCount;
    /**
     * Null until requestAppConfig completes; reachlimited and alreadySaw skip their config checks
     * while it is null, and reachlimited then falls back to a limit of 2.
     */
    public AppConfigVo appConfigVos;
    /**
     * URL taken from the head of the video queue by requestVideo; getVideo returns it.
     */
    public String video;
    /**
     * Queue of videos still to show; requestVideo removes from the front and writes the remainder
     * to preferences after each removal.
     */
    public ArrayList<VideoVo> videoVosArrayList = new ArrayList<>();
    public ArrayList<ChatGiftVo> chatGiftVosArrayList = new ArrayList<>();
    /**
     * A random pick from chatGiftVosArrayList, made by refreshChatGift or by getChatGift after a
     * fetch.
     */
    public ChatGiftVo selectChatGift;
    /**
     * Holds the first non-null promo returned by requestPromo; an empty response leaves the
     * earlier value in place.
     */
    public LimitOfferVo limitOfferVos;

    /**
     * RTM login status
     */
    public boolean mIsInChat = false;
    /**
     * Suppresses only the heartbeat request; ticks, countdown updates, tick events and order polls
     * keep running while it is true.
     */
    public boolean beatPaused = false;
    /**
     * Count of ticks since the manager was created; the heartbeat uses its remainder mod 5 and
     * order polls compare it with targetCount.
     */
    public int beatCount = 0;
    /**
     * Result of the last checkPay response, as parsed by ResponseParser.getIsBuy.
     */
    public int is_buy;
    /**
     * Order-poll state: checkCount is the number of retries already scheduled, and targetCount is
     * the beatCount at which the tick loop sends the next poll. Both being zero means no poll is
     * pending.
     */
    public int checkCount;
    public int targetCount;
    /**
     * Order number remembered by checkOrderResult so that polls fired from the tick loop can
     * re-query it.
     */
    public String orderId;
    /**
     * Stays null unless initLogger finds a non-empty fb_id in the config; while null, heartbeat
     * purchase reporting is skipped.
     */
    public AppEventsLogger logger;

    /**
     * Drives the tick loop; it reaches the manager through a WeakReference, so the handler does
     * not hold the manager strongly. Each message advances beatCount, queues the next tick one
     * second later, refreshes the countdowns, posts HeartbeatTickEvent, and then runs the
     * heartbeat or order poll when due.
     */
    public static class MyHandler extends Handler {
        public WeakReference<UserSessionManager> managerWeakReference;

        public MyHandler(UserSessionManager sessionManager){
             managerWeakReference = new WeakReference<>(sessionManager);
        }

        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            UserSessionManager manager = managerWeakReference.get();
            manager.beatCount++;
            // Each tick schedules the next one, so a single message from startBeat keeps the loop
            // going indefinitely.
            sendEmptyMessageDelayed(0, 1000);
            manager.countMinute = 59 - Integer.valueOf(TimeUtil.getMinute());
            manager.countSecond = 59 - Integer.valueOf(TimeUtil.getSecond());
            EventBus.getDefault().post(new HeartbeatTickEvent());
            // With beatCount at 5, 10, 15 and so on, the heartbeat goes out roughly every five
            // seconds while not paused.
            if (manager.beatPaused == false && manager.beatCount % 5 == 0) {
                manager.requestHeartBeat();
            }
            // beatCount is already at least 1 here, so a targetCount of zero (no poll pending)
            // never matches.
            if (manager.beatCount == manager.targetCount) {
                manager.requestOrderInfo(manager.orderId);
            }
        }
    }

    /**
     * Built with Handler's no-argument constructor, so it is bound to the Looper of the thread
     * that creates the manager.
     */
    public MyHandler mHandler = new MyHandler(this);

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public volatile static UserSessionManager mSingleInstance;


    /**
     * Creates the instance lazily under the class lock; the RTM client is fetched from the
     * application only during that first creation.
     */
    public static UserSessionManager getInstance() {
        if (mSingleInstance == null) {
            synchronized (UserSessionManager.class) {
                if (mSingleInstance == null) {
                    mSingleInstance = new UserSessionManager();
                    RtmProvider provider = MainApplication.getInstance().getRtcManager();
                    mSingleInstance.mRtmClient = provider.getRtmClient();
                }
            }
        }
        return mSingleInstance;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Initialised from preferences during construction, so it is null when no user record has been
     * stored yet.
     */
    public UserInfo user = installUser();
    /**
     * Profiles of other users keyed by user id, filled by requestOtherUserInfo, persisted by
     * saveToLocal and restored by readFromLocal.
     */
    public Map<String, OtherUserInfo> usersCacheMap = new HashMap<>();
    /**
     * Keyed by the other user's id, with the call id as value.
     */
    public Map<String, String> callIdMap = new HashMap<>();


    public String getCallId(String otherUserId) {
        return callIdMap.get(otherUserId);
    }

    public void putCallId(String callId, String otherUserId) {
        // The argument order is (callId, otherUserId), the reverse of the map's (key, value)
        // order.
        callIdMap.put(otherUserId, callId);
    }

    /**
     * Serialises the seen-video ids with Gson; on any exception it prints the trace and returns an
     * empty string, which saveToLocal then stores.
     */
    private String seeVideoIdsJson() {
        try {
            return new Gson().toJson(alreadySeeVideoIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same Gson serialisation and empty-string fallback as seeVideoIdsJson, for the viewed-home
     * ids.
     */
    private String viewHomeIdsJson() {
        try {
            return new Gson().toJson(alreadyViewHomeIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same Gson serialisation and empty-string fallback, for the chat-up ids.
     */
    private String chatupIdsJson() {
        try {
            return new Gson().toJson(alreadyChatupIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same Gson serialisation and empty-string fallback, for the other-user profile cache.
     */
    private String usersCacheJson() {
        try {
            return new Gson().toJson(usersCacheMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Parsing is delegated to ResponseParser; readFromLocal passes an empty string here when a key
     * is missing.
     */
    private ArrayList<String> stringToUserArrayList(String json) {
        return ResponseParser.getUserCacheList(json);
    }

    private Map<String, OtherUserInfo> stringToUserCacheMap(String json) {
        return ResponseParser.getUserCacheMap(json);
    }

    /**
     * Logs out only while the in-chat flag is set and passes no result callback; the flag itself
     * is left unchanged.
     */
    private void doLogout() {
        if (mIsInChat) {
            mRtmClient.logout(null);
        }
    }

    /**
     * The flag is set before the login completes, so getInchat reports true during the attempt.
     * Failure clears it and, five seconds later, restarts the whole cycle through login(user),
     * which refetches user info before calling doLogin again.
     */
    private void doLogin(UserInfo user) {
        mIsInChat = true;
        // The token and user id come from the UserInfo passed in, which login supplies after a
        // fresh user-info fetch.
        mRtmClient.login(user.getAgora_rtm_token(), user.getUser_id(), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                // The tick loop is started only after a successful RTM login, and listeners are
                // notified after it starts.
                startBeat();
                for (UserListener listener : mUserListeners) {
                    listener.onUserLogin(user);
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                LogUtil.error(TAG, errorInfo.toString());
                mIsInChat = false;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The retry reuses the UserInfo captured by this call, and login then
                        // refetches the user info before trying again.
                        login(user);
                    }
                }, 5000);
            }
        });
    }

    private boolean getInchat() {
        return mIsInChat;
    }

    /**
     * Pausing affects only heartbeat requests; resumBeat or startBeat clears it.
     */
    public void pauseBeat() {
        beatPaused = true;
    }

    public void requestMineUserInfo(ResponseCallback callback) {
        // getUser may fall back to the stored record; when that also gives null, the overload
        // returns at once and the callback is never called.
        requestMineUserInfo(getUser(), callback);
    }

    public void requestMineUserInfo(UserInfo user, ResponseCallback callback) {
        // Returning here skips every callback method, so a caller waiting for onFinshed gets
        // nothing.
        if (user == null) {
            return;
        }

        RequestParams params = new RequestParams();
        params.addParam("user_id", user.getUser_id());
        HttpClient.get("https://api.chat.example/user/get_user_info", params, new ResponseCallback() {
            @Override
            public void onFinshed() {
                if (callback != null) {
                    callback.onFinshed();
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                super.onError(errCode, msg);
                if (callback != null) {
                    callback.onError(errCode, msg);
                }
            }

            @Override
            public void success(String data) {
                UserInfo info = ResponseParser.getUser(data);

                // The raw response is stored under the user-info key so that installUser can
                // rebuild the user on the next launch. setUser posts a refresh event, and the
                // caller's success still runs when parsing fails.
                if (info != null) {
                    SharedPreferences sharedPreferences = MainApplication.getAppContext().getSharedPreferences ("sp_hiyou_userrelease",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit ();
                    editor.putString ("sp_hiyou_user_inforelease", data).apply();
                    setUser(info);
                    alreadyRecievedInfo = true;
                }

                if (callback != null) {
                    callback.success(data);
                }
            }
        });
    }

    public boolean isInfoReady() {
        return alreadyRecievedInfo;
    }


    /**
     * Clears the pause flag and sends one message straight away; from then on the handler
     * reschedules itself each second.
     */
    public void startBeat() {
        beatPaused = false;
        mHandler.sendEmptyMessage(0);
    }

    public void resumBeat() {
        beatPaused = false;
    }

    /**
     * Sends user, channel, language and location data; the language value is sent twice, under
     * lang and under language.
     */
    private void requestHeartBeat() {
        RequestParams params = new RequestParams();
        params.addParam("user_id", user.getUser_id());
        params.addParam("sex", user.getSex());
        params.addParam("channel_code", MainApplication.getInstance().getChannel());
        params.addParam("lang", DeviceInfo.getLanguage());
        params.addParam("latitude", LocationUtil.getLatitude());
        params.addParam("longitude", LocationUtil.getLongitude());
        params.addParam("language", DeviceInfo.getLanguage());

        HttpClient.get("https://api.chat.example/statistic/heartbeat", params, new ResponseCallback() {
            @Override
            public void success(String data) {
                HeartbeatVo heartbeat = ResponseParser.getHeartbeat(data);

                if (heartbeat != null) {
                    // 自动刷新用户信息
                    if (heartbeat.getUpdate_type() == 1) {
                        requestMineUserInfo(null);
                        if (heartbeat.getPay_notice() != null && heartbeat.getPay_notice().size() > 0) {
                            for (HeartbeatVo.PayNotice notice : heartbeat.getPay_notice()) {
                                Bundle bundle = new Bundle();
                                int feeType = notice.getFee_type_id();
                                String tip = "";
                                // Fee type 3 gives tip type 1 and type 2 gives tip type 2, both
                                // with the amount as text (amount 500 gives "500"). Type 1 gives
                                // tip type 0 with "start - end" VIP times. Any other type leaves
                                // the bundle empty, but the page is still opened.
                                switch (feeType) {
                                    case 3:
                                        bundle.putInt("hy_pk_tip_typerelease", 1);
                                        tip = String.format(Locale.getDefault(), "%d", notice.getAmount());
                                        bundle.putString("hy_pk_tiprelease", tip);
                                        break;
                                    case 2:
                                        bundle.putInt("hy_pk_tip_typerelease", 2);
                                        tip = String.format(Locale.getDefault(), "%d", notice.getAmount());
                                        bundle.putString("hy_pk_tiprelease", tip);
                                        break;
                                    case 1:
                                        bundle.putInt("hy_pk_tip_typerelease", 0);
                                        tip = String.format(Locale.getDefault(), "%s - %s", notice.getVip_start_time(), notice.getVip_end_time());
                                        bundle.putString("hy_pk_tiprelease", tip);

                                        break;
                                    default:
                                        break;
                                }

                                // The page is started on whichever activity the application
                                // reports as current at the moment the response arrives.
                                Activity activity = MainApplication.getInstance().getCurrentActivity();
                                EventTracker.start(activity, EventTracker.PageType.RechargeSuccess, bundle);
                            }
                        }
                    }
                }


                // Purchase reporting runs whatever the update_type, but only when logger has been
                // created. The notices are acknowledged with or without a logger.
                if (heartbeat != null && heartbeat.getPay_notice() != null && heartbeat.getPay_notice().size() > 0) {
                    if (logger != null) {
                        for (HeartbeatVo.PayNotice notice: heartbeat.getPay_notice()) {
                            Bundle fbParams = new Bundle();
                            fbParams.putString("fb_currency", notice.getCurrency());
                            fbParams.putString("fb_content_type", notice.getPay_platform());
                            // With product "p1", amount 2 and price 10, fb_content becomes [{"id":
                            // p1, "quantity":2, "total":10}]; the product name is inserted as
                            // given, without quotes.
                            fbParams.putString("fb_content",
                                    String.format(Locale.getDefault(), "[{\"id\": %s, \"quantity\":%d, \"total\":%d}]", notice.getProduct_name(), notice.getAmount(), notice.getPrice()));
                            // Currency.getInstance throws IllegalArgumentException unless the
                            // notice carries a valid ISO 4217 currency code.
                            logger.logPurchase(BigDecimal.valueOf(notice.getPrice()), Currency.getInstance(notice.getCurrency()), fbParams);
                            Map<String, Object> eventValue = new HashMap<>();
                            //af_revenue 		事件收入
                            eventValue.put("af_revenue", notice.getPrice());
                            //af_content_type 内容的分类
                            eventValue.put("af_content_type", notice.getPay_platform());
                            //af_content_id 	商品标识
                            eventValue.put("af_content_id", notice.getProduct_name());
                            //af_currency 		事件货币类型
                            eventValue.put("af_currency", notice.getCurrency());
                            eventValue.put("Amount", notice.getAmount());
                            // Reports the same price, platform, product and currency to AppsFlyer,
                            // plus the raw amount under "Amount".
                            AppsFlyerLib.getInstance().trackEvent(FacebookSdk.getApplicationContext(), "af_purchase", eventValue);
                        }
                    }
                    // Sent once per heartbeat that carries notices, after all of them have been
                    // processed.
                    ackPayNotice();
                }
            }
        });
    }

    /**
     * Tells the backend the current user's payment notices were handled; every response is
     * ignored.
     */
    public void ackPayNotice() {
        RequestParams params = new RequestParams();
        params.addParam("user_id", getInstance().getUser().getUser_id());

        HttpClient.get("https://api.chat.example/pay/ackPayNotice", params, new ResponseCallback() {
            @Override
            public void success(String data) {

            }

            @Override
            public void onFinshed() {

            }

            @Override
            public void onError(int errCode, String msg) {
                super.onError(errCode, msg);

            }
        });
    }

    /**
     * While a poll sequence is active (either counter non-zero), a new order number is ignored.
     * Otherwise the order id is remembered and the first query goes out immediately.
     */
    public void checkOrderResult(String orderNo) {
        if (checkCount > 0 || targetCount > 0) {
            return;
        }

        orderId = orderNo;
        requestOrderInfo(orderNo);
    }

    /**
     * A result of 2 counts as paid: the counters are reset and the user info is refreshed. Any
     * other result, or an error, schedules the next poll 2, then 3, then 5 ticks after the
     * beatCount at which the response arrives. For example, a start at tick 100 polls again at
     * 102, 105 and 110, and resets if that fourth query also fails. Polls after the first depend
     * on the tick loop running.
     */
    private void requestOrderInfo(String orderNo) {
        RequestParams params = new RequestParams();
        params.addParam("order_no", orderNo);
        params.addParam("user_id", UserSessionManager.getInstance().getUser().getUser_id());

        HttpClient.get("https://api.chat.example/recharge/recharge_detail", params, new ResponseCallback() {
            @Override
            public void success(String data) {
                int paySuccess = ResponseParser.getPayResult(data);
                if (paySuccess == 2) {
                    checkCount = 0;
                    targetCount = 0;
                    requestMineUserInfo(null);
                } else {
                    // After three rescheduled polls, the next result that is not a success ends
                    // the sequence and clears both counters, so checkOrderResult will accept a new
                    // order.
                    if (checkCount >= 3) {
                        checkCount = 0;
                        targetCount = 0;
                    } else {
                        if (checkCount == 0) {
                            targetCount = beatCount + 2;
                        } else if (checkCount == 1) {
                            targetCount = beatCount + 3;
                        } else if (checkCount == 2) {
                            targetCount = beatCount + 5;
                        }
                        checkCount++;
                    }
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                super.onError(errCode, msg);

                // Errors follow the same 2, 3, 5 tick retry schedule as unpaid results.
                if (checkCount >= 3) {
                    checkCount = 0;
                    targetCount = 0;
                } else {
                    if (checkCount == 0) {
                        targetCount = beatCount + 2;
                    } else if (checkCount == 1) {
                        targetCount = beatCount + 3;
                    } else if (checkCount == 2) {
                        targetCount = beatCount + 5;
                    }
                    checkCount++;
                }
            }
        });
    }

    /**
     * Restores the profile cache and the three id lists from preferences; each missing key is read
     * as an empty string before parsing.
     */
    public void readFromLocal() {
        SharedPreferences sharedPreferences = MainApplication.getAppContext().getSharedPreferences ("sp_hiyou_userrelease",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String content = sharedPreferences.getString("sp_hiyou_user_map_keyrelease", "");
        usersCacheMap = stringToUserCacheMap(content);

        content = sharedPreferences.getString("sp_hiyou_user_list_keyrelease", "");
        // A missing timestamp defaults to 0. When the stored time's date differs from today, the
        // seen-video list starts empty and the timestamp is set to now, so the list holds only the
        // current day's ids.
        Long updateTime = sharedPreferences.getLong("sp_hiyou_user_list_last_time_keyrelease",0);
        String updateTimeTransFormatStr = TimeUtil.formatDate(updateTime, "yyyy.MM.dd");
        String today=TimeUtil.getToday();
        // 新的一天
        if (!updateTimeTransFormatStr.equals(today)) {
            editor.putLong("sp_hiyou_user_list_last_time_keyrelease", TimeUtil.now()).apply();
            alreadySeeVideoIds = new ArrayList<String>();
        } else {
            alreadySeeVideoIds = stringToUserArrayList(content);
        }

        content = sharedPreferences.getString("sp_hiyou_user_list_key2release", "");
        alreadyViewHomeIds = stringToUserArrayList(content);

        content = sharedPreferences.getString("sp_hiyou_user_list_key3release", "");
        alreadyChatupIds = stringToUserArrayList(content);
    }

    /**
     * Each key is written with its own apply call. The seen-video list is saved without touching
     * its timestamp, which changes only when a new day is detected.
     */
    public void saveToLocal() {
        SharedPreferences sharedPreferences = MainApplication.getAppContext().getSharedPreferences ("sp_hiyou_userrelease",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("sp_hiyou_user_map_keyrelease", usersCacheJson()).apply();
        editor.putString("sp_hiyou_user_list_keyrelease", seeVideoIdsJson()).apply();
        editor.putString("sp_hiyou_user_list_key2release", viewHomeIdsJson()).apply();
        editor.putString("sp_hiyou_user_list_key3release", chatupIdsJson()).apply();
    }

    /**
     * Clears the profile cache in memory and in preferences; the id lists are left as they are.
     */
    public void cleanLocal() {
        usersCacheMap = new HashMap<>();
        SharedPreferences sharedPreferences = MainApplication.getAppContext().getSharedPreferences ("sp_hiyou_userrelease",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("sp_hiyou_user_map_keyrelease", usersCacheJson()).apply();
    }

    /**
     * Creates the purchase logger when the config has a non-empty fb_id. If no config is loaded
     * yet, it fetches one and repeats the same check in the success callback.
     */
    public void initLogger() {
        if (appConfigVos != null) {
            if (appConfigVos.getFb_id() != null && appConfigVos.getFb_id().length() > 0) {
                FacebookSdk.setApplicationId(appConfigVos.getFb_id());
                logger = AppEventsLogger.newLogger(MainApplication.getAppContext());
            }
        } else {
            requestAppConfig(new ResponseCallback() {
                @Override
                public void success(String data) {
                    if (appConfigVos != null) {
                        if (appConfigVos.getFb_id() != null && appConfigVos.getFb_id().length() > 0) {
                            FacebookSdk.setApplicationId(appConfigVos.getFb_id());
                            logger = AppEventsLogger.newLogger(MainApplication.getAppContext());
                        }
                    }
                }
            });
        }

    }

    /**
     * Advances to the next video without passing a callback, so a network fetch started by this
     * call reports to no one.
     */
    public void refreshVideo() {
        requestVideo(null);
    }

    public String getVideo() {
        LogUtil.debug("hhms","getVideo  "+video);
        return this.video;
    }

    /**
     * Applies the same new-day reset as readFromLocal on every access. Because of this,
     * putVideoId, alreadySaw and reachlimited all see an empty list on their first call of a new
     * day.
     */
    public ArrayList<String> getAlreadySeeVideoIds()
    {
        SharedPreferences sp = MainApplication.getAppContext().getSharedPreferences ("sp_hiyou_userrelease",
                Context.MODE_PRIVATE);
        Long updateTime =sp.getLong("sp_hiyou_user_list_last_time_keyrelease",0);

        String updateTimeTransFormatStr = TimeUtil.formatDate(updateTime, "yyyy.MM.dd");
        String today=TimeUtil.getToday();
        if (!updateTimeTransFormatStr.equals(today)) {
            sp.edit().putLong("sp_hiyou_user_list_last_time_keyrelease", TimeUtil.now()).apply();
            this.alreadySeeVideoIds=new ArrayList<>();
        }

        return this.alreadySeeVideoIds;
    }

    public ChatGiftVo getSelectChatGift() {
        return selectChatGift;
    }

    public void setSelectChatGift(ChatGiftVo selectChatGift) {
        this.selectChatGift = selectChatGift;
    }

    /**
     * Registration consists of the device report; the user record and RTM login follow from its
     * response.
     */
    public void register(UserCallBack callback) {
        reportDeviceInfo(callback);
    }

    /**
     * Fetches the promo list and keeps its first entry as limitOfferVos before forwarding the raw
     * data.
     */
    public void requestPromo(ResponseCallback callback) {
        HttpClient.get("https://api.chat.example/fee/promo", new RequestParams(), new ResponseCallback() {
            @Override
            public void onFinshed() {
                if (callback != null) {
                    callback.onFinshed();
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                super.onError(errCode, msg);

                if (callback != null) {
                    callback.onError(errCode, msg);
                }
            }

            @Override
            public void success(String data) {
                ArrayList<LimitOfferVo> list = ResponseParser.getPromo(data);
                if (list != null) {
                    if (list.size() > 0) {
                        LimitOfferVo model = list.get(0);
                        if (model != null) {
                            limitOfferVos = model;
                        }
                    }
                }
                if (callback != null) {
                    callback.success(data);
                }
            }
        });

    }

    /**
     * Stores is_buy from the response; on success it calls the callback's onSuccess rather than
     * success, unlike the other requests here.
     */
    public void checkPay(ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.addParam("user_id", UserSessionManager.getInstance().getUser().getUser_id());

        HttpClient.post("https://api.chat.example/promo/checkPay", params, new ResponseCallback() {
            @Override
            public void success(String data) {
                is_buy = ResponseParser.getIsBuy(data);

                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFinshed() {
                if (callback != null) {
                    callback.onFinshed();
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                super.onError(errCode, msg);

                if (callback != null) {
                    callback.onError(errCode, msg);
                }
            }
        });
    }

    public int getCountMinute() {
        return countMinute;
    }

    public int getCountSecond() {
        return countSecond;
    }

    /**
     * Posts a RankingPlaceholder event on every call so that subscribers can react to the new
     * user.
     */
    public void setUser(UserInfo user) {
        this.user = user;
        EventBus.getDefault().post(new RankingPlaceholder());
    }

    /**
     * The in-memory user is returned only if it is non-null and its id is not "0"; otherwise the
     * stored record is re-read, and that can return null.
     */
    public UserInfo getUser() {
        if (user != null && !user.getUser_id().equals("0")) {
            return user;
        }
        return installUser();
    }

    /**
     * Collects build, telephony, network and app fields into a DeviceInfoVo, sends it as a single
     * Gson-encoded "param" value and treats the response as the user record.
     */
    private void reportDeviceInfo(final UserCallBack callback) {
        DeviceInfoVo model = new DeviceInfoVo();

        model.setDevice(Build.MODEL);
        model.setImei(DeviceInfo.getImei());
        model.setImsi(DeviceInfo.getImsi(MainApplication.getAppContext()));
        model.setAndroid_id(DeviceInfo.getAndroidId());
        model.setMac(DeviceInfo.getMac(MainApplication.getAppContext()));
        model.setOaid("");
        model.setBrand(Build.BRAND);
        model.setOs(Build.VERSION.RELEASE + "");
        model.setName(Build.MODEL);
        model.setDisplay(DeviceInfo.getDisplay());
        model.setIp(DeviceInfo.getIp());
        model.setViersion(DeviceInfo.getVersion());
        model.setPgname(MainApplication.getAppContext().getPackageName());
        model.setChannel(MainApplication.getInstance().getChannel());
        model.setLanguage(DeviceInfo.getLanguage());

        Gson g = new Gson();
        String param = g.toJson(model);
        RequestParams params = new RequestParams();
        params.addParam("param", param);

        HttpClient.post("https://api.chat.example/log/user_device", params, new ResponseCallback() {
            @Override
            public void onFinshed() {

            }

            @Override
            public void onError(int errCode, String msg) {
                super.onError(errCode, msg);
                if (callback != null) {
                    // The error code and message are not forwarded; the callback only learns that
                    // registration failed.
                    callback.onError();
                }
            }

            @Override
            public void success(String data) {
                SharedPreferences sharedPreferences = MainApplication.getAppContext().getSharedPreferences ("sp_hiyou_userrelease",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The raw response is stored as the user record before parsing. The user field is
                // assigned directly rather than through setUser, so no refresh event is posted.
                editor.putString("sp_hiyou_user_inforelease", data).apply();
                user = ResponseParser.getUser(data);
                if (user != null) {
                    login(user);
                }

                if (callback != null) {
                    // onResult receives the parsed user even when it is null, and it runs right
                    // after login is started, not after login finishes.
                    callback.onResult(user);
                }
            }
        });
    }

    /**
     * Refetches the user info first. doLogin then gets the field this.user, which setUser has
     * updated when the response parsed, rather than the argument. A failed fetch stops here, with
     * no retry.
     */
    public void login(UserInfo user) {
        if (user != null) {
            requestMineUserInfo(user, new ResponseCallback() {
                @Override
                public void success(String data) {
                    doLogin(UserSessionManager.this.user);
                }
            });

        }
    }

    /**
     * Returns the user parsed from the stored record, or null when nothing has been stored or the
     * record was cleared by uninstallUser.
     */
    public UserInfo installUser() {
        SharedPreferences sharedPreferences = MainApplication.getAppContext().getSharedPreferences ("sp_hiyou_userrelease",
                Context.MODE_PRIVATE);

        String content = sharedPreferences.getString("sp_hiyou_user_inforelease", "");

        if (content.length() > 0) {
            return ResponseParser.getUser(content);
        }

        return null;
    }

    /**
     * Blanks the stored record so that installUser returns null afterwards; the in-memory user is
     * not changed.
     */
    public void uninstallUser() {
        SharedPreferences sharedPreferences = MainApplication.getAppContext().getSharedPreferences ("sp_hiyou_userrelease",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("sp_hiyou_user_inforelease", "").apply();
    }

    /**
     * Sends an analytics event with app and user data. pay_platform_id and to_user are added only
     * when non-null, and the timestamp comes from TimeUtil.currentSeconds.
     */
    public void postLog(String eventName, String toUser, String payPlatformId) {
        RequestParams params = new RequestParams();
        params.addParam("channel", MainApplication.getInstance().getChannel());
        params.addParam("version", DeviceInfo.getVersion());
        params.addParam("package", MainApplication.getAppContext().getPackageName());
        params.addParam("event_name", eventName);
        params.addParam("user_id", getInstance().getUser().getUser_id());
        params.addParam("is_vip", getInstance().getUser().getIs_vip());
        params.addParam("diamond", getInstance().getUser().getDiamond());
        if (payPlatformId != null) {
            params.addParam("pay_platform_id", payPlatformId);
        }
        if (toUser != null) {
            params.addParam("to_user", toUser);
        }
        params.addParam("timestamp", TimeUtil.currentSeconds());

        HttpClient.post("https://api.chat.example/log/collect", params, new ResponseCallback() {
            @Override
            public void onError(int errCode, String msg) {
                super.onError(errCode, msg);
            }

            @Override
            public void onFinshed() {

            }

            @Override
            public void success(String data) {

            }
        });
    }

    /**
     * Logs a chat message; only onFinshed and success reach the caller, and errors are not
     * forwarded.
     */
    public void postLogChat(String toUser, int type, String content, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.addParam("from_user", getUser().getUser_id());
        params.addParam("to_user", toUser);
        params.addParam("types", type);
        params.addParam("content", content);

        HttpClient.post("https://api.chat.example/log/chat", params, new ResponseCallback() {
            @Override
            public void onError(int errCode, String msg) {
                super.onError(errCode, msg);
            }

            @Override
            public void onFinshed() {
                super.onFinshed();
                if (callback != null) {
                    callback.onFinshed();
                }
            }

            @Override
            public void success(String data) {
                if (callback != null) {
                    callback.success(data);
                }
            }
        });
    }

    /**
     * Result interface for register, called from reportDeviceInfo's response handlers.
     */
    public interface UserCallBack {
        /**
         * @return void
         * @description 注册返回
         */
        void onResult(UserInfo myUser);

        /**
         * @return void
         * @description 注册失败
         */
        void onError();
    }

    /**
     * Listener interface for login events; doLogin calls onUserLogin on each registered listener
     * after a successful RTM login.
     */
    public interface UserListener {

        /**
         * @return void
         * @description 用户登录
         */
        void onUserLogin(UserInfo user);

        /**
         * @return void
         * @description 用户登出
         */
        void onUserLogout();
    }

    /**
     * Being a HashSet, it holds each listener once, no matter how many times it is registered.
     */
    public Set<UserListener> mUserListeners = new HashSet<>();

    public void registerUserListener(UserListener listener) {
        if (listener != null) {
            mUserListeners.add(listener);
        }
    }

    public void unregisterUserListener(UserListener listener) {
        if (listener != null) {
            mUserListeners.remove(listener);
        }
    }

    /**
     * Overwrites any earlier time for the same user, so each invite restarts the 180-second
     * window.
     */
    public void putInviteId(String userId) {
        this.alreadyInviteIds.put(userId, TimeUtil.currentSeconds());
    }

    /**
     * Goes through getAlreadySeeVideoIds so that the daily reset happens before the id is added;
     * repeated ids are stored again.
     */
    public void putVideoId(String userId) {
        this.sawCount++;
        this.getAlreadySeeVideoIds().add(userId);
    }

    public void putViewId(String userId) {
        this.alreadyViewHomeIds.add(userId);
    }

    public void removeLikeId(String userId) {
        this.alreadyLikeIds.remove(userId);
    }

    public void putLikeId(String userId) {
        this.alreadyLikeIds.add(userId);
    }

    public void removeChatupId(String userId) {
        this.alreadyChatupIds.remove(userId);
    }

    public void putChatupId(String userId) {
        this.alreadyChatupIds.add(userId);
    }

    public boolean alreadyLike(String userId) {
        return this.alreadyLikeIds.contains(userId);
    }

    public boolean alreadyChatup(String userId) {
        return this.alreadyChatupIds.contains(userId);
    }

    public boolean alreadyView(String userId) {
        return this.alreadyViewHomeIds.contains(userId);
    }

    /**
     * Example: an invite stored at second 1000 gives true up to second 1179 and false from 1180
     * onward. A user who was never invited gives false.
     */
    public boolean alreadyInvite(String userId) {

        try {
            Integer lastInvite = this.alreadyInviteIds.get(userId);
            if (lastInvite != null) {
                int diff = TimeUtil.currentSeconds() - lastInvite;
                if (diff < 180) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Users in the config's unlimited-watch list, checked against the current user's id, never
     * count as having seen a video. An exception in that check is caught and the normal check
     * runs.
     */
    public boolean alreadySaw(String userId) {
        try {
            if (appConfigVos != null ) {
                if (appConfigVos.getUnlimited_watch_user().contains(user.getUser_id())) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this.getAlreadySeeVideoIds().contains(userId) || reachlimited();
    }


    /**
     * Uses the same unlimited-watch exemption, but without a try block. Next comes the stored flag
     * that requestVideo sets when the in-memory queue runs out. Otherwise the limit is reached
     * only when today's list exceeds free_video: with the default of 2, the third seen id reaches
     * the limit.
     */
    public boolean reachlimited() {
        if (appConfigVos != null ) {
            if (appConfigVos.getUnlimited_watch_user().contains(user.getUser_id())) {
                return false;
            }
        }
        SharedPreferences sp = MainApplication.getAppContext().getSharedPreferences ("sp_hiyou_userrelease",
                Context.MODE_PRIVATE);


        boolean isLimit = sp.getBoolean("sp_hiyou_user_video_keyrelease",false);


        if (isLimit) {
            return true;
        }

        int limitCount = appConfigVos != null ? appConfigVos.getFree_video() : 2;

        if (this.getAlreadySeeVideoIds().size() > limitCount) {
            return true;
        }

        return false;
    }

    /**
     * The like is recorded locally only after the server accepts it; failures show the server
     * message in a toast.
     */
    public void requestLike(String userId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.addParam("from_user", this.getUser().getUser_id());
        params.addParam("to_user", userId);

        HttpClient.post("https://api.chat.example/user/like", params, new ResponseCallback() {
            @Override
            public void success(String data) {
                putLikeId(userId);

                if (callback != null) {
                    callback.success(data);
                }
            }

            @Override
            public void onFinshed() {
                if (callback != null) {
                    callback.onFinshed();
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                super.onError(errCode, msg);

                if (callback != null) {
                    callback.onError(errCode, msg);
                }
                ToastUtil.show(msg, 2);
            }
        });
    }


    /**
     * Picks a random gift from the cached list, or fetches the list when none is cached; the fetch
     * makes its own random pick.
     */
    public void refreshChatGift() {

        if (chatGiftVosArrayList != null && chatGiftVosArrayList.size() > 0) {
            Random random = new Random();
            int i = random.nextInt(chatGiftVosArrayList.size());
            selectChatGift = chatGiftVosArrayList.get(i);
        } else {
            getChatGift();
        }

    }

    /**
     * Replaces the gift list with the server's list, preloads each gift's zip through ImageLoader,
     * and selects one at random when the list is not empty.
     */
    public void getChatGift() {
        RequestParams params = new RequestParams();

        HttpClient.get("https://api.chat.example/gift/chatGift", params, new ResponseCallback() {
            @Override
            public void success(String data) {
                chatGiftVosArrayList = ResponseParser.getChatGiftList(data);

                for (ChatGiftVo model : chatGiftVosArrayList) {
                    ImageLoader.preload(MainApplication.getInstance(), model.getZip());
                }

                int num = chatGiftVosArrayList.size();
                if (num > 0) {
                    Random random = new Random();
                    int i = random.nextInt(num);
                    selectChatGift = chatGiftVosArrayList.get(i);
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                super.onError(errCode, msg);

            }
        });
    }

    public ArrayList<ChatGiftVo> getChatGiftVosArrayList() {
        return chatGiftVosArrayList;
    }

    /**
     * Caches the parsed profile under the requested id, so fetchCachedOtherUserInfo can return it
     * later without a request.
     */
    public void requestOtherUserInfo(String userId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.addParam("from_user", this.getUser().getUser_id());
        params.addParam("to_user", userId);

        HttpClient.get("https://api.chat.example/user/view_home", params, new ResponseCallback() {
            @Override
            public void success(String data) {
                OtherUserInfo otherUserInfo = ResponseParser.getPersonCenterItem(data);
                if (otherUserInfo != null) {
                    usersCacheMap.put(userId, otherUserInfo);
                }

                if (callback != null) {
                    callback.success(data);
                }

            }

            @Override
            public void onFinshed() {
                if (callback != null) {
                    callback.onFinshed();
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                super.onError(errCode, msg);

                if (callback != null) {
                    callback.onError(errCode, msg);
                }
            }
        });
    }

    /**
     * Returns null for users whose profile has not been fetched or restored from preferences.
     */
    public OtherUserInfo fetchCachedOtherUserInfo(String userId) {
        return usersCacheMap.get(userId);
    }

    /**
     * A config that parses is stored raw and used. If parsing fails, the stored copy is used, or
     * else built-in defaults. Once onFinshed has run, appConfigVos is non-null.
     */
    public void requestAppConfig(ResponseCallback callback) {
        RequestParams params = new RequestParams();

        HttpClient.get("https://api.chat.example/tool/config", params, new ResponseCallback() {
            @Override
            public void success(String data) {
                AppConfigVo item = ResponseParser.getAppConfig(data);

                if (item != null) {
                    SharedPreferences sharedPreferences = MainApplication.getAppContext().getSharedPreferences ("sp_hiyou_userrelease",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("sp_hiyou_user_configrelease", data).apply();
                } else {
                    SharedPreferences sharedPreferences = MainApplication.getAppContext().getSharedPreferences ("sp_hiyou_userrelease",
                            Context.MODE_PRIVATE);

                    String content = sharedPreferences.getString("sp_hiyou_user_configrelease", "");
                    if (content.length() > 0) {
                        AppConfigVo model = ResponseParser.getAppConfig(content);
                        if (model != null) {
                            appConfigVos = model;
                            // This early return leaves out callback.success, so initLogger's
                            // success check does not run when the config comes from the stored
                            // copy.
                            return;
                        }
                    }

                    AppConfigVo model = new AppConfigVo();
                    // set default data
                    model.setGreet_limit(3);
                    model.setChat_fee_vip(1);
                    model.setAdd_friend_limit(3);
                    model.setAdd_friend_fee(80);
                    model.setClose_video_pop(5);
                    // This default of 2 free videos matches the fallback limit reachlimited uses
                    // while no config is loaded.
                    model.setFree_video(2);
                    model.setGreet_content("Hi");
                    model.setPrivacy_policy("");
                    model.setUser_agreement("");
                    model.setPayment_model(1);

                    item = model;

                }

                appConfigVos = item;

                if (callback != null) {
                    callback.success(data);
                }
            }

            @Override
            public void onFinshed() {
                // Fills the config from storage, or else from defaults, when success did not set
                // it, so later readers find a config.
                if (appConfigVos == null) {

                    SharedPreferences sharedPreferences = MainApplication.getAppContext().getSharedPreferences ("sp_hiyou_userrelease",
                            Context.MODE_PRIVATE);

                    String content = sharedPreferences.getString("sp_hiyou_user_configrelease", "");
                    if (content.length() > 0) {
                        AppConfigVo model = ResponseParser.getAppConfig(content);
                        if (model != null) {
                            appConfigVos = model;
                        }
                    }
                }

                if (appConfigVos == null) {
                    AppConfigVo model = new AppConfigVo();
                    // set default data
                    model.setGreet_limit(3);
                    model.setChat_fee_vip(1);
                    model.setAdd_friend_limit(3);
                    model.setAdd_friend_fee(80);
                    model.setClose_video_pop(5);
                    model.setFree_video(2);
                    model.setGreet_content("Hi");
                    model.setPrivacy_policy("");
                    model.setUser_agreement("");
                    model.setPayment_model(1);

                    appConfigVos = model;
                }

                if (callback != null) {
                    callback.onFinshed();
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                super.onError(errCode, msg);

                if (callback != null) {
                    callback.onError(errCode, msg);
                }
            }
        });
    }

    /**
     * Takes the next video URL from the first source that has one: the in-memory queue, then the
     * stored queue, then the server. After each removal the remainder is persisted. The callback
     * is called only on the server path.
     */
    public void requestVideo(ResponseCallback callback) {

        if (videoVosArrayList.size() > 0) {
            video = videoVosArrayList.remove(0).getUrl();
            LogUtil.debug("hhms","requestVideo  "+video);
            // When this removal empties the in-memory queue, the stored limit flag is set, and
            // reachlimited reports the limit from then on.
            if (videoVosArrayList.size() == 0) {
                MainApplication.getAppContext().getSharedPreferences ("sp_hiyou_userrelease",
                        Context.MODE_PRIVATE).edit().putBoolean("sp_hiyou_user_video_keyrelease", true).apply();
            }
            Gson g = new Gson();
            String pretty = g.toJson(videoVosArrayList);
            MainApplication.getAppContext().getSharedPreferences ("sp_hiyou_userrelease",
                    Context.MODE_PRIVATE).edit().putString("sp_hiyou_user_video_data_keyrelease", pretty).apply();
            return;
        } else {
            SharedPreferences sharedPreferences = MainApplication.getAppContext().getSharedPreferences ("sp_hiyou_userrelease",
                    Context.MODE_PRIVATE);

            String content = sharedPreferences.getString("sp_hiyou_user_video_data_keyrelease", "");
            // When a stored queue exists but parses to no entries, the method still returns here
            // and no server fetch happens.
            if (content.length() > 0) {

                videoVosArrayList = ResponseParser.getStoredVideoes(content);
                if (videoVosArrayList!=null){
                    if (videoVosArrayList.size() > 0) {
                        LogUtil.debug("hhms","requestVideo  "+videoVosArrayList);
                        video = videoVosArrayList.remove(0).getUrl();
                        LogUtil.debug("hhms","requestVideo  "+video);
                        Gson g = new Gson();
                        String pretty = g.toJson(videoVosArrayList);
                        MainApplication.getAppContext().getSharedPreferences ("sp_hiyou_userrelease",
                                Context.MODE_PRIVATE).edit().putString("sp_hiyou_user_video_data_keyrelease", pretty).apply();
                    }
                }


                return;
            }
        }

        RequestParams params = new RequestParams();
        HttpClient.get("https://api.chat.example/user/getVideo", params, new ResponseCallback() {
            @Override
            public void success(String data) {
                // A null response is passed on to the callback without touching the queue.
                if (data == null) {
                    if (callback != null) {
                        callback.success(data);
                    }

                    return;
                }
                ArrayList<VideoVo> list = ResponseParser.getVideoes(data);
                if (list != null) {
                    if (list.size() > 0) {
                        // New videos are appended behind any still queued, and the head is
                        // removed. This path does not set the limit flag.
                        videoVosArrayList.addAll(list);
                        VideoVo model = videoVosArrayList.remove(0);
                        video = model.getUrl();


                        Gson g = new Gson();
                        String pretty = g.toJson(videoVosArrayList);
                        MainApplication.getAppContext().getSharedPreferences ("sp_hiyou_userrelease",
                                Context.MODE_PRIVATE).edit().putString("sp_hiyou_user_video_data_keyrelease", pretty).apply();
                    }
                }

                if (callback != null) {
                    callback.success(data);
                }
            }

            @Override
            public void onFinshed() {
                if (callback != null) {
                    callback.onFinshed();
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                super.onError(errCode, msg);

                if (callback != null) {
                    callback.onError(errCode, msg);
                }
            }
        });
    }
}
