/*
 * Decides at start whether to show the stored user on this page or move on to profile setup, and
 * keeps the name and diamond labels current through EventBus. initData registers with the default
 * EventBus before it branches, so both subscriber methods receive events until onDestroy
 * unregisters. Only the registered-flag path stays here and fills the labels. The other two paths
 * both end in goToProfileSetup, which finishes this activity.
 */
package com.valneria.chat.main;

import android.content.Intent;
import android.widget.TextView;

import app.adapters.RankingPlaceholder;
import app.call.core.base.BaseActivity;
import app.nearby.NearbyPlaceholder;

import com.valneria.chat.R;
import com.valneria.chat.page.EventTracker;
import com.valneria.chat.udl.UserInfo;
import com.valneria.chat.udl.UserSessionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Locale;

/**
 * Launcher. A registered user (sp_hiyou_already_registerrelease) stays on this main page, which
 * shows the nickname and diamonds. Otherwise a user is registered when none is stored, and the
 * profile setup opens. A NearbyPlaceholder event opens the NearBy page.
 */
public class MainActivity extends BaseActivity {
    /**
     * Filled by initView; showUser writes into both.
     */
    public TextView nameView;
    public TextView diamondView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        nameView = findView(R.id.tv_name);
        diamondView = findView(R.id.tv_diamond);
    }

    @Override
    public void initData() {
        // Registered once, before any branch, to pair with the single unregister in onDestroy,
        // which also runs after goToProfileSetup finishes the page.
        EventBus.getDefault().register(this);
        // Read with default false, so a missing preference file or key counts as not registered.
        if (getSharedPreferences("sp_hiyou_userrelease", MODE_PRIVATE).getBoolean("sp_hiyou_already_registerrelease", false)) {
            showUser();
        } else if (UserSessionManager.getInstance().getUser() == null) {
            // No session user yet: register first, and open profile setup only when a non-null
            // user comes back; a null user or an error leaves this page open.
            UserSessionManager.getInstance().register(new UserSessionManager.UserCallBack() {
                @Override
                public void onResult(UserInfo myUser) {
                    if (myUser != null) {
                        goToProfileSetup();
                    }
                }

                @Override
                public void onError() {

                }
            });
        } else {
            // A session user exists but the flag is unset, so profile setup opens at once.
            goToProfileSetup();
        }
    }

    public void goToProfileSetup() {
        startActivity(new Intent(this, ProfileSetupActivity.class));
        // Finishing drops this page from the back stack, so Back from profile setup does not
        // return here.
        finish();
    }

    public void showUser() {
        UserInfo user = UserSessionManager.getInstance().getUser();
        // With no session user the labels keep whatever they showed before.
        if (user != null) {
            nameView.setText(user.getNickname());
            // Example: 120 diamonds shows as "Diamonds: 120", with digits formatted for the device
            // locale.
            diamondView.setText(String.format(Locale.getDefault(), "Diamonds: %d", user.getDiamond()));
        }
    }

    /**
     * UserSessionManager posts this whenever the user info changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(RankingPlaceholder event) {
        // Re-reads the session user instead of taking data from the event itself.
        showUser();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNearbyEvent(NearbyPlaceholder event) {
        EventTracker.start(this, EventTracker.PageType.NearBy);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
