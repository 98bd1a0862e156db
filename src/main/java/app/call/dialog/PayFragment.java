/*
 * Shows a checkout sheet for one purchasable item and lists the payment methods the server
 * returns, then sends the chosen method either to Google Play Billing or to a web payment that the
 * server creates. initViews reads the item's labels, type and product ids from shared preferences
 * into fields. startPayment, the billing callbacks and the order-record requests all read those
 * fields later. onCreate builds and connects the billing client. willBuy reconnects it when
 * needed, queryProducts looks up the product, buyProduct launches the purchase, and
 * onPurchasesUpdated with handlePurchase reports, acknowledges or consumes the result. Success
 * arrives as a PaySuccessEvent on the EventBus, which this fragment only receives between onStart
 * and onStop, and it finishes the host activity.
 */
package app.call.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.valneria.chat.R;
import com.valneria.chat.main.MainApplication;
import com.valneria.chat.main.PayWebLauncher;
import com.valneria.chat.page.EventTracker;
import com.valneria.chat.udl.UserSessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.call.core.base.BaseFragment;
import app.call.core.pay.PaySuccessEvent;
import app.call.core.pay.adapter.PayWayAdapter;
import c.app.core.data.api.RequestParams;
import c.app.core.data.api.ResponseCallback;
import c.app.core.data.api.ResponseParser;
import app.call.core.net.api.model.PayWay;
import c.app.core.debug.log.LogUtil;
import c.app.core.util.DeviceInfo;
import common.http.HttpClient;

