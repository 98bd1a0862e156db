/*
 * Presents a VIP exchange dialog that lets the user spend diamonds on one of several VIP fee
 * types, alongside a greeting from another user identified by userId. userId comes from the
 * arguments, or from a fallback set in initViews. refreshData logs the view, shows the diamond
 * balance, picks a fee template from the registration time and loads the greeting user's avatar
 * and nickname. The fee list is fetched into rechargeList, which a three-column RechargeAdapter
 * shares; the adapter's selected position decides which fee type is exchanged on confirm. EventBus
 * events refresh the balance between onCreate and onDestroy.
 */
package app.call.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.valneria.chat.R;
import com.valneria.chat.main.MainApplication;
import com.valneria.chat.main.recharge.RechargeActivity;
import com.valneria.chat.page.EventTracker;
import com.valneria.chat.udl.UserSessionManager;
import com.valneria.chat.udl.UserInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import common.http.HttpClient;
import app.call.core.base.BaseFragment;
import c.app.core.data.api.RequestParams;
import c.app.core.data.api.ResponseCallback;
import c.app.core.data.api.ResponseParser;
import core.lib.app.network.api.model.FeeType;
import c.app.core.data.api.model.OtherUserInfo;
import core.lib.app.ui.adapter.RechargeAdapter;
import app.adapters.RankingPlaceholder;
import c.app.core.util.TimeUtil;

public class VipExchangeDialog extends BaseFragment {

    public CircleImageView avatarPlaceholder;
    public CircleImageView avatarImage;
    public TextView greetingText;
    public TextView tipText;
    public TextView descText;
    public TextView googleTip;
    public RecyclerView recyclerView;
    public RechargeAdapter rechargeAdapter;
    public LinearLayout bottomContainer;
    public TextView confirmButton;
    public ProgressBar progressBar;
    public TextView diamondText;
    /**
     * Starts empty; onReadArguments may set it to null when the key is absent, and initViews
     * treats null like empty.
     */
    public String userId = "";
    /**
     * Shared by reference with rechargeAdapter; loadFeeTypes appends to it, and confirm indexes it
     * with the adapter's selected position.
     */
    public ArrayList<FeeType> rechargeList = new ArrayList<>();
    /**
     * Updated after each handled click and compared in onViewClick to drop clicks that come less
     * than one unit of TimeUtil.getTimestamp() apart.
     */
    public long lastClickTime;

