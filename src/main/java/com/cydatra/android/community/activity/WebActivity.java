/*
 * Hosts a general Cordova web page, such as mall pages, the shopping cart or the ticket package,
 * and acts as the CordovaInterface for its web view clients. onCreate reads the intent extras,
 * builds the title bar from them, then configures and loads the web view. Web events arrive
 * through onMessage and become Handler messages or phone actions. Activity results are either
 * handled here by request code, often by calling a JavaScript function in the page, or passed once
 * to the plugin that started them.
 */
package com.cydatra.android.community.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cydatra.android.community.R;
import com.cydatra.android.community.app.BaseActivity;
import com.cydatra.android.community.fragment.AccountFragment;
import com.cydatra.android.community.util.CommonUtils;
import com.cydatra.android.community.util.LoadingDialogs;
import com.cydatra.android.community.widget.ActionSheetDialog;
import com.cydatra.android.community.widget.SheetItemColor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;

@SuppressLint("JavascriptInterface")
public class WebActivity extends BaseActivity implements CordovaInterface {

    String titleText = "";

    @ViewInject(R.id.webView)
    CordovaWebView webView;

    /**
     * Set from intent extras in readIntentExtras; url is rewritten later when accessType is H5.
     */
    public String title;
    public String url;
    public String accessType;

    // 是否为商城页面，不是时显示关闭按钮
    public boolean isMallSite;

    // 标题
    public String singleTag;

    // 是否显示购物车
    public boolean cartVisible;

    public boolean loadingShown;

    // 加载过渡
    public boolean transitionPlayed;

    // 显示订单列表
    public boolean showOrderListInRight;

    // Plugin to call when activity result is received
    CordovaInterface cordova = this;
    /**
     * Holds at most one plugin waiting for an activity result. setActivityResultCallback cancels
     * the plugin it replaces, and the default branch of onActivityResult clears it before
     * delivering.
     */
    protected CordovaPlugin activityResultCallback = null;
    protected int requestCode;
    protected boolean keepRunning = true;

    private Handler handler = new WebActivityHandler(this);
    /**
     * Phone numbers from the last showPhone event, stored before message 2 is sent so that the
     * handler can read them.
     */
    Map<String, Object> servicePhones;

    Handler uiHandler = new Handler();

    Runnable delayedTask = new WebRefreshTask(this);


