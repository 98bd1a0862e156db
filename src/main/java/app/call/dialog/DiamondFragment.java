/*
 * Shows a recharge page that offers up to three items from the diamond list of the recharge
 * config, next to the profile of a target user, and hands the chosen item on to the Payway page.
 * readArguments takes the user id and tip text, and initViews fills defaults, binds views and sets
 * up a three-column grid. loadData then logs the page, fetches the items and shows the user's
 * profile from cache or the network. Tapping an item, or the bottom container for the selected
 * one, writes the item's details and the user id into one shared preferences file, starts the
 * Payway page with the original arguments and finishes the activity. The items list is shared by
 * the adapter and both click paths, so its positions must match the grid.
 */
package app.call.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.valneria.chat.R;
import com.valneria.chat.main.MainApplication;
import com.valneria.chat.page.EventTracker;
import com.valneria.chat.udl.UserSessionManager;
import c.app.core.data.api.RequestParams;
import c.app.core.data.api.ResponseCallback;
import c.app.core.data.api.ResponseParser;
import c.app.core.data.api.model.OtherUserInfo;
import com.call.app.net.api.model.RechargeConfig;
import com.call.app.ui.adapter.RechargeAdapter2;
import c.app.core.util.TimeUtil;
import app.call.core.base.BaseFragment;
import common.http.HttpClient;

import java.util.ArrayList;
import java.util.Locale;

