/*
 * Acts as the process-wide hub: onCreate sets up logging, activity tracking, the video player and
 * the real-time messaging provider. It then logs in an installed user and starts session work
 * through UserSessionManager. Other code reaches it through the static instance and appContext,
 * and through getters that forward to the RtmProvider, so those getters only work after onCreate
 * has built rtcManager. Foreground state comes from counting started and stopped activities.
 * Attribution with AppsFlyer starts only once an app config with a non-empty key exists, either at
 * launch or after the config request succeeds.
 */
package com.valneria.chat.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import common.http.HttpClient;
import common.http.HttpConfig;
import c.app.core.data.api.RequestParams;
import c.app.core.data.api.ResponseCallback;
import c.app.core.data.api.model.RtmProvider;
import c.app.core.debug.log.LogUtil;
import common.chat.app.data.manager.AppEventListener;
import common.chat.app.data.manager.DataManager;
import common.chat.app.data.manager.Tracker;
import common.chat.app.util.AppUtil;
import common.chat.app.session.SessionManager;
import common.chat.app.base.ActivityLifecycleListener;
import common.chat.app.base.Initializer;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.dueeeke.videoplayer.player.AndroidMediaPlayerFactory;
import com.dueeeke.videoplayer.player.VideoViewConfig;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.valneria.chat.udl.UserInfo;
import com.valneria.chat.udl.UserSessionManager;

import io.agora.rtc.RtcEngine;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmCallManager;
import io.agora.rtm.RtmClient;

import java.util.Map;

public class MainApplication extends Application {

    /**
     * Created during field initialisation of the application, which runs on the main thread, so
     * this Handler is bound to the main looper and postToMain runs work there.
     */
    public Handler mainHandler = new Handler();

    /**
     * Static and shared by all readers; set true when the started-activity count leaves zero and
     * false when it returns to zero.
     */
    public static boolean foreground = false;
    /**
     * Number of activities between onStart and onStop; zero means the app is in the background.
     */
    public int activityCount = 0;
    /**
     * Updated on every resume, so it holds the most recently resumed activity; nothing in this
     * class clears it when that activity stops.
     */
    public Activity currentActivity;

    public static Context appContext;

    public static MainApplication getInstance() {
        return instance;
    }

    public static MainApplication instance;

    public DataManager dataManager;
    public Tracker tracker;

    /**
     * Must exist before addEventListener, removeEventListener or the RTC and RTM getters are
     * called, since each of them dereferences it.
     */
    public RtmProvider rtcManager;

    public SessionManager sessionManager;

    public static UpdateManager updateManager;

    public static Context getAppContext() {
        return appContext;
    }


    public DataManager getDataManager() {
        return dataManager;
    }

    public RtmProvider getRtcManager() {
        return rtcManager;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }


    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    /**
     * Listeners are held by the RtmProvider, not here; pair each add with removeEventListener.
     */
    public void addEventListener(AppEventListener listener) {
        rtcManager.registerEventListener(listener);
    }

    public void removeEventListener(AppEventListener listener) {
        rtcManager.removeEventListener(listener);
    }

    public void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public Tracker getTracker() {
        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Installs a VM policy built with no checks enabled, which replaces any VM policy set
        // earlier in the process.
        StrictMode.setVmPolicy(
                new StrictMode.VmPolicy.Builder()
                        .build()
        );

        HttpConfig.enabled = false;
        LogUtil.init(false, 0);

        LogUtil.log("EcYi", "the first line log need put in UIThread for init logger handler ");
        //设置activity监听
        registerActivityCallbacks();
        // Set after registering the lifecycle callbacks but before Initializer.init and the
        // managers, so code run from those calls can already reach getInstance and getAppContext.
        instance = this;
        appContext = getApplicationContext();
        Initializer.init(this);


        VideoViewManager.setConfig(VideoViewConfig.newBuilder()
                .setPlayerFactory(AndroidMediaPlayerFactory.create())
                .build());

        //init rtc manager
        rtcManager = new RtmProvider(this);
        rtcManager.init();
        //init manager
        initManagers();
        UserInfo user = UserSessionManager.getInstance().installUser();
        UserSessionManager.getInstance().login(user);
        AppUtil.onAppCreate();
        UserSessionManager.getInstance().initLogger();
        UserSessionManager.getInstance().refreshVideo();
        UserSessionManager.getInstance().getChatGift();
        // When the app config is already loaded, AppsFlyer starts at once; otherwise the config is
        // requested and the same key check runs in the success callback. A null or empty key skips
        // attribution on both paths.
        if (UserSessionManager.getInstance().appConfigVos != null) {
            if (UserSessionManager.getInstance().appConfigVos.getAf_key() != null && UserSessionManager.getInstance().appConfigVos.getAf_key().length() > 0){
                initAppsFlyer(UserSessionManager.getInstance().appConfigVos.getAf_key());
            }
        } else {
            UserSessionManager.getInstance().requestAppConfig(new ResponseCallback() {
                @Override
                public void success(String data) {
                    // Re-read after the response; if appConfigVos is still null, nothing starts.
                    if (UserSessionManager.getInstance().appConfigVos != null) {
                        if (UserSessionManager.getInstance().appConfigVos.getAf_key() != null && UserSessionManager.getInstance().appConfigVos.getAf_key().length() > 0){
                            initAppsFlyer(UserSessionManager.getInstance().appConfigVos.getAf_key());
                        }

                    }
                }
            });
        }

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        logoutRtm();
    }

