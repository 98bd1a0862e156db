/*
 * Shows one of many dialog-style fragments inside a single activity, picked by the PageType
 * carried in the launching intent. The static start helpers filter out some types, apply a
 * once-per-day and language rule for the nearby page, then launch with the type and an optional
 * Bundle. onInit copies those extras into fields, and initView builds the matching fragment. Along
 * the way, sex, anchor, VIP and app-config checks may put a Tip or RechargeVip5 fragment in its
 * place and overwrite pageType. onBackPressed and widgetClick later read that possibly overwritten
 * pageType to decide whether the screen may close, and currentFragment lets the shown fragment be
 * removed with a close animation.
 */
package com.valneria.chat.page;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import org.greenrobot.eventbus.EventBus;

import app.call.core.base.BaseActivity;
import app.call.core.base.BaseFragment;
import c.app.core.data.api.ResponseCallback;
import c.app.core.util.DeviceInfo;
import c.app.core.util.TimeUtil;
import c.app.core.util.ToastUtil;
import app.call.core.dialog.AccountInfoFragment;
import app.call.core.dialog.AddFriendFragment;
import app.call.core.dialog.BindPhoneFragment;
import app.call.core.dialog.BlacklistFragment;
import app.call.core.dialog.BlockedFragment;
import app.call.core.dialog.ChatUpFragment;
import app.call.core.dialog.CommentFragment;
import app.call.dialog.CountryPickerFragment;
import app.call.core.dialog.DateFragment;
import app.call.dialog.DiamondFragment;
import app.call.core.dialog.GiftFragment;
import app.call.core.dialog.GuardianFragment;
import app.call.core.dialog.HeartbeatFragment;
import app.call.core.dialog.IntimacyFragment;
import app.call.core.dialog.LeaveConfirmFragment;
import app.call.core.dialog.LimitedOfferFragment;
import app.call.core.dialog.NearbyFragment;
import app.call.core.dialog.OtherPartyBusyFragment;
import app.call.core.dialog.PayErrorFragment;
import app.call.dialog.PayFragment;
import app.call.core.dialog.PkVorgFragment;
import app.call.core.dialog.RechargeCoinFragment;
import app.call.core.dialog.RechargeResultFragment;
import app.call.core.dialog.RechargeSuccessFragment;
import app.call.core.dialog.RechargeVip2Fragment;
import app.call.core.dialog.RechargeVip3Fragment;
import app.call.core.dialog.RechargeVip4Fragment;
import app.call.core.dialog.RechargeVip5Fragment;
import app.call.core.dialog.RechargeVipFragment;
import app.call.core.dialog.ReportFragment;
import app.call.core.dialog.RewardFragment;
import app.call.core.dialog.SexChangeFragment;
import app.call.core.dialog.SexFragment;
import app.call.core.dialog.TipFragment;
import app.call.core.dialog.UpdateFragment;
import app.call.dialog.VideoCallDialog;
import app.call.core.dialog.VideoLimitFragment;
import app.call.dialog.VipExchangeDialog;
import app.call.core.dialog.WinGameFragment;
import app.call.core.dialog.ZhuboFragment;

import app.nearby.NearbyPlaceholder;

import com.valneria.chat.R;
import com.valneria.chat.main.MainApplication;
import com.valneria.chat.udl.UserSessionManager;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;

public class EventTracker extends BaseActivity {

    /**
     * Each constant selects one fragment in initView. Several also change back-press or root-tap
     * behaviour, so adding a constant means adding a switch case and checking the lists in
     * onBackPressed and widgetClick.
     */
    public enum PageType {
        Gift, Lock, AddFriend, NearBy, AccountInfo, Date, Report, Blacklist, Update, RechargeCoin, RechargeVIP, RechargeDimond, Payway, Call,
        Zhubo, Blocked, Tip, PayError, SexChange, Sex, Country, RechargeSuccess, Reward, LimitedOffer, reachvideolimit, RechargeVIP2, RechargeVIP3, RechargeVIP4, RechargeVIP5, RechargeVIP6, RechargeVIP7, RechargeResult, BindPhone,
        WinGame, Comment, OtherPartyBusy, LeaveConfirm, VideoOpenVIP, PKVORG, ChatUp, Heartbeat, Guardian, Intimacy
    };

