/*
 * Hosts DiamondFragment in fl_content and passes the launching intent's extras on unchanged as the
 * fragment's arguments.
 */
package com.valneria.chat.main.recharge;

import com.valneria.chat.R;

import app.call.core.base.BaseActivity;
import app.call.dialog.DiamondFragment;

/**
 * The recharge screen: shows the diamond recharge page.
 */
public class RechargeActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.fpspjbgtvnxrwdbktjnkypgddb;
    }

    @Override
    public void initView() {
        // getExtras() is null when the intent carries no extras, and that null goes to newInstance
        // as is.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, DiamondFragment.newInstance(getIntent().getExtras())).commit();
    }
}