    public static VipExchangeDialog newInstance(Bundle args) {
        VipExchangeDialog fragment = new VipExchangeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStateChanged(int state, boolean prop) {

    }

    @Override
    public void onReadArguments(Bundle arguments) {
        if (arguments != null) {
            try {
                // Bundle.getString returns null for a missing key rather than throwing.
                userId = arguments.getString("start_act_data");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onViewClick(View v) {
        // For example, with lastClickTime 100, a click at timestamp 100 is ignored and one at 101
        // passes; ignored clicks return before lastClickTime is updated.
        if (TimeUtil.getTimestamp() - lastClickTime < 1) {
            return;
        }

        switch (v.getId()) {
            case R.id.img_close:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                    // The cancelled result is set right after the back press.
                    getActivity().setResult(Activity.RESULT_CANCELED);
                }
                break;
            case R.id.tv_diamond:
                openPage(getContext(), RechargeActivity.class);
                break;
            case R.id.ll_bottom_container:
            case R.id.tv_confirm:
                try {
                    // Exchanges the fee type at the adapter's selected position; if the list is
                    // still empty, get throws and the catch below only prints it, so nothing is
                    // sent.
                    exchangeVip(rechargeList.get(rechargeAdapter.getSelectedPosition()).getFee_type_id(), new ResponseCallback() {
                        @Override
                        public void success(String response) {
                            Bundle data = new Bundle();
                            data.putString("hy_pk_tiprelease", "Exchange VIP Successful!");
                            EventTracker.start(getContext(), EventTracker.PageType.Tip, data);
                            // On success the user's own info is requested again with no callback,
                            // and then the activity is finished.
                            UserSessionManager.getInstance().requestMineUserInfo(null);
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }

                        @Override
                        public void onError(int code, String desc) {
                            super.onError(code, desc);
                            // Any failure of the exchange opens the recharge page.
                            openPage(getContext(), RechargeActivity.class);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        lastClickTime = TimeUtil.getTimestamp();
    }

    @Override
    public String[] getRequiredPermissions() {
        return new String[0];
    }

    @Override
    public void refreshData() {
        // Logs the pop-up view against the greeting user's id each time data is refreshed.
        UserSessionManager.getInstance().postLog("vip_pop", userId, null);

        updateDiamondText(UserSessionManager.getInstance().getUser());

        // Starts the fee list load; the progress bar stays visible until that request finishes.
        loadTemplateByRegisterTime();

        OtherUserInfo otherUserInfo = UserSessionManager.getInstance().fetchCachedOtherUserInfo(userId);
        tipText.setText("Let’s  have call right now!");
        if (otherUserInfo != null && otherUserInfo.getUser_info() != null) {
            RequestOptions options = new RequestOptions().priority(Priority.HIGH);
            // A variant URL, built by appending a suffix to the avatar, loads at high priority
            // into the placeholder view, while the plain avatar loads into the main image.
            Glide.with(this).load(otherUserInfo.getUser_info().getAvatar() + "!20-20").apply(options).into(avatarPlaceholder);
            Glide.with(this).load(otherUserInfo.getUser_info().getAvatar()).into(avatarImage);
            String myName = String.format(Locale.getDefault(), "%s%s", "My name is ", otherUserInfo.getUser_info().getNickname());
            SpannableString spannableString = new SpannableString(myName);
            // "My name is " is 11 characters, so the span from 11 to the end colors only the
            // nickname. For example, "My name is Ana" has length 14 and indexes 11 to 14 are
            // colored. A null nickname is formatted as the text "null".
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4F96")),
                    11, myName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            greetingText.setText(spannableString);
        } else {
            UserSessionManager.getInstance().requestOtherUserInfo(userId, new ResponseCallback() {
                @Override
                public void success(String response) {
                    // As in the cached branch, the cache is read after the request instead of
                    // parsing the response.
                    OtherUserInfo otherUserInfo = UserSessionManager.getInstance().fetchCachedOtherUserInfo(userId);
                    // The page may have been closed while the request ran.
                    if (otherUserInfo != null && otherUserInfo.getUser_info() != null && getActivity() != null) {
                        RequestOptions options = new RequestOptions().priority(Priority.HIGH);
                        Glide.with(VipExchangeDialog.this).load(otherUserInfo.getUser_info().getAvatar() + "!20-20").apply(options).into(avatarPlaceholder);
                        Glide.with(VipExchangeDialog.this).load(otherUserInfo.getUser_info().getAvatar()).into(avatarImage);
                        String myName = String.format(Locale.getDefault(), "%s%s", "My name is ", otherUserInfo.getUser_info().getNickname());
                        SpannableString spannableString = new SpannableString(myName);
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4F96")),
                                11, myName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        greetingText.setText(spannableString);
                    }
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_vip_exchange;
    }

    @Override
    public void initViews() {
        // If userId is null or empty, the configured default user is used when app config is
        // loaded. Otherwise a fixed id is used and app config is requested with no callback.
        if (userId == null || userId.length() <= 0) {
            if (UserSessionManager.getInstance().appConfigVos != null) {
                userId = UserSessionManager.getInstance().appConfigVos.getVip_default_user();
            } else {
                userId = "11325";
                UserSessionManager.getInstance().requestAppConfig(null);
            }
        }

        bottomContainer = (LinearLayout) findView(R.id.ll_bottom_container);
        avatarPlaceholder = (CircleImageView) findView(R.id.img_header_placeholder);
        avatarImage = (CircleImageView) findView(R.id.img_header);
        greetingText = (TextView) findView(R.id.tv_dialog1);
        tipText = (TextView) findView(R.id.tv_dialog2);
        descText = (TextView) findView(R.id.tv_dialog3);
        googleTip = (TextView) findView(R.id.google_tip);
        diamondText = (TextView) findView(R.id.tv_diamond);
        // The channel check has no effect; the Google tip is always hidden
        MainApplication.getInstance().getChannel().equals("C10001");
        googleTip.setVisibility(View.GONE);

        progressBar = (ProgressBar) findView(R.id.progress_bar);
        recyclerView = (RecyclerView) findView(R.id.rc_view);
        // Fee types are laid out three per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));

        rechargeAdapter = new RechargeAdapter(rechargeList);
        // Selecting a fee shows its description in descText.
        rechargeAdapter.setOnItemSelectedListener(new RechargeAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                FeeType feeType = rechargeList.get(position);
                descText.setText(feeType.getFee_desc());
            }
        });
        recyclerView.setAdapter(rechargeAdapter);

        findView(R.id.img_close).setOnClickListener(this);
        diamondText = (TextView) findView(R.id.tv_diamond);
        diamondText.setOnClickListener(this);

        confirmButton = (TextView) findView(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);

        bottomContainer.setOnClickListener(this);
    }

    /**
     * Picks the fee template by whether the registration activity period is still running.
     */
    public final void loadTemplateByRegisterTime() {
        // Shown here and hidden by loadFeeTypes' onFinshed, or by the config error branch below.
        progressBar.setVisibility(View.VISIBLE);

        if (UserSessionManager.getInstance().appConfigVos != null) {
            Log.v("mshhhhh",
                    String.format(Locale.getDefault(), "retime %d,hh %d, currentTime %d",
                            UserSessionManager.getInstance().getUser().getRegister_time(), UserSessionManager.getInstance().getUser().getRegister_time() + UserSessionManager.getInstance().appConfigVos.getActivity_time(), TimeUtil.getCurrentTime()));
            // Template 6 is used while register time plus activity time is later than now, and
            // template 7 afterwards. For example, registered at 1000 with activity time 500: at
            // 1200 the sum 1500 is later, so 6; at 1600 it is 7.
            if (UserSessionManager.getInstance().getUser().getRegister_time() + UserSessionManager.getInstance().appConfigVos.getActivity_time() > TimeUtil.getCurrentTime()) {
                loadFeeTypes(6);
            } else {
                loadFeeTypes(7);
            }

        } else {
            // Without config, the template choice waits for requestAppConfig; the success branch
            // reads appConfigVos again, expecting the request to have filled it.
            UserSessionManager.getInstance().requestAppConfig(new ResponseCallback() {
                @Override
                public void success(String response) {
                    if (UserSessionManager.getInstance().getUser().getRegister_time() + UserSessionManager.getInstance().appConfigVos.getActivity_time() > TimeUtil.getCurrentTime()) {
                        loadFeeTypes(6);
                    } else {
                        loadFeeTypes(7);
                    }
                }

                @Override
                public void onError(int code, String desc) {
                    super.onError(code, desc);
                    // On a config error no fee list is loaded, so the progress bar is hidden here.
                    progressBar.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * 更新钻石
     */
    public final void updateDiamondText(UserInfo userInfo) {
        // A null user leaves the current balance text unchanged.
        if (userInfo == null) return;

        diamondText.setText(String.valueOf(userInfo.getDiamond()));
    }

    /**
     * 兑换VIP
     */
    public final void exchangeVip(String fee_type_id, final ResponseCallback callback) {
        // Sends the current user's id and the chosen fee type id in a POST request.
        UserInfo userInfo = UserSessionManager.getInstance().getUser();

        String url = "https://api.example/recharge/exchange";
        RequestParams params = new RequestParams();
        params.addParam("user_id", userInfo.getUser_id());
        params.addParam("fee_type_id", fee_type_id);

        // Success, error and finished are each forwarded only when callback is non-null; for error
        // and finished the wrapper's super handler runs first.
        HttpClient.post(url, params, new ResponseCallback() {
            @Override
            public void success(String response) {
                if (callback != null) {
                    callback.success(response);
                }
            }

            @Override
            public void onError(int code, String desc) {
                super.onError(code, desc);
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }

            @Override
            public void onFinshed() {
                super.onFinshed();
                if (callback != null) {
                    callback.onFinshed();
                }
            }
        });
    }

    public final void loadFeeTypes(final int templateId) {
        String url = "https://api.example/fee/fee_type2";
        RequestParams params = new RequestParams();
        params.addParam("template_id", templateId);
        // new_vip is always sent as 1.
        params.addParam("new_vip", 1);

        HttpClient.get(url, params, new ResponseCallback() {
            @Override
            public void success(String response) {
                List<FeeType> vipTypes = ResponseParser.getRechargeList(response);
                if (vipTypes != null && vipTypes.size() > 0) {
                    // Results are appended rather than replacing the list, so each successful load
                    // adds to any earlier entries.
                    rechargeList.addAll(vipTypes);

                    // Selection defaults to position 0, and the first item with recommend 2
                    // overrides it and supplies the description. For example, recommend values 1,
                    // 2, 2 select position 1; with no 2 present, position 0 is selected and
                    // descText is left as is.
                    int select = 0;
                    for (int i = 0; i < rechargeList.size(); i++) {
                        FeeType item = rechargeList.get(i);
                        if (item.getRecommend() == 2) {
                            descText.setText(item.getFee_desc());
                            select = i;
                            break;
                        }
                    }

                    rechargeAdapter.setSelectedPosition(select);
                    rechargeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int code, String desc) {
                super.onError(code, desc);
            }

            @Override
            public void onFinshed() {
                // Hides the progress bar shown by loadTemplateByRegisterTime.
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any RankingPlaceholder event re-reads the session user on the main thread and refreshes the
     * balance; the event's own contents are not used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(RankingPlaceholder event) {
        updateDiamondText(UserSessionManager.getInstance().getUser());
    }
}