    /**
     * Set from the intent in onInit but rewritten in initView when a gate swaps the page, for
     * example to Tip. Back and tap handling therefore see the page actually shown, not the one
     * requested.
     */
    private PageType pageType;
    /**
     * Null when the activity was launched through an overload that puts no "args" extra, because
     * getBundle returns null for a missing key.
     */
    private Bundle args;
    /**
     * The fragment added by the last committed or pending transaction in initView;
     * removeCurrentFragment removes it and does nothing while it is null.
     */
    private BaseFragment currentFragment;

    @Override
    public int getLayoutId() {
        return R.layout.fpspjbgtvnxrwdbktjnkypgddb;
    }

    @Override
    public String[] getNeededPermissions() {
        // An empty array means this screen asks for no runtime permissions.
        return new String[0];
    }

    /**
     * Launches without arguments. Call is never launched here, and NearBy is suppressed for a "zh"
     * device language or when it was already shown today.
     */
    public static void start(Context context, PageType pageType) {
        if (null == context) {
            return;
        }
        if (pageType == PageType.Call) {
            return;
        }

        // The language test comes before the daily stamp below, so a launch suppressed by language
        // does not use up the day's one showing.
        if (pageType == PageType.NearBy || pageType == PageType.Call) {
            if (DeviceInfo.getLanguage().equals("zh")) {
                return;
            }
        }
        // The nearby page is shown at most once per day
        if (pageType == PageType.NearBy){
            // The stored value is the date string of the last showing. If it equals
            // TimeUtil.getCurrentDate() the launch is dropped; otherwise today is written first,
            // so a second call on the same day returns here.
            SharedPreferences preferences = MainApplication.getAppContext().getSharedPreferences("sp_hiyou_userrelease", Context.MODE_PRIVATE);
            String nearbyDate = preferences.getString("hy_pk_user_nearby_daterelease", "");
            String formatTime = TimeUtil.getCurrentDate();
            if (nearbyDate.equals(formatTime)){
                return;
            }
            // apply() writes asynchronously, but the in-memory preferences are updated at once, so
            // an immediate second call already sees today's date.
            MainApplication.getAppContext().getSharedPreferences("sp_hiyou_userrelease", Context.MODE_PRIVATE).edit().putString("hy_pk_user_nearby_daterelease", formatTime).apply();
        }

        // The type travels as a Serializable enum extra under "type", which onInit reads back with
        // the same key.
        Intent intent = new Intent(context, EventTracker.class);
        intent.putExtra("type", pageType);
        // API 24 and newer get the scene-transition bundle.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // The scene-transition bundle casts the context to Activity, so on these API levels
            // the caller must pass an Activity; on older levels any Context works.
            context.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(((Activity) context)).toBundle());
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Unlike start, this skips the NearBy language and daily checks. It always casts the context
     * to Activity, so a non-Activity context throws.
     */
    public static void startForResult(Context context, PageType pageType, int code) {
        if (null == context) {
            return;
        }

        if (pageType == PageType.Call) {
            return;
        }

        Intent intent = new Intent(context, EventTracker.class);
        intent.putExtra("type", pageType);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            ((Activity) context).startActivityForResult(intent, code, ActivityOptions.makeSceneTransitionAnimation(((Activity) context)).toBundle());
        } else {
            ((Activity) context).startActivityForResult(intent, code);
        }
    }

    /**
     * Same gating as the two-argument start, plus the Bundle stored under "args" for the fragment
     * factories in initView.
     */
    public static void start(Context context, PageType pageType, Bundle args) {
        if (null == context) {
            return;
        }

        if (pageType == PageType.Call) {
            return;
        }
        if (pageType == PageType.NearBy || pageType == PageType.Call) {
            if (DeviceInfo.getLanguage().equals("zh")) {
                return;
            }
        }
        // The nearby page is shown at most once per day
        if (pageType == PageType.NearBy){
            SharedPreferences preferences = MainApplication.getAppContext().getSharedPreferences("sp_hiyou_userrelease", Context.MODE_PRIVATE);
            String nearbyDate = preferences.getString("hy_pk_user_nearby_daterelease", "");
            String formatTime = TimeUtil.getCurrentDate();

            if (nearbyDate.equals(formatTime)){
                return;
            }
            MainApplication.getAppContext().getSharedPreferences("sp_hiyou_userrelease", Context.MODE_PRIVATE).edit().putString("hy_pk_user_nearby_daterelease", formatTime).apply();
        }

        Intent intent = new Intent(context, EventTracker.class);
        intent.putExtra("type", pageType);
        intent.putExtra("args", args);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            context.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(((Activity) context)).toBundle());
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Result-returning launch with arguments; like the other startForResult it applies no NearBy
     * rules and needs an Activity context.
     */
    public static void startForResult(Context context, PageType pageType, Bundle args, int code) {
        if (null == context) {
            return;
        }
        if (pageType == PageType.Call) {
            return;
        }
        Intent intent = new Intent(context, EventTracker.class);
        intent.putExtra("type", pageType);
        intent.putExtra("args", args);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            ((Activity) context).startActivityForResult(intent, code, ActivityOptions.makeSceneTransitionAnimation(((Activity) context)).toBundle());
        } else {
            ((Activity) context).startActivityForResult(intent, code);
        }
    }


    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        // With no extras both fields stay at their previous value, null on a fresh instance.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            pageType = (PageType) data.get("type");
            args = data.getBundle("args");
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Calling this after super.finish() replaces the exit animation with none, so the
        // fragment's own close animation is the only visible transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void initView() {
        setScreenRoate(true);
        // setStatusBarColor exists only from API 21. The layout flags let content draw under a
        // transparent status bar without resizing when the bar toggles.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            getWindow().getDecorView().setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        BaseFragment f = null;
        // The activity itself is the click listener, and widgetClick below acts on this id to
        // dismiss taps outside the content.
        findView(R.id.root).setOnClickListener(this);
        // One transaction is built for all cases. Most cases only assign f and fall through to the
        // shared add, show and commit at the end; gated cases commit early and return.
        final FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        // fragment open transition
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Enter and exit animations for the fragment being added; removeCurrentFragment sets the
        // same pair for removal.
        transaction.setCustomAnimations(R.anim.wfnmvwdrmhynbckwqzlhg, R.anim.zhokcrpqcbprab);
        switch (pageType) {
            case Gift:
                f = GiftFragment.newInstance(args);
                break;
            case Lock:
                f = LockFragment.newInstance();
                break;
            case AddFriend:
                // Anchor gate, repeated for several payment pages. A user with sex 1 whose
                // is_zhubo is not 2 gets a Tip instead. For example, sex 1 with is_zhubo 0 sees
                // the tip, while sex 1 with is_zhubo 2, or sex 0, continues to the requested page.
                if (UserSessionManager.getInstance().getUser().getSex() == 1 && UserSessionManager.getInstance().getUser().getIs_zhubo() != 2) {
                    // pageType becomes Tip so that a tap on the root dismisses the tip, because
                    // Tip is not in widgetClick's keep-open list.
                    pageType = PageType.Tip;
                    args.putString("hy_pk_tiprelease", "At present,authentication is required to become an anchor");
                    f = TipFragment.newInstance(args);
                    transaction.add(R.id.fl_content, f);
                    transaction.show(f);
                    currentFragment = f;
                    transaction.commit();
                    return;
                }

                // VIP users (is_vip 1) skip the daily add-friend limit entirely and fall to the
                // shared commit at the end of initView.
                if(UserSessionManager.getInstance().getUser().getIs_vip() == 1) {
                    f = AddFriendFragment.newInstance();
                }else{

                    // The preference key ends with today's date, so the counter starts at 0 each
                    // day. A one-element final array lets the anonymous runnables and callback
                    // below read the value taken at this moment.
                    final int[] addFriendCount = {MainApplication.getAppContext().getSharedPreferences("sp_hiyou_userrelease", Context.MODE_PRIVATE).getInt("sp_hiyou_user_config_datareleasesp_hiyou_user_config_data_add_friend_limitrelease" + TimeUtil.getCurrentDate(), 0)};

                    // With the config already loaded, the limit check runs now. If the limit is 5,
                    // a stored count of 4 shows AddFriend, while a count of 5 fails 5 < 5 and
                    // shows the VIP offer instead.
                    if (UserSessionManager.getInstance().appConfigVos != null ) {
                        // When called on the UI thread, runOnUiThread runs the chosen runnable
                        // inline, which is what lets the commit just after it include the added
                        // fragment.
                        runOnUiThread(addFriendCount[0] < (UserSessionManager.getInstance().appConfigVos.getAdd_friend_limit()) ? new Runnable() {
                            @Override
                            public void run() {
                                AddFriendFragment fragment = AddFriendFragment.newInstance();
                                transaction.add(R.id.fl_content, fragment);
                                transaction.show(fragment);
                                currentFragment = fragment;
                            }
                        } : new Runnable() {
                            @Override
                            public void run() {
                                // pageType becomes RechargeVIP5 so the offer is treated as a
                                // payment page: root taps do not close it.
                                pageType = PageType.RechargeVIP5;
                                args.putString("start_act_data_two", "Only VIP users can Add More Friend !");
                                RechargeVip5Fragment f = RechargeVip5Fragment.newInstance(args);
                                transaction.add(R.id.fl_content, f);
                                transaction.show(f);
                                currentFragment = f;
                            }
                        });
                        transaction.commit();
                        return;
                    }
                    // Without config the page cannot be chosen yet, so the transaction stays open
                    // and is committed inside whichever runnable runs after the config request
                    // succeeds.
                    UserSessionManager.getInstance().requestAppConfig(new ResponseCallback<String>() {
                        @Override
                        public void success(String object) {

                            // If the request succeeds but config is still null, neither runnable
                            // runs, nothing is committed, and the activity stays without content.
                            if (UserSessionManager.getInstance().appConfigVos != null) {
                                runOnUiThread((addFriendCount[0] < UserSessionManager.getInstance().appConfigVos.getAdd_friend_limit()) ? new Runnable() {
                                    @Override
                                    public void run() {
                                        AddFriendFragment fragment = AddFriendFragment.newInstance();
                                        transaction.add(R.id.fl_content, fragment);
                                        transaction.show(fragment);
                                        currentFragment = fragment;
                                        transaction.commit();
                                    }
                                } : new Runnable() {
                                    @Override
                                    public void run() {
                                        pageType = PageType.RechargeVIP5;
                                        args.putString("start_act_data_two", "Only VIP users can Add More Friend !");
                                        RechargeVip5Fragment f = RechargeVip5Fragment.newInstance(args);
                                        transaction.add(R.id.fl_content, f);
                                        transaction.show(f);
                                        currentFragment = f;
                                        transaction.commit();
                                    }
                                });
                            }
                        }
                    });
                    // Returning here skips the shared commit, which would otherwise commit the
                    // transaction before the deferred fragment was added.
                    return;
                }
                break;
            case NearBy:
                f = NearbyFragment.newInstance();
                break;
            case AccountInfo:
                f = AccountInfoFragment.newInstance();
                break;
            case Date:
                f = DateFragment.newInstance();
                break;
            case Report:
                // Report and Blacklist are built with empty strings rather than args, so any
                // Bundle passed for them is ignored.
                f = ReportFragment.newInstance("", "");
                break;
            case Blacklist:
                f = BlacklistFragment.newInstance("");
                break;
            case Update:
                f = UpdateFragment.newInstance(args);
                break;
            case RechargeVIP:
                if (UserSessionManager.getInstance().getUser().getSex() == 1 && UserSessionManager.getInstance().getUser().getIs_zhubo() != 2) {
                    pageType = PageType.Tip;
                    args.putString("hy_pk_tiprelease", "At present,authentication is required to become an anchor");
                    f = TipFragment.newInstance(args);
                    transaction.add(R.id.fl_content, f);
                    transaction.show(f);
                    currentFragment = f;
                    transaction.commit();
                    return;
                }
                f = RechargeVipFragment.newInstance(args);
                break;
            case RechargeCoin:
                if (UserSessionManager.getInstance().getUser().getSex() == 1 && UserSessionManager.getInstance().getUser().getIs_zhubo() != 2) {
                    pageType = PageType.Tip;
                    args.putString("hy_pk_tiprelease", "At present,authentication is required to become an anchor");
                    f = TipFragment.newInstance(args);
                    transaction.add(R.id.fl_content, f);
                    transaction.show(f);
                    currentFragment = f;
                    transaction.commit();
                    return;
                }

                f = RechargeCoinFragment.newInstance(args);
                break;
            case RechargeDimond:
                if (UserSessionManager.getInstance().getUser().getSex() == 1 && UserSessionManager.getInstance().getUser().getIs_zhubo() != 2) {
                    pageType = PageType.Tip;
                    args.putString("hy_pk_tiprelease", "At present,authentication is required to become an anchor");
                    f = TipFragment.newInstance(args);
                    transaction.add(R.id.fl_content, f);
                    transaction.show(f);
                    currentFragment = f;
                    transaction.commit();
                    return;
                }

                // After the anchor gate, a non-VIP (is_vip 0), non-anchor user gets the VIP offer
                // instead of the diamond page when payment_model is 1 or 4. Any other model, or a
                // VIP user, reaches DiamondFragment. pageType stays RechargeDimond here.
                if (UserSessionManager.getInstance().appConfigVos != null && (UserSessionManager.getInstance().appConfigVos.getPayment_model() == 1 || UserSessionManager.getInstance().appConfigVos.getPayment_model() == 4) && UserSessionManager.getInstance().getUser().getIs_vip() == 0 && UserSessionManager.getInstance().getUser().getIs_zhubo() != 2) {
                    args.putString("start_act_data_two", "Only VIP users can do this method");
                    f = RechargeVip5Fragment.newInstance(args);
                    break;
                }

                f = DiamondFragment.newInstance(args);
                break;
            case Payway:
                f = PayFragment.newInstance(args);
                break;
            case Call:
                // The start helpers shown here return early for Call, so this case runs only for
                // an intent that already carries Call.
                f = VideoCallDialog.newInstance(args);
                break;
            case Zhubo:
                f = ZhuboFragment.newInstance();
                break;
            case Blocked:
                f = BlockedFragment.newInstance();
                break;
            case Tip:
                f = TipFragment.newInstance(args);
                break;
            case PayError:
                f = PayErrorFragment.newInstance(args);
                break;
            case Sex:
                f = SexFragment.newInstance(args);
                break;
            case SexChange:
                f = SexChangeFragment.newInstance(args);
                break;
            case WinGame:
                f = WinGameFragment.newInstance(args);
                break;
            case Country:
                f = CountryPickerFragment.newInstance(args);
                break;
            case RechargeSuccess:
                f = RechargeSuccessFragment.newInstance(args);
                break;
            case Reward:
                f = RewardFragment.newInstance(args);
                break;
            case LimitedOffer:
                f = LimitedOfferFragment.newInstance(args);
                break;
            case reachvideolimit:
                f = VideoLimitFragment.newInstance(args);
                break;
            case RechargeVIP2:
                if (UserSessionManager.getInstance().getUser().getSex() == 1 && UserSessionManager.getInstance().getUser().getIs_zhubo() != 2) {
                    pageType = PageType.Tip;
                    args.putString("hy_pk_tiprelease", "At present,authentication is required to become an anchor");
                    f = TipFragment.newInstance(args);
                    transaction.add(R.id.fl_content, f);
                    transaction.show(f);
                    currentFragment = f;
                    transaction.commit();
                    return;
                }
                f = RechargeVip2Fragment.newInstance(args);
                break;
            case RechargeVIP3:

                if (UserSessionManager.getInstance().getUser().getSex() == 1 && UserSessionManager.getInstance().getUser().getIs_zhubo() != 2) {
                    pageType = PageType.Tip;
                    args.putString("hy_pk_tiprelease", "At present,authentication is required to become an anchor");
                    f = TipFragment.newInstance(args);
                    transaction.add(R.id.fl_content, f);
                    transaction.show(f);
                    currentFragment = f;
                    transaction.commit();
                    return;
                }

                f = RechargeVip3Fragment.newInstance(args);
                break;
            case RechargeVIP4:
                if (UserSessionManager.getInstance().getUser().getSex() == 1 && UserSessionManager.getInstance().getUser().getIs_zhubo() != 2) {
                    pageType = PageType.Tip;
                    args.putString("hy_pk_tiprelease", "At present,authentication is required to become an anchor");
                    f = TipFragment.newInstance(args);
                    transaction.add(R.id.fl_content, f);
                    transaction.show(f);
                    currentFragment = f;
                    transaction.commit();
                    return;
                }
                f = RechargeVip4Fragment.newInstance(args);
                break;
            case RechargeVIP5:
                if (UserSessionManager.getInstance().getUser().getSex() == 1 && UserSessionManager.getInstance().getUser().getIs_zhubo() != 2) {
                    pageType = PageType.Tip;
                    args.putString("hy_pk_tiprelease", "At present,authentication is required to become an anchor");
                    f = TipFragment.newInstance(args);
                    transaction.add(R.id.fl_content, f);
                    transaction.show(f);
                    currentFragment = f;
                    transaction.commit();
                    return;
                }
                f = RechargeVip5Fragment.newInstance(args);
                break;
            case RechargeVIP6:

                if (UserSessionManager.getInstance().getUser().getSex() == 1 && UserSessionManager.getInstance().getUser().getIs_zhubo() != 2) {
                    pageType = PageType.Tip;
                    args.putString("hy_pk_tiprelease", "At present,authentication is required to become an anchor");
                    f = TipFragment.newInstance(args);
                    transaction.add(R.id.fl_content, f);
                    transaction.show(f);
                    currentFragment = f;
                    transaction.commit();
                    return;
                }
                f = VipExchangeDialog.newInstance(args);
                break;
            // VideoOpenVIP shares RechargeVIP7's path: the anchor gate, then RechargeVip5Fragment
            // with the original args.
            case VideoOpenVIP:
            case RechargeVIP7:

                if (UserSessionManager.getInstance().getUser().getSex() == 1 && UserSessionManager.getInstance().getUser().getIs_zhubo() != 2) {
                    pageType = PageType.Tip;
                    args.putString("hy_pk_tiprelease", "At present,authentication is required to become an anchor");
                    f = TipFragment.newInstance(args);
                    transaction.add(R.id.fl_content, f);
                    transaction.show(f);
                    currentFragment = f;
                    transaction.commit();
                    return;
                }
                f = RechargeVip5Fragment.newInstance(args);
                break;

            case RechargeResult:
                f = RechargeResultFragment.newInstance(args);
                break;
            case BindPhone:
                f = BindPhoneFragment.newInstance(args);
                break;
            case Comment:
                f = CommentFragment.newInstance(args);
                break;
            case OtherPartyBusy:
                f = OtherPartyBusyFragment.newInstance(args);
                break;
            case LeaveConfirm:
                f = LeaveConfirmFragment.newInstance(args);
                break;
            case PKVORG:
                f = PkVorgFragment.newInstance(args);
                break;
            case ChatUp:
                f = ChatUpFragment.newInstance(args);
                break;
            case Heartbeat:
                f = HeartbeatFragment.newInstance(args);
                break;
            case Guardian:
                f = GuardianFragment.newInstance(args);
                break;
            case Intimacy:
                f = IntimacyFragment.newInstance(args);
                break;
            // Any constant without its own case commits an empty transaction, leaving the activity
            // with no fragment and currentFragment null.
            default:
                transaction.commit();
                return;
        }

        // Shared tail for every case that only assigned f. currentFragment is set before commit so
        // a back press right after can remove it.
        transaction.add(R.id.fl_content, f);
        transaction.show(f);
        currentFragment = f;
        transaction.commit();
    }

    @Override
    public void initData() {

    }

    /**
     * Left empty: this screen reacts to none of the RTC or messaging callbacks declared here or
     * below.
     */
    @Override
    public void onFacePositionChanged(int uid, int state, IRtcEngineEventHandler.AgoraFacePositionInfo[] positionInfos) {

    }

    @Override
    public void onUserMuted(int uid, boolean muted) {

    }

    @Override
    public void onRtcMessage(String channel) {

    }

    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are only passed to the base class; hosted fragments must handle their own
        // results.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        try{
            // The two liveness checks stop back handling once the activity is tearing down, when
            // fragment transactions and new launches can fail.
            if (this.isFinishing()) {
                return;
            }
            if (!isAlive()) {
                return;
            }
            // Back is swallowed on the Blocked page, so it can only close through its fragment.
            if (pageType == PageType.Blocked) {
                return;
            }
            // On these payment pages, when launched with start_act_data "1" and the user is
            // neither VIP nor anchor (is_zhubo 2), a NearbyPlaceholder event is posted before
            // closing.
            if (pageType == PageType.RechargeVIP || pageType == PageType.RechargeVIP2 || pageType == PageType.RechargeVIP3 ||
                    pageType == PageType.RechargeVIP4 || pageType == PageType.Payway) {
                if (args != null && (args.getString("start_act_data") != null && (args.getString("start_act_data").equals("1")))) {
                    if (UserSessionManager.getInstance().getUser().getIs_vip() != 1 && UserSessionManager.getInstance().getUser().getIs_zhubo() != 2) {
                        EventBus.getDefault().post(new NearbyPlaceholder());
                    }
                }
            }
            // For a forced update, back opens a Tip explaining the forced update and returns, so
            // the update page is not closed. For an update that is still downloading, a toast is
            // shown and the page then closes normally.
            if (pageType == PageType.Update) {
                if (MainApplication.getInstance().updateManager != null && MainApplication.getInstance().updateManager.isForceUpdate()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("hy_pk_tiprelease", "This version has some big change , so you are force to update it");
                    start(this, EventTracker.PageType.Tip, bundle);
                    return;
                }
                if (MainApplication.getInstance().updateManager != null && MainApplication.getInstance().updateManager.isDownloading()) {
                    ToastUtil.show("This downloading will continue in the background and install immediately after it", 4);
                }
            }
            // The fragment is removed with its close animation before the activity finishes.
            // finish() also clears the activity transition, so only that animation plays.
            overridePendingTransition(0,0);
            removeCurrentFragment();
            super.onBackPressed();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Does nothing once the activity is finishing or no longer alive, because a transaction on a
     * dead activity can throw, or while no fragment is shown yet.
     */
    public final void removeCurrentFragment() {
        if (this.isFinishing()) {
            return;
        }
        if (!isAlive()) {
            return;
        }
        if (currentFragment == null) {
            return;
        }

        // The activity is still alive here, so the removal uses its own transaction with the close
        // transition and the same animation pair used on open.
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        // fragment close transition
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        transaction.setCustomAnimations(R.anim.wfnmvwdrmhynbckwqzlhg, R.anim.zhokcrpqcbprab);
        transaction.remove(currentFragment);
        transaction.commit();
    }


    @Override
    public void widgetClick(View v) {
        // A tap on the root, outside the fragment content, closes the page except on the payment
        // and offer pages listed. Pages such as Tip, Gift or RechargeVIP7 close on such a tap,
        // while RechargeVIP5, including an AddFriend page turned into it, stays open.
        if (v.getId() == R.id.root) {
            if (pageType != PageType.RechargeVIP && pageType != PageType.Payway &&
                    pageType != PageType.RechargeCoin && pageType != PageType.RechargeDimond
                    && pageType != PageType.Reward && pageType != PageType.LimitedOffer && pageType != PageType.reachvideolimit
                    && pageType != PageType.RechargeVIP2 && pageType != PageType.RechargeVIP3 && pageType != PageType.RechargeVIP4 && pageType != PageType.RechargeVIP5
                    && pageType != PageType.RechargeVIP6 && pageType != PageType.BindPhone)
                onBackPressed();
        }
    }


    @Override
    public void onImageMessageReceived(RtmImageMessage rtmImageMessage, RtmChannelMember rtmChannelMember) {
    }


    @Override
    public void onFileMessageReceived(RtmFileMessage rtmFileMessage, RtmChannelMember rtmChannelMember) {
    }

    /**
     * Returns the current value, which may already be the Tip or RechargeVIP5 substitute chosen in
     * initView rather than the type the activity was launched with.
     */
    public PageType getPageType() {
        return pageType;
    }
}