    // 通券打包
    public boolean isTicketPackage = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ViewUtils.inject(this);
        // The extras must be read before the title bar and web view, because both use title,
        // singleTag and url.
        readIntentExtras();
        setupTitleBar();
        CommonUtils.configWebSettings(webView, this);
        initWebView();
        // For the ticket-package page only, this sends a local broadcast with POINT_COUPON set to
        // false, then sets isTicketPackage and the static AccountFragment flag.
        if (url.equals("http://m.community.example/mobile/html/ticket-package.html")) {
            sendCouponBroadcast();
            isTicketPackage = true;
            AccountFragment.goGoupon = true;
        }
    }

    private void sendCouponBroadcast() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        Intent intent = new Intent("BROADCAST");
        intent.putExtra("POINT_COUPON", false);
        localBroadcastManager.sendBroadcast(intent);
    }


    // 初始化Web控件
    private void initWebView() {
        // A download listener is attached before the clients are set. Because initWebView also
        // runs again for the cart reload in onActivityResult, every call resets the listener, the
        // whitelist and both clients.
        webView.setDownloadListener(new WebDownloadListener(this));
        Config.init(this);
        // The current url is whitelisted right before it is loaded, so a reload with a new url
        // whitelists that url too.
        Config.addWhiteListEntry(url, true);
        WebViewClientImpl webViewClient = new WebViewClientImpl(this, cordova, webView);
        WebChromeClientImpl chromeClient = new WebChromeClientImpl(this, cordova, webView);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        webView.loadUrl(url);
    }

    private void setupTitleBar() {
        setLeftButton(R.drawable.button_back_black_selector, 0, new WebBackClickListener(this));
        setTitleText(title);
        // Title precedence is SIGLE first, then extraTitle, then the built-in default title when
        // both are blank.
        if (!CommonUtils.isBlankString(singleTag)) {
            setTitleText(singleTag);
        } else if (CommonUtils.isBlankString(title)) {
            setTitleText("社区助手");
        }
        // Pages outside the mall site get a close button.
        if (!isMallSite) {
            setLeftIcon(R.string.btn_close, new WebCloseClickListener(this));
        }
        // showOrderListInRight adds a home button and an order button, set after the close button.
        if (showOrderListInRight) {
            setRightButton(R.drawable.button_back_black_selector, R.string.title_index, new WebHomeClickListener(this));
            setLeftIcon(R.string.title_to_order, new WebOrderClickListener(this));
        }
    }

    private void readIntentExtras() {
        String customTitle = getIntent().getStringExtra("TOP_TITLE");
        if (!CommonUtils.isBlankString(customTitle)) {
            titleText = customTitle;
        }
        // Defaults to false when the extra is absent.
        showOrderListInRight = getIntent().getBooleanExtra("showOrderListInRight", false);
        title = getIntent().getStringExtra("extraTitle");
        url = getIntent().getStringExtra("extraUrl");
        accessType = getIntent().getStringExtra("extraAccessType");
        // isMallSite is taken from the raw extraUrl, before any H5 rewrite of url.
        isMallSite = url.startsWith("http://m.community.example");
        singleTag = getIntent().getStringExtra("SIGLE");
        // Only the access type H5 has parameters added to its URL by
        // CommonUtils.buildUrlWithParams.
        if ("H5".equals(accessType)) {
            url = CommonUtils.buildUrlWithParams(url);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public ExecutorService getThreadPool() {
        return executor;
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        // A plugin being replaced first receives RESULT_CANCELED with a null intent, so it is not
        // left waiting for a result.
        if (this.activityResultCallback != null) {
            this.activityResultCallback.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
        }

        this.activityResultCallback = plugin;
    }

    /**
     * Launch an activity for which you would like a result when it finished. When this activity exits,
     * your onActivityResult() method will be called.
     *
     * @param command  The command object
     * @param intent   The intent to start
     * @param requestCode The request code that is passed to callback to identify the activity
     */
    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        this.requestCode = requestCode;
        this.setActivityResultCallback(command);
        try {
            // Request code 3 starts the activity in the PAY group through startActivityInGroup
            // instead of the normal result flow, so its result is handled by case 3 and not by a
            // plugin. Request code 6 first tags the intent with ManageAddressActivity.openTag.
            if (requestCode == 3) {
                this.startActivityInGroup("PAY", intent);
            } else {
                if (requestCode == 6) {
                    intent.putExtra(ManageAddressActivity.openTag, ManageAddressActivity.openTag);
                }
                this.startActivityForResult(intent, requestCode);
            }
        } catch (RuntimeException e) { // E.g.: ActivityNotFoundException
            // When the launch throws, the plugin is cleared before the exception is rethrown.
            this.activityResultCallback = null;
            throw e;
        }
    }

    // 转义后拼入 JavaScript 单引号字符串
    private static String escapeJs(String value) {
        // A null value becomes the text null inside the quotes, so the page receives the string
        // 'null' rather than a JavaScript null.
        if (value == null) {
            return "null";
        }
        // Backslashes are escaped first so that the backslashes added by the later replacements
        // are not doubled. For example, O'Neil becomes O\'Neil.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 6:
                // Each address field from ManageAddressActivity is escaped and passed to
                // inputContact in a fixed order: id, name, phone, address, region, longitude,
                // latitude.
                if (intent != null) {
                    Bundle bundle = intent.getExtras();
                    String address = bundle.getString(ManageAddressActivity.addressKey);
                    String name = bundle.getString(ManageAddressActivity.nameKey);
                    String phone = bundle.getString(ManageAddressActivity.phoneKey);
                    String addressId = bundle.getString(ManageAddressActivity.addressIdKey);
                    String regionId = bundle.getString(ManageAddressActivity.cityKey);
                    String longitude = bundle.getString(ManageAddressActivity.lngKey);
                    String latitude = bundle.getString(ManageAddressActivity.latKey);
                    webView.loadUrl("javascript:inputContact('" + escapeJs(addressId) + "','" + escapeJs(name) + "','" + escapeJs(phone) + "','" + escapeJs(address) + "','" + escapeJs(regionId) + "','" + escapeJs(longitude) + "','" + escapeJs(latitude) + "')");
                }
                break;
            case 7:
                if (intent != null) {
                    Bundle bundle = intent.getExtras();
                    boolean result = bundle.getBoolean(BindPhoneActivity.bindResultKey, false);
                    // The boolean is concatenated as a bare true or false literal, and a missing
                    // extra defaults to false.
                    webView.loadUrl("javascript:userBindPhone(" + result + ")");
                }
                break;
            // On return from the PAY group, only message 1 is sent; no result data is read.
            case 3:
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
                break;
            case 5:
                if (9 == getUserSession().getLoginFlag()) {// 如果用户已经登录
                    webView.loadUrl("javascript:userLogin()");
                }
                break;
            case 10:
                // When the login flag is 9, a positive cart count reloads this same activity with
                // the cart URL; otherwise the empty-cart screen opens under request code 1.
                if (getUserSession().getLoginFlag() == 9) {
                    if (getUserSession().getShopCartCount() > 0) {
                        url = getUserSession().getShopCartUrl();
                        initWebView();
                    } else {
                        Intent emptyShopCart = new Intent(this, ErrorActivity.class);
                        emptyShopCart.putExtra("EXTRA_KEY_TYPE", "emptyShopCart");
                        startActivityForResult(emptyShopCart, 1);
                    }
                }
                break;
            default:
                // 其他请求的结果交给 Cordova 插件处理
                if (activityResultCallback != null) {
                    CordovaPlugin callback = activityResultCallback;
                    // The field is cleared before the call, so each plugin gets one delivery. A
                    // plugin that starts another activity inside its callback can then register
                    // again without first being sent a cancel.
                    activityResultCallback = null;
                    callback.onActivityResult(requestCode, resultCode, intent);
                }
                break;
        }
    }

    /**
     * Opens the cart page or the empty-cart screen depending on the session cart count. It records
     * referrer, title and target URL, with an empty URL for an empty cart, and sends them as
     * statistics after the launch.
     */
    final void openShoppingCart() {
        Map<String, String> staticticsParams = new HashMap<String, String>();
        staticticsParams.put("referrer", url);
        staticticsParams.put("_title", "购物车");
        if (getUserSession().getShopCartCount() > 0) {
            staticticsParams.put("url", getUserSession().getShopCartUrl());
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("extraUrl", getUserSession().getShopCartUrl());
            intent.putExtra("EXTRA_SHOW_LOADING", true);
            startActivityForResult(intent, 0);
        } else {
            staticticsParams.put("url", "");
            Intent intent = new Intent(this, ErrorActivity.class);
            intent.putExtra("EXTRA_KEY_TYPE", "emptyShopCart");
            startActivityForResult(intent, 1);
        }
        CommonUtils.sendStatistics(staticticsParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The slide-in transition plays only on the first resume of this instance.
        if (!transitionPlayed) {
            transitionPlayed = true;
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        // While the cart is visible, every resume sends message 1.
        if (cartVisible) {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.handleDestroy();
        }
        LoadingDialogs.dismissProcessDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The cart icon is redrawn with the current session count on every key press, not only
        // Back, while the cart is visible.
        if (cartVisible) {
            setRightIcon(getUserSession().getShopCartCount(), new WebReloadClickListener(this));
        }
        // Back steps through the web view history first and consumes the key; only on the first
        // page does the default handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Object onMessage(String eventName, Object data) {
        // exit calls finish directly. For addshopCart and autoAddshopCart, data must be a decimal
        // integer string, because its value goes into arg1 and anything else makes Integer.valueOf
        // throw. Every event returns null.
        if ("exit".equals(eventName)) {
            super.finish();
        } else if ("autoAddshopCart".equals(eventName)) {
            cartVisible = true;
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = Integer.valueOf(data.toString()).intValue();
            handler.sendMessage(msg);
        } else if ("addshopCart".equals(eventName)) {
            cartVisible = true;
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = Integer.valueOf(data.toString()).intValue();
            handler.sendMessage(msg);
        } else if ("showShopCart".equals(eventName)) {
            cartVisible = true;
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        } else if ("showPhone".equals(eventName)) {
            Message msg = new Message();
            msg.what = 2;
            // The map is stored before message 2 is sent, so the handler sees the numbers from
            // this event.
            servicePhones = (Map<String, Object>) data;
            handler.sendMessage(msg);
        } else if ("callPhone".equals(eventName)) {
            callPhone((Map<String, Object>) data);
        } else if ("hideShopCart".equals(eventName)) {
            // Message 3 is sent before cartVisible is cleared.
            Message msg = new Message();
            msg.what = 3;
            handler.sendMessage(msg);
            cartVisible = false;
        } else if ("hideProgress".equals(eventName)) {
            Message msg = new Message();
            msg.what = 4;
            handler.sendMessage(msg);
        }
        return null;
    }

    // 右上角电话按钮：与 callPhone 相同，拨打或选择号码
    final void callServicePhone(Map<String, Object> data) {
        callPhone(data);
    }

    /**
     * Reads phone1 and phone2, with missing keys treated as empty. If either is blank, it opens
     * the dialer with the other number, or with an empty tel: URI when both are blank. When both
     * are present, an action sheet offers the two numbers. For example, phone1 "" and phone2 "123"
     * opens tel:123.
     */
    private void callPhone(Map<String, Object> data) {
        final String phone1;
        final String phone2;
        if (data.get("phone1") == null) {
            phone1 = "";
        } else {
            phone1 = String.valueOf(data.get("phone1"));
        }
        if (data.get("phone2") == null) {
            phone2 = "";
        } else {
            phone2 = String.valueOf(data.get("phone2"));
        }
        if (CommonUtils.isBlankString(phone1) || CommonUtils.isBlankString(phone2)) {
            final String number;
            if (CommonUtils.isBlankString(phone1)) {
                number = CommonUtils.isBlankString(phone2) ? "" : phone2;
            } else {
                number = phone1;
            }
            // ACTION_DIAL opens the dialer with the number pre-filled; it does not place the call.
            startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + number)));
        } else {
            new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem(phone1, SheetItemColor.Blue, new WebTelDialListener(this, phone1)).addSheetItem(phone2, SheetItemColor.Blue, new WebTelDialogListener(this, phone2)).show();
        }
    }

}