public class DiamondFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public ImageView headerPlaceholder, headerImage;
    public TextView nameView,ageView,countryView,priceView,tipView,greetingView;
    public RechargeConfig rechargeConfig;
    public RechargeAdapter2 adapter;
    /**
     * Kept so the same arguments can be passed on to the Payway page.
     */
    public Bundle args;
    public String userId = "";
    public String tipText = "";
    /**
     * Timestamp of the last handled click, in TimeUtil.getTimestamp units. It is zero until the
     * first click, so the first click passes the debounce.
     */
    public long lastClickTime;
    /**
     * Backs the adapter. It is filled only by loadRechargeItems and indexed by grid position in
     * both click paths.
     */
    public ArrayList<RechargeConfig.RechargeItem> items = new ArrayList<>();

    public static DiamondFragment newInstance(Bundle args) {
        DiamondFragment fragment = new DiamondFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void readArguments(Bundle args) {
        this.args = args;
        try {
            if (args != null) {
                // getString returns null for a missing key; initViews replaces null or empty
                // values with defaults.
                userId = args.getString("start_act_data");
                tipText = args.getString("start_act_data_one");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onPageChanged(int position, boolean isSelected) {

    }

    @Override
    public void initViews() {
        // A missing user id falls back to the default from the cached app config. Without that
        // config, a fixed id is used and the config is requested with no callback.
        if (userId==null||userId.length()<=0){
            if (UserSessionManager.getInstance().appConfigVos!=null){
                userId = UserSessionManager.getInstance().appConfigVos.getVip_default_user();
            }else {
                userId = "11325";
                UserSessionManager.getInstance().requestAppConfig(null);
            }
        }
        if (tipText==null||tipText.length()<=0){
            tipText = "Only sufficient balance \n can do this method";
        }
        headerPlaceholder = (ImageView) findView(R.id.img_header_placeholder);
        headerImage = (ImageView) findView(R.id.img_header);
        nameView = (TextView) findView(R.id.tv_name);
        ageView = (TextView) findView(R.id.tv_age);
        countryView = (TextView) findView(R.id.tv_country);
        greetingView = (TextView) findView(R.id.tv_dialog1);
        priceView = (TextView) findView(R.id.tv_dialog2);
        priceView = (TextView) findView(R.id.tv_price);
        tipView = (TextView) findView(R.id.tv_tip);
        tipView.setText(tipText);
        progressBar = (ProgressBar) findView(R.id.dyagwpvrilkwkfggylemyqtz);
        recyclerView = (RecyclerView) findView(R.id.rc_view);
        // Three columns, so the up to three loaded items fit in one row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new RechargeAdapter2(items);
        adapter.setOnItemClickListener(new RechargeAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    RechargeConfig.RechargeItem item = items.get(position);
                    if (getActivity()!=null) {
                        // Each entry is written with its own edit and apply on the same
                        // preferences file.
                        MainApplication.getAppContext().getSharedPreferences("sp_hiyou_userrelease", Context.MODE_PRIVATE).edit().putString("hy_pk_pay_desrelease",item.getFee_title()).apply();
                        MainApplication.getAppContext().getSharedPreferences("sp_hiyou_userrelease", Context.MODE_PRIVATE).edit().putString("hy_pk_pay_des2release",item.getGift_desc()).apply();
                        MainApplication.getAppContext().getSharedPreferences("sp_hiyou_userrelease", Context.MODE_PRIVATE).edit().putString("hy_pk_pay_pricerelease",item.getMoney_curr()).apply();
                        // A grid tap stores pay type 2, while the bottom container stores 0.
                        MainApplication.getAppContext().getSharedPreferences("sp_hiyou_userrelease", Context.MODE_PRIVATE).edit().putInt("hy_pk_pay_typerelease",2).apply();
                        MainApplication.getAppContext().getSharedPreferences("sp_hiyou_userrelease", Context.MODE_PRIVATE).edit().putString("hy_pk_pay_type_idrelease",item.getFee_type_id()).apply();
                        MainApplication.getAppContext().getSharedPreferences("sp_hiyou_userrelease", Context.MODE_PRIVATE).edit().putString("hy_pk_pay_gp_idrelease",item.getGp_product_id()).apply();
                        MainApplication.getAppContext().getSharedPreferences("sp_hiyou_userrelease", Context.MODE_PRIVATE).edit().putString("start_act_data_one",userId).apply();
                        // The original arguments go to the Payway page, then this activity closes;
                        // both need the live activity that the check above ensures.
                        EventTracker.start(getActivity(), EventTracker.PageType.Payway,args);
                        getActivity().finish();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        findView(R.id.img_close).setOnClickListener(this);
        findView(R.id.ll_bottom_container).setOnClickListener(this);
    }

    /**
     * Relies on progressBar and adapter from initViews, so it must run after them. items is
     * appended to and never cleared, so each call adds entries.
     */
    public final void loadRechargeItems() {
        progressBar.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        HttpClient.request("https://api.example/fee/fee_type", params, new ResponseCallback() {
            @Override
            public void success(String data) {
                rechargeConfig = ResponseParser.getRechargeItem(data);
                // A null config or a missing diamond section leaves items empty, so the grid stays
                // blank and both click paths do nothing.
                if (rechargeConfig==null)return;
                if (rechargeConfig.getDiamond()==null)return;
                // Keeps only the first three entries: a list of five keeps indexes 0 to 2, and a
                // list of two keeps both.
                if (rechargeConfig.getDiamond().getList().size() > 3){
                    items.addAll(rechargeConfig.getDiamond().getList().subList(0,3));
                }else {
                    items.addAll(rechargeConfig.getDiamond().getList());
                }
                // Preselects the first item whose recommend value is 2, else the first item; for
                // recommend values 1, 2, 2 the selection is index 1.
                int pos = 0;
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getRecommend() == 2) {
                        pos = i;
                        break;
                    }
                }
                adapter.setSelectedPosition(pos);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int status, String errorMsg) {
                super.onError(status, errorMsg);
            }

            @Override
            public void onFinshed() {
                // Hides the bar with INVISIBLE, which keeps its space in the layout.
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void loadData() {
        // Logs the page opening for this user before anything loads.
        UserSessionManager.getInstance().postLog("diamond_pop", userId, null);
        loadRechargeItems();

        // Uses the cached profile when present; otherwise it requests the profile and fills the
        // same views in the callback.
        OtherUserInfo info = UserSessionManager.getInstance().fetchCachedOtherUserInfo(userId);
        if (info != null && info.getUser_info() != null) {
            RequestOptions options = new RequestOptions().priority(Priority.HIGH);
            // Loads the avatar URL with a suffix into the placeholder at high priority, and the
            // plain URL into the main image, both with a cross-fade.
            Glide.with(this).load(info.getUser_info().getAvatar() + "!20-20").apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(headerPlaceholder);
            Glide.with(this).load(info.getUser_info().getAvatar()).transition(DrawableTransitionOptions.withCrossFade()).into(headerImage);
            // Appending an empty string turns the age into text whatever its type.
            ageView.setText(info.getUser_info().getAge() + "");
            // Region wins over country; if both are null or empty, the view is hidden but keeps
            // its space.
            if (info.getUser_info().getRegion() != null && info.getUser_info().getRegion().length() > 0) {
                countryView.setText(info.getUser_info().getRegion());
                countryView.setVisibility(View.VISIBLE);
            } else if (info.getUser_info().getCountry() != null && info.getUser_info().getCountry().length() > 0) {
                countryView.setText(info.getUser_info().getCountry());
                countryView.setVisibility(View.VISIBLE);
            }else {
                countryView.setVisibility(View.INVISIBLE);
            }
            nameView.setText(info.getUser_info().getNickname());
            // Shows the video price followed by /min, so 60 becomes 60/min.
            priceView.setText(String.format(Locale.getDefault(),"%s/min",info.getUser_info().getVideo_price()));

            String myName = String.format(Locale.getDefault(), "%s%s", "My name is ", info.getUser_info().getNickname());
            SpannableString ss = new SpannableString(myName);
            // The span starts at 11, the length of My name is with its trailing space, so only the
            // nickname is coloured; for the nickname Ann the span covers indexes 11 to 14.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4F96")), 11, myName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            greetingView.setText(ss);
        }else {
            UserSessionManager.getInstance().requestOtherUserInfo(userId, new ResponseCallback() {
                @Override
                public void success(String data) {
                    // Reads the profile back through fetchCachedOtherUserInfo rather than parsing
                    // data.
                    OtherUserInfo info = UserSessionManager.getInstance().fetchCachedOtherUserInfo(userId);
                    // The page may have been closed while the request ran.
                    if (info != null && info.getUser_info() != null && getActivity() != null) {
                        RequestOptions options = new RequestOptions().priority(Priority.HIGH);
                        Glide.with(DiamondFragment.this).load(info.getUser_info().getAvatar() + "!20-20").apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(headerPlaceholder);
                        Glide.with(DiamondFragment.this).load(info.getUser_info().getAvatar()).transition(DrawableTransitionOptions.withCrossFade()).into(headerImage);
                        ageView.setText(info.getUser_info().getAge() + "");
                        if (info.getUser_info().getRegion() != null && info.getUser_info().getRegion().length() > 0) {
                            countryView.setText(info.getUser_info().getRegion());
                            countryView.setVisibility(View.VISIBLE);
                        } else if (info.getUser_info().getCountry() != null && info.getUser_info().getCountry().length() > 0) {
                            countryView.setText(info.getUser_info().getCountry());
                            countryView.setVisibility(View.VISIBLE);
                        }else {
                            countryView.setVisibility(View.INVISIBLE);
                        }
                        nameView.setText(info.getUser_info().getNickname());
                        priceView.setText(String.format(Locale.getDefault(),"%s/min",info.getUser_info().getVideo_price()));

                        String myName = String.format(Locale.getDefault(), "%s%s", "My name is ", info.getUser_info().getNickname());
                        SpannableString ss = new SpannableString(myName);
                        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4F96")), 11, myName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        greetingView.setText(ss);
                    }
                }
            });
        }
    }

    @Override
    public void onViewClick(View v) {
        // Ignores a click that comes less than one TimeUtil.getTimestamp unit (a second) after the last handled click.
        // An ignored click does not move lastClickTime.
        if (TimeUtil.getTimestamp() - lastClickTime < 1) {
            return;
        }
        // A view id that matches no case falls out of the switch and still updates lastClickTime.
        switch (v.getId()) {
            case R.id.img_close:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                    getActivity().setResult(Activity.RESULT_CANCELED);
                }
                break;
            case R.id.ll_bottom_container:
                try {
                    // Uses the adapter's selected position, which loadRechargeItems preselects.
                    // Before items load, the lookup throws and is only logged, so nothing happens.
                    RechargeConfig.RechargeItem item = items.get(adapter.getSelectedPosition());
                    if (getActivity() != null) {
                        MainApplication.getAppContext().getSharedPreferences("sp_hiyou_userrelease", Context.MODE_PRIVATE).edit().putString("hy_pk_pay_desrelease",item.getFee_title()).apply();
                        MainApplication.getAppContext().getSharedPreferences("sp_hiyou_userrelease", Context.MODE_PRIVATE).edit().putString("hy_pk_pay_des2release",item.getGift_desc()).apply();
                        // Stores pay type 0 here, against 2 for a grid tap, and writes no price
                        // entry.
                        MainApplication.getAppContext().getSharedPreferences("sp_hiyou_userrelease", Context.MODE_PRIVATE).edit().putInt("hy_pk_pay_typerelease",0).apply();
                        MainApplication.getAppContext().getSharedPreferences("sp_hiyou_userrelease", Context.MODE_PRIVATE).edit().putString("hy_pk_pay_type_idrelease",item.getFee_type_id()).apply();
                        MainApplication.getAppContext().getSharedPreferences("sp_hiyou_userrelease", Context.MODE_PRIVATE).edit().putString("hy_pk_pay_gp_idrelease",item.getGp_product_id()).apply();
                        MainApplication.getAppContext().getSharedPreferences("sp_hiyou_userrelease", Context.MODE_PRIVATE).edit().putString("start_act_data_one",userId).apply();
                        EventTracker.start(getActivity(), EventTracker.PageType.Payway,args);
                        getActivity().finish();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
        // Set after every click that passes the debounce, including clicks whose action threw or
        // matched no id.
        lastClickTime = TimeUtil.getTimestamp();
    }

    @Override
    public int getLayoutId() {
        return R.layout.cavqhl;
    }

    @Override
    public String[] getRequiredPermissions() {
        return new String[0];
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }
}