    /**
     * 渠道信息
     * @return 渠道名
     */
    public String getChannel() {
        LogUtil.log("getChannel", "start");
        String metaValue = null;
        try {
            // Reads the manifest meta-data. A missing key or empty value returns null, and so does
            // any exception, including a null metaData bundle, whose toString call throws and is
            // caught below.
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(this.getPackageName(),
                            PackageManager.GET_META_DATA);
            LogUtil.log("getChannel", "metaData:::"+appInfo.metaData.toString());
            metaValue = appInfo.metaData.getString("HIYOU_CHANNEL");
            LogUtil.log("getChannel", "content:::"+metaValue);
            if (!TextUtils.isEmpty(metaValue))
                return metaValue;
        } catch (Exception e) {
            LogUtil.log("getChannel", "err:::"+e.getLocalizedMessage());
            e.printStackTrace();

        }
        return null;
    }

    public final void initManagers() {
        // Both managers are replaced on every call; onCreate calls this once, after the
        // RtmProvider is initialised.
        dataManager = new DataManager(getApplicationContext());
        tracker = new Tracker();
    }

    public final void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleListener() {
            @Override public void onActivityResumed(Activity activity) {
                LogUtil.log("EcYi", "onActivityResumed" + activity.toString() );
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                LogUtil.log("EcYi", "onActivityStarted");
                // Counting rather than a flag handles overlapping transitions: with A open,
                // starting B takes the count to 2 and stopping A takes it to 1, so only when B
                // stops does it reach 0. resumBeat runs only on the 0 to 1 step.
                if (activityCount == 0) {
                    LogUtil.log("EcYi", "切到前台");
                    foreground = true;
                    UserSessionManager.getInstance().resumBeat();
                }
                activityCount++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                LogUtil.log("EcYi", "onActivityStopped");
                activityCount--;
                // The background work runs once per transition to zero, mirroring the single
                // resume on the way in.
                if (activityCount == 0) {
                    foreground = false;
                    LogUtil.log("EcYi", "退到后台");
                    AppUtil.onAppBackground();
                    UserSessionManager.getInstance().pauseBeat();
                }
            }
        });
    }

    public final void initAppsFlyer(String af_key) {
        // 初始化 AppsFlyer SDK

        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            // The listener only logs conversion and attribution results.
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d("LOG_TAG", "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet()) {
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + attributionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("LOG_TAG", "error onAttributionFailure : " + errorMessage);
            }
        };
        AppsFlyerLib.getInstance().init(af_key, conversionListener, getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(this);
        // Reports the user id together with the AppsFlyer device id after tracking starts. If
        // getUser() returns null, the dereference throws, the catch prints it and no report is
        // sent. The null callback means the response is ignored.
        try {
            RequestParams requestParams = new RequestParams();
            requestParams.addParam("user_id",UserSessionManager.getInstance().getUser().getUser_id());
            requestParams.addParam("appsflyer_id",AppsFlyerLib.getInstance().getAppsFlyerUID(this));
            HttpClient.post("https://api.server.example/log/registrationToken", requestParams, null);
        } catch ( Exception e) {
            e.printStackTrace();
        }
    }


    public RtmClient getRtmClient() {
        return rtcManager.getRtmClient();
    }

    public RtcEngine getRtcEngine() {
        return rtcManager.getRtcEngine();
    }

    public RtmCallManager getRtmCallManager() {
        return rtcManager.getRtmCallManager();
    }

    public final void logoutRtm(){

        // Destroys the static RTC engine before the RTM logout; the logout completes
        // asynchronously and its result is only logged.
        RtcEngine.destroy();
        RtmClient rtmClient = getRtmClient();
        rtmClient.logout(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                Log.i("EcYi", "rtm client logout success");
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.i("EcYi", "rtm client logout failed:" + errorInfo.getErrorDescription());
            }
        });
    }
}