public class PayFragment extends BaseFragment implements View.OnClickListener,
        PurchasesUpdatedListener {

    /**
     * Item kind read from preferences (default 0). 0, 1 and 2 pick the VIP, Coin and Diamond label
     * and image. In handlePurchase, 0 means acknowledge and any other value means consume.
     */
    private int payType;

    /**
     * Sent as fee_type_id on every order request, including the error records posted from the
     * billing callbacks.
     */
    private String feeTypeId = "";
    /**
     * Play product id that willBuy passes to queryProducts; only a product whose id equals it
     * exactly is bought.
     */
    private String gpProductId = "";
    /**
     * payDesc goes inside the cost label's parentheses; payDesc2 is the gift line, which is hidden
     * when empty.
     */
    private String payDesc = "", payDesc2 = "";

    private String payPrice = "";
    /**
     * fromUser goes out with the type log and every order request; startActData is sent as the
     * remark on web orders only.
     */
    private String fromUser = "";
    private String startActData;
    private ImageView itemImage;
    /**
     * Stays null until an app config with a non-empty Facebook id is available. Every analytics
     * block checks it, so without that id neither the Facebook nor the AppsFlyer pay events are
     * sent.
     */
    private AppEventsLogger eventLogger;

    @Override
    public void onSelectChanged(int position, boolean isRemove) {

    }

    @Override
    public void onRestoreState(Bundle savedState) {

    }

    /**
     * Attaches the bundle as arguments, but the shown code takes its inputs from shared
     * preferences rather than from getArguments.
     */
    public static PayFragment newInstance(Bundle bundle) {
        PayFragment fragment = new PayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String[] getPermissionList() {
        // An empty array means the fragment asks for no runtime permissions.
        return new String[0];
    }

    @Override
    public void initData() {
        // The success callback of loadPayWays uses payWayAdapter and progressBar, so initViews
        // must have set them before the response arrives.
        loadPayWays();
    }

    @Override
    public int getLayoutId() {
        return R.layout.kqbxmphvznaechkvfh;
    }

    @Override
    public void initViews() {

        itemImage = (ImageView) findView(R.id.img_item);
        // All reads use the same private preferences file. Strings default to empty and payType
        // defaults to 0, so a missing type shows the VIP variant.
        payDesc = MainApplication.getAppContext().getSharedPreferences("sp_hiyou_userrelease", Context.MODE_PRIVATE).getString("hy_pk_pay_desrelease", "");
        payDesc2 = MainApplication.getAppContext().getSharedPreferences("sp_hiyou_userrelease", Context.MODE_PRIVATE).getString("hy_pk_pay_des2release", "");
        payPrice = MainApplication.getAppContext().getSharedPreferences("sp_hiyou_userrelease", Context.MODE_PRIVATE).getString("hy_pk_pay_pricerelease", "");
        payType = MainApplication.getAppContext().getSharedPreferences("sp_hiyou_userrelease", Context.MODE_PRIVATE).getInt("hy_pk_pay_typerelease", 0);
        feeTypeId = MainApplication.getAppContext().getSharedPreferences("sp_hiyou_userrelease", Context.MODE_PRIVATE).getString("hy_pk_pay_type_idrelease", "");
        gpProductId = MainApplication.getAppContext().getSharedPreferences("sp_hiyou_userrelease", Context.MODE_PRIVATE).getString("hy_pk_pay_gp_idrelease", "");
        startActData = MainApplication.getAppContext().getSharedPreferences("sp_hiyou_userrelease", Context.MODE_PRIVATE).getString("start_act_data", "");
        fromUser = MainApplication.getAppContext().getSharedPreferences("sp_hiyou_userrelease", Context.MODE_PRIVATE).getString("start_act_data_one", "");


        tipText = (TextView) findView(R.id.pay_tip);
        // If the app config is already cached, the link is built now. Otherwise it is built after
        // requestAppConfig succeeds, and if the config is still null then, the tip keeps its
        // layout text.
        if (UserSessionManager.getInstance().appConfigVos != null) {
            // The span runs from 0 to 16, the full length of "Customer Service" (8 + 1 + 7
            // characters), so the whole label is the link. The URL is the customer-service prefix
            // followed by the device id, model, user id and nickname.
            SpannableString ss = new SpannableString("Customer Service");
            ss.setSpan(new URLSpan(String.format(Locale.getDefault(), "%shiyou,%s,%s,ID:%s,Name:%s", UserSessionManager.getInstance().appConfigVos.getCustomer_service(), DeviceInfo.getDeviceId(), Build.MODEL, UserSessionManager.getInstance().getUser().getUser_id(), UserSessionManager.getInstance().getUser().getNickname())), 0, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipText.setText(ss);
            // Without LinkMovementMethod the URLSpan would draw but taps would not open it.
            tipText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            UserSessionManager.getInstance().requestAppConfig(new ResponseCallback() {
                @Override
                public void success(String response) {
                    if (UserSessionManager.getInstance().appConfigVos != null) {
                        SpannableString ss = new SpannableString("Customer Service");
                        ss.setSpan(new URLSpan(String.format(Locale.getDefault(), "%shiyou,%s,%s,ID:%s,Name:%s", UserSessionManager.getInstance().appConfigVos.getCustomer_service(), DeviceInfo.getDeviceId(), Build.MODEL, UserSessionManager.getInstance().getUser().getUser_id(), UserSessionManager.getInstance().getUser().getNickname())), 0, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tipText.setText(ss);
                        tipText.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }
            });
        }

        progressBar = (ProgressBar) findView(R.id.dyagwpvrilkwkfggylemyqtz);
        // Show the progress bar if the pay ways are still loading after 200 ms
        progressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                // payWays is filled asynchronously by loadPayWays. If it already has entries after
                // 200 ms, the bar never appears for the initial load.
                if (payWays.size() <= 0)
                    progressBar.setVisibility(View.VISIBLE);
            }
        }, 200);

        recyclerView = (RecyclerView) findView(R.id.rc_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The adapter holds this same list instance, so the addAll in loadPayWays becomes visible
        // once notifyDataSetChanged runs.
        payWayAdapter = new PayWayAdapter(payWays, payPrice);
        payWayAdapter.setListener(new PayWayAdapter.PayWayListener() {
            @Override
            public void onItemSelected(int position) {
                // Tapping a row starts payment at once and shows the spinner. Each outcome path
                // below hides it again.
                progressBar.setVisibility(View.VISIBLE);
                startPayment();
            }
        });
        recyclerView.setAdapter(payWayAdapter);

        costText = (TextView) findView(R.id.tv_cost);
        giftText = (TextView) findView(R.id.tv_gift);
        findView(R.id.img_close).setOnClickListener(this);
        findView(R.id.tv_pay).setOnClickListener(this);

        // An empty second description (the preference default) hides the gift line entirely
        // instead of leaving a blank row.
        if (payDesc2.length() > 0) {
            giftText.setVisibility(View.VISIBLE);
            giftText.setText(payDesc2);
        } else {
            giftText.setVisibility(View.GONE);
        }
        // Types outside 0 to 2 leave both the cost text and the image as the layout defines them.
        switch (payType) {
            case 0:
                if (payDesc != null) {

                    costText.setText(String.format(Locale.getDefault(), "VIP(%s)", payDesc));
                }
                itemImage.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.drawable.zbwmzcygfftpl));
                break;
            case 1:
                if (payDesc != null) {

                    costText.setText(String.format(Locale.getDefault(), "Coin(%s)", payDesc));
                }
                itemImage.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.drawable.qzpsblvrvkxtodx));
                break;
            case 2:
                if (payDesc != null) {

                    costText.setText(String.format(Locale.getDefault(), "Diamond(%s)", payDesc));
                }
                itemImage.setImageDrawable(MainApplication.getAppContext().getResources().getDrawable(R.drawable.tpnkckmyx));
                break;
            default:
                break;
        }

    }

    @Override
    public void onViewClick(View view) {
        // Close delegates to the activity's back handling; a tip click opens the PayError page
        // through EventTracker. Other ids are ignored.
        switch (view.getId()) {
            case R.id.img_close:
                if (getActivity() != null)
                    getActivity().onBackPressed();
                break;
            case R.id.pay_tip:
                EventTracker.start(getContext(), EventTracker.PageType.PayError);
                break;

            default:
                break;
        }
    }

    /**
     * Reads the selected pay way, logs it and sends analytics. It then branches: the "GooglePlay"
     * platform goes straight to Play Billing as an in-app product, and every other platform asks
     * the server for an order and opens the returned payment URL. If that server request fails, it
     * falls back to Play Billing.
     */
    private final void startPayment() {
        // When the list is still empty (not yet loaded or load failed), the user gets a tip to
        // wait and nothing else happens.
        if (payWays != null && payWays.size() > 0) {
            try {
                // An index outside the list throws here. The outer catch prints the exception and
                // nothing further runs.
                PayWay payWay = payWays.get(payWayAdapter.getSelectedPosition());
                if (payWay == null) {

                    Bundle bundle = new Bundle();
                    bundle.putString("hy_pk_tiprelease", "Please select a pay waye");
                    EventTracker.start(getContext(), EventTracker.PageType.Tip, bundle);
                    return;
                }
                // Posts one log per item kind, with fromUser and the platform id turned into a
                // string. Types outside 0 to 2 post nothing.
                switch (payType) {
                    case 0:
                        UserSessionManager.getInstance().postLog("vip_pay_type", fromUser, payWay.getPay_platform_id() + "");
                        break;
                    case 1:
                        UserSessionManager.getInstance().postLog("diamond_pay_type", fromUser, payWay.getPay_platform_id() + "");
                        break;
                    case 2:
                        UserSessionManager.getInstance().postLog("coin_pay_type", fromUser, payWay.getPay_platform_id() + "");
                        break;
                    default:
                        break;
                }
                progressBar.setVisibility(View.VISIBLE);

                // The Facebook and AppsFlyer start events share the eventLogger null check, so
                // both are sent or neither is.
                if (eventLogger != null) {
                    Bundle params = new Bundle();
                    params.putString("fb_content_type", payWay.getName());
                    eventLogger.logEvent("pay_start", params);
                    Map<String, Object> events = new HashMap<>();
                    events.put("af_content_type", payWay.getName());
                    AppsFlyerLib.getInstance().trackEvent(FacebookSdk.getApplicationContext(), "pay_start", events);
                }

                // Exact, case-sensitive match. A null platform throws here and is swallowed by the
                // outer catch. The Play path always uses "inapp", whatever the payType.
                if(payWay.getPay_platform().equals("GooglePlay")) {
                    willBuy(gpProductId, "inapp");
                }else {

                    // Creates a server-side order for a web payment. The remark carries
                    // startActData, unlike the Play-path records, which use fixed or error
                    // remarks.
                    RequestParams requestParams = new RequestParams();
                    requestParams.addParam("user_id", UserSessionManager.getInstance().getUser().getUser_id());
                    requestParams.addParam("fee_type_id", feeTypeId);
                    requestParams.addParam("pay_type", payWay.getName());
                    requestParams.addParam("channel_code", MainApplication.getInstance().getChannel());
                    requestParams.addParam("pay_platform_id", payWay.getPay_platform_id());
                    requestParams.addParam("remark", startActData);
                    requestParams.addParam("from_user", fromUser);
                    HttpClient.post("https://server.example/pay/create", requestParams, new ResponseCallback() {

                        @Override
                        public void success(final String response) {
                            if (eventLogger != null) {
                                Bundle params = new Bundle();
                                params.putString("fb_content_type", payWay.getName());
                                eventLogger.logEvent("pay_start_success", params);
                                Map<String, Object> events = new HashMap<>();
                                events.put("af_content_type", payWay.getName());
                                AppsFlyerLib.getInstance().trackEvent(FacebookSdk.getApplicationContext(), "pay_start_success", events);
                            }

                            // Posting through the progress bar runs the URL parsing and the view
                            // updates on the view's thread.
                            progressBar.post(new Runnable() {
                                @Override
                                public void run() {

                                    String payUrl = ResponseParser.getPayUrl(response);
                                    String orderId = ResponseParser.getOrderId(response);
                                    // A missing or empty payment URL counts as failure and shows a
                                    // tip. The spinner is hidden in both cases.
                                    if (payUrl != null && payUrl.length() > 0) {
                                        PayWebLauncher.start(getContext(), payUrl, orderId);
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("hy_pk_tiprelease", "Payment failed, try other way");
                                        EventTracker.start(getContext(), EventTracker.PageType.Tip, bundle);
                                    }
                                    progressBar.setVisibility(View.INVISIBLE);
                                }
                            });
                        }

                        @Override
                        public void onError(int code, String msg) {
                            super.onError(code, msg);
                            // Falls back to Play Billing when order creation fails. For example, a
                            // VIP item (payType 0) is looked up as "subs", while Coin or Diamond
                            // are looked up as "inapp".
                            willBuy(gpProductId, payType == 0 ? "subs" : "inapp");
                        }

                        @Override
                        public void onFinshed() {
                        }
                    });

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("hy_pk_tiprelease", "No Pay way selected ,wait a minite");
            EventTracker.start(getContext(), EventTracker.PageType.Tip, bundle);
        }
    }


    /**
     * 请求支付方式
     */
    private void loadPayWays() {
        // The list of payment methods depends only on the app's channel code.
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("channel_code", MainApplication.getInstance().getChannel());
        HttpClient.get("https://server.example/tool/get_pay_type", requestParams, new ResponseCallback() {
            @Override
            public void success(String response) {
                final ArrayList<PayWay> payWayArrayList = ResponseParser.getPayway(response);
                // A null parse result leaves payWays empty. The 200 ms check then shows the
                // spinner, and nothing on this path hides it.
                if (payWayArrayList != null) {
                    // Appends rather than replaces, so the list only holds one set of entries
                    // because initData calls this once.
                    payWays.addAll(payWayArrayList);
                    payWayAdapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }

            @Override
            public void onFinshed() {

            }
        });
    }

    private RecyclerView recyclerView;

    private TextView costText, giftText, tipText;
    private ProgressBar progressBar;

    private ArrayList<PayWay> payWays = new ArrayList<>();

    private PayWayAdapter payWayAdapter;


    /**
     * Created in onCreate. willBuy, queryProducts, buyProduct and handlePurchase all assume
     * onCreate has already run.
     */
    private BillingClient billingClient;
    /**
     * Used when a non-consumed purchase (payType 0) is acknowledged. An OK result posts
     * PaySuccessEvent, which onPayEvent turns into finishing the activity while the fragment is
     * started.
     */
    private AcknowledgePurchaseResponseListener purchaseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // 支付成功
                EventBus.getDefault().post(new PaySuccessEvent());
            }
        }
    };

    /**
     * Set by both connection listeners and read by willBuy to decide whether it must connect
     * first.
     */
    private boolean connected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UserSessionManager.getInstance().resumBeat();
        // Sets the Facebook application id before creating the logger, either now or once the app
        // config request succeeds. An empty id leaves eventLogger null.
        if (UserSessionManager.getInstance().appConfigVos != null) {
            if(UserSessionManager.getInstance().appConfigVos.getFb_id() !=null && UserSessionManager.getInstance().appConfigVos.getFb_id().length()>0) {
                FacebookSdk.setApplicationId(UserSessionManager.getInstance().appConfigVos.getFb_id());
                eventLogger = AppEventsLogger.newLogger(context);
            }
        } else {
            UserSessionManager.getInstance().requestAppConfig(new ResponseCallback() {
                @Override
                public void success(String response) {
                    if (UserSessionManager.getInstance().appConfigVos != null) {

                        if(UserSessionManager.getInstance().appConfigVos.getFb_id() !=null && UserSessionManager.getInstance().appConfigVos.getFb_id().length()>0) {
                            FacebookSdk.setApplicationId(UserSessionManager.getInstance().appConfigVos.getFb_id());
                            eventLogger = AppEventsLogger.newLogger(context);
                        }
                    }
                }
            });
        }


        BillingClient.Builder builder = BillingClient.newBuilder(context);
        // The billing library requires pending purchases to be enabled before build, otherwise
        // build fails.
        builder.enablePendingPurchases();
        // Routes purchase results from launched billing flows to onPurchasesUpdated on this
        // fragment.
        builder.setListener(this);
        billingClient = builder.build();

        LogUtil.log("PkzwRi", "startconnection:::");
        //1、链接到支付凭证。
        // note: 本代码实现 onBillingServiceDisconnected（）但不做重链接。
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    connected = true;
                    LogUtil.log("PkzwRi", "onBillingSetupFinished:OK");
                } else {
                    LogUtil.log("PkzwRi", "onBillingSetupFinished:NOOK" + billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                connected = false;
            }
        });

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        LogUtil.log("PkzwRi", "onPurchasesUpdated:::");
        progressBar.setVisibility(View.INVISIBLE);
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            LogUtil.log("PkzwRi", "onPurchasesUpdated:::OK");
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            LogUtil.log("PkzwRi", "onPurchasesUpdated:::USER_CANCELED");
        } else {
            // Handle any other error codes.
            LogUtil.log("PkzwRi", "onPurchasesUpdated:::other_error");

        }
    }

    /**
     * Only purchases that are PURCHASED and not yet acknowledged are processed, so a repeated
     * callback for an acknowledged purchase does nothing. PENDING is only logged. Each path first
     * posts the purchase JSON to the server and then acknowledges or consumes it, without waiting
     * for the server's reply.
     */
    public void handlePurchase(Purchase purchase) {
        LogUtil.log("PkzwRi", "handlePurchase:::");
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            LogUtil.log("PkzwRi", "handlePurchase:::PURCHASED");
            if (!purchase.isAcknowledged()) {
                purchase.e();
                // payType 0 is acknowledged, so Play keeps it as owned. Other types are consumed,
                // which lets the same product be bought again.
                if (payType == 0) {
                    AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
                    builder.setPurchaseToken(purchase.getPurchaseToken());
                    AcknowledgePurchaseParams acknowledgePurchaseParams = builder.build();
                    LogUtil.log("PkzwRi", "handlePurchase:::PURCHASED:::SUBS:::PurchaseToken" + purchase.getPurchaseToken());
                    LogUtil.log("PkzwRi", "handlePurchase:::PURCHASED:::SUBS:::PurchaseJson" + purchase.getOriginalJson());
                    // The server check runs alongside the acknowledgment; the acknowledgment goes
                    // ahead whatever the server answers.
                    verifyGooglePay(purchase.getOriginalJson());
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, purchaseListener);
                } else {
                    ConsumeParams consumeParams =
                            ConsumeParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    LogUtil.log("PkzwRi", "handlePurchase:::PURCHASED:::INAPP:::PurchaseToken" + purchase.getPurchaseToken());
                    LogUtil.log("PkzwRi", "handlePurchase:::PURCHASED:::INAPP:::PurchaseJson" + purchase.getOriginalJson());
                    verifyGooglePay(purchase.getOriginalJson());
                    // Consumption success posts the same PaySuccessEvent as acknowledgment,
                    // through ConsumeListener.
                    billingClient.consumeAsync(consumeParams, new ConsumeListener());
                }
            }

        } else if (purchase.getPurchaseState()
                == Purchase.PurchaseState.PENDING) {
            LogUtil.log("PkzwRi", "handlePurchase:::PENDING");
            // Here you can confirm to the user that they've started the pending
            // purchase, and to complete it, they should follow instructions that
            // are given to them. You can also choose to remind the user in the
            // future to complete the purchase if you detect that it is still
            // pending.
        }
    }

    /**
     * Posts PaySuccessEvent when consumption returns OK. The returned purchase token is not used.
     */
    public class ConsumeListener implements ConsumeResponseListener {
        @Override
        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                EventBus.getDefault().post(new PaySuccessEvent());
            }
        }
    }

    /**
     * Opens the Play purchase screen for one product, passing the user id as the account
     * identifier. It then records the order on the server with remark "s" whatever the launch
     * result. Only an OK launch logs pay_start_success.
     */
    private void buyProduct(SkuDetails skuDetails) {
        LogUtil.log("PkzwRi", "buyProduct:::");
        BillingFlowParams.Builder paramsBuilder = BillingFlowParams.newBuilder();
        paramsBuilder.setObfuscatedAccountId(UserSessionManager.getInstance().getUser().getUser_id());
        paramsBuilder.setSkuDetails(skuDetails);
        BillingFlowParams billingFlowParams = paramsBuilder.build();
        // Casts context to Activity, so the fragment must be hosted by an Activity. This call sits
        // outside the try, so a failed cast is not caught here.
        BillingResult billingResult = billingClient.launchBillingFlow((Activity) context, billingFlowParams);
        try {
            PayWay payWay = payWays.get(payWayAdapter.getSelectedPosition());
            RequestParams requestParams = new RequestParams();
            requestParams.addParam("user_id", UserSessionManager.getInstance().getUser().getUser_id());
            requestParams.addParam("fee_type_id", feeTypeId);
            requestParams.addParam("pay_type", payWay.getName());
            requestParams.addParam("channel_code", MainApplication.getInstance().getChannel());
            requestParams.addParam("pay_platform_id", payWay.getPay_platform_id());
            requestParams.addParam("remark", "s");
            requestParams.addParam("from_user", fromUser);
            // A null callback means the server's response to this record is ignored.
            HttpClient.post("https://server.example/pay/create", requestParams, null);
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if (eventLogger != null) {
                    Bundle params = new Bundle();
                    params.putString("fb_content_type", payWay.getName());
                    eventLogger.logEvent("pay_start_success", params);
                    Map<String, Object> events = new HashMap<>();
                    events.put("af_content_type", payWay.getName());
                    AppsFlyerLib.getInstance().trackEvent(FacebookSdk.getApplicationContext(), "pay_start_success", events);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Sends the user id and the purchase JSON to the server. The outcome is only logged and does
     * not change the fragment's state.
     */
    private void verifyGooglePay(String inAppPurchaseData) {
        LogUtil.log("PkzwRi", "verifyGp:Start:::");
        //请求服务器验证
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("user_id", UserSessionManager.getInstance().getUser().getUser_id());
        requestParams.addParam("purchase", inAppPurchaseData);

        HttpClient.post("https://server.example/pay.GooglePlay/notice", requestParams, new ResponseCallback() {
            @Override
            public void success(String response) {
                LogUtil.log("PkzwRi", "verifyGp:Success:::" + response);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                LogUtil.log("PkzwRi", "verifyGp:Error:::" + code + ":::" + msg);

            }

            @Override
            public void onFinshed() {
                super.onFinshed();
                LogUtil.log("PkzwRi", "verifyGp:Finish");

            }
        });
    }


    /**
     * Queries exactly one product of the given type and buys it only on an exact id match. For
     * example, an OK response with an empty list falls through to the "errNotFindSku" record. A
     * non-OK response records "err" plus the debug message. Both failure paths hide the spinner
     * and show the same tip.
     */
    private void queryProducts(final String productId, String productType) {
        LogUtil.log("PkzwRi", "queryProducts:::" + productId);
        List<String> skuList = new ArrayList<>();
        skuList.add(productId);
        SkuDetailsParams.Builder params =
                SkuDetailsParams.newBuilder()
                        .setSkusList(skuList)
                        .setType(productType);

        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                LogUtil.log("PkzwRi", "onSkuDetailsResponse:::");
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && skuDetailsList != null) {
                    LogUtil.log("PkzwRi", "onSkuDetailsResponse:::OK");
                    for (SkuDetails skuDetails : skuDetailsList) {
                        LogUtil.log("PkzwRi", "onSkuDetailsResponse:::skuDetails:::" + skuDetails.getOriginalJson());
                        String sku = skuDetails.getSku();
                        // The return skips the failure handling below once a matching product has
                        // been launched.
                        if (productId.equals(sku)) {
                            buyProduct(skuDetails);
                            return;
                        }
                    }
                    // Reached only when the response was OK but no product in it matched
                    // productId.
                    progressBar.setVisibility(View.INVISIBLE);

                    Bundle bundle = new Bundle();
                    bundle.putString("hy_pk_tiprelease", "Google Payment Init Failure ,Please Open Google Store And Try Again.");
                    EventTracker.start(getContext(), EventTracker.PageType.Tip, bundle);

                    try {
                        PayWay payWay = payWays.get(payWayAdapter.getSelectedPosition());
                        RequestParams requestParams = new RequestParams();
                        requestParams.addParam("user_id", UserSessionManager.getInstance().getUser().getUser_id());
                        requestParams.addParam("fee_type_id", feeTypeId);
                        requestParams.addParam("pay_type", payWay.getName());
                        requestParams.addParam("channel_code", MainApplication.getInstance().getChannel());
                        requestParams.addParam("pay_platform_id", payWay.getPay_platform_id());
                        requestParams.addParam("remark", "errNotFindSku");
                        requestParams.addParam("from_user", fromUser);
                        // Error record posted without a callback; its remark tells the server the
                        // product lookup found no match.
                        HttpClient.post("https://server.example/pay/create", requestParams, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else {
                    // Covers a non-OK response code or a null product list.
                    LogUtil.log("PkzwRi", "onSkuDetailsResponse:::Fail");
                    progressBar.setVisibility(View.INVISIBLE);

                    Bundle bundle = new Bundle();
                    bundle.putString("hy_pk_tiprelease", "Google Payment Init Failure ,Please Open Google Store And Try Again.");
                    EventTracker.start(getContext(), EventTracker.PageType.Tip, bundle);


                    try {
                        PayWay payWay = payWays.get(payWayAdapter.getSelectedPosition());
                        RequestParams requestParams = new RequestParams();
                        requestParams.addParam("user_id", UserSessionManager.getInstance().getUser().getUser_id());
                        requestParams.addParam("fee_type_id", feeTypeId);
                        requestParams.addParam("pay_type", payWay.getName());
                        requestParams.addParam("channel_code", MainApplication.getInstance().getChannel());
                        requestParams.addParam("pay_platform_id", payWay.getPay_platform_id());
                        requestParams.addParam("remark", "err"+billingResult.getDebugMessage());
                        requestParams.addParam("from_user", fromUser);
                        HttpClient.post("https://server.example/pay/create", requestParams, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        });

    }

    /**
     * Queries the product right away when connected. Otherwise it starts a new connection and
     * queries after setup returns OK. If setup fails, it records the error on the server and then
     * shows the tip on the view's thread.
     */
    private void willBuy(final String productId, final String productType) {
        LogUtil.log("PkzwRi", "willBuy:::" + productId);

        if (connected) {
            LogUtil.log("PkzwRi", "clienthasconnected:::");
            queryProducts(productId, productType);
        } else {
            LogUtil.log("PkzwRi", "clientnotconnected:::");
            // Start the setup again
            LogUtil.log("PkzwRi", "startconnection:::");
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        connected = true;
                        LogUtil.log("PkzwRi", "onBillingSetupFinished:OK");
                        // The query waits until setup has finished, because querying on an
                        // unconnected client would fail.
                        queryProducts(productId, productType);
                    } else {
                        try {
                            LogUtil.log("PkzwRi", "onBillingSetupFinished:NOOK" + billingResult.getDebugMessage());
                            PayWay payWay = payWays.get(payWayAdapter.getSelectedPosition());
                            RequestParams requestParams = new RequestParams();
                            requestParams.addParam("user_id", UserSessionManager.getInstance().getUser().getUser_id());
                            requestParams.addParam("fee_type_id", feeTypeId);
                            requestParams.addParam("pay_type", payWay.getName());
                            requestParams.addParam("channel_code", MainApplication.getInstance().getChannel());
                            requestParams.addParam("pay_platform_id", payWay.getPay_platform_id());
                            requestParams.addParam("remark", "err"+billingResult.getDebugMessage());
                            requestParams.addParam("from_user", fromUser);

                            HttpClient.post("https://server.example/pay/create", requestParams, null);
                            // Setup callbacks may not arrive on the view's thread, so the spinner
                            // and the tip go through progressBar.post.
                            progressBar.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setVisibility(View.INVISIBLE);

                                    Bundle bundle = new Bundle();
                                    bundle.putString("hy_pk_tiprelease", "Google Payment Init Failure ,Please Open Google Store And Try Again.");
                                    EventTracker.start(getContext(), EventTracker.PageType.Tip, bundle);

                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // A later disconnect only clears the flag; the next willBuy call reconnects.
                    connected = false;

                }
            });


        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop. A PaySuccessEvent posted while the
        // fragment is stopped is not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PaySuccessEvent event) {
        if (getActivity() != null)
            getActivity().finish();
    }

}
