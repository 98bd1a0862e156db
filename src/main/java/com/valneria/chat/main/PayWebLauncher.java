/*
 * Opens a web pay page for one order and asks the session manager to check that order's result.
 * start is the entry point: it packs the URL and order id as intent extras, which initView reads
 * back. initData then passes the orderId that initView stored.
 */
package com.valneria.chat.main;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebViewClient;

import com.valneria.chat.R;
import com.valneria.chat.push.CompatWebView;
import com.valneria.chat.udl.UserSessionManager;

import app.call.core.base.BaseActivity;

/**
 * Web pay screen: shows the pay URL in a CompatWebView and starts polling the order's result.
 */
public class PayWebLauncher extends BaseActivity {

    /**
     * Both come from the intent extras and are null when the activity is started without these
     * extras.
     */
    public String payUrl;
    public String orderId;

    public static void start(Context context, String payUrl, String orderId) {
        Intent intent = new Intent(context, PayWebLauncher.class);
        intent.putExtra("pay_url", payUrl);
        intent.putExtra("order_id", orderId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_web;
    }

    @Override
    public void initView() {
        payUrl = getIntent().getStringExtra("pay_url");
        orderId = getIntent().getStringExtra("order_id");
        CompatWebView webView = findView(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps page navigation inside this WebView instead of handing
        // links to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(payUrl);
    }

    @Override
    public void initData() {
        // The check starts right away, without waiting for the pay page to load.
        UserSessionManager.getInstance().checkOrderResult(orderId);
    }
}
