/*
 * Shows a sub-category screen that pairs a paged strip of brand-shop logos with a Cordova web view
 * for the category page. onCreate reads the intent extras first, then requests the brand shops for
 * this sub-category and community, then configures and loads the web view, since both the request
 * and the whitelist depend on those extras. buildBrandShopPages splits the shops into pages of
 * four and keeps one indicator dot per page in the indicators field, which setImageBackground
 * later restyles. The activity also serves as the CordovaInterface for its web view clients: it
 * hands unrecognised activity results to the plugin registered through startActivityForResult, and
 * it turns web events into Handler messages.
 */
package com.cydatra.android.community.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cydatra.android.community.R;
import com.cydatra.android.community.app.BaseActivity;
import com.cydatra.android.community.model.BrandShop;
import com.cydatra.android.community.net.JsonRequest;
import com.cydatra.android.community.util.CommonUtils;
import com.cydatra.android.community.util.LoadingDialogs;
import com.cydatra.android.community.widget.MyViewPager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONObject;

@SuppressLint("JavascriptInterface")
public class SubCategoryActivity extends BaseActivity implements CordovaInterface{

    /**
     * Set by readIntentExtras from the categoryCode, extraTitle and extraUrl extras. categoryCode
     * is sent as subCategoryId, and url is both whitelisted and loaded.
     */
    public String categoryCode;
    public String title;
    public String url;

    @ViewInject(R.id.webview_about)
    CordovaWebView webView;

    @ViewInject(R.id.vPager)
    private MyViewPager viewPager;

    @ViewInject(R.id.dian_ll)
    private LinearLayout indicatorLayout;

    @ViewInject(R.id.layout_service_brandShop)
    LinearLayout brandShopLayout;

    /**
     * Holds one horizontal LinearLayout per page. It is rebuilt on every buildBrandShopPages call
     * and passed to the pager adapter.
     */
    List<View> pageViews;

    private BitmapDisplayConfig displayConfig;
    /**
     * Holds one dot per page, indexed like the pager positions. Only index 0 starts with the
     * focused drawable.
     */
    private ImageView[] indicators;
    /**
     * Computed in buildBrandShopPages as size divided by four, rounded up. It fixes the indicator
     * array length and which page receives trailing padding.
     */
    private int pageCount = 0;

    /**
     * Passed to the web view clients so that plugins reach this activity through the
     * CordovaInterface methods at the end of the class.
     */
    CordovaInterface cordova = this;
    /**
     * Holds the plugin waiting for an activity result. It is set by startActivityForResult and
     * used only in the default branch of onActivityResult.
     */
    protected CordovaPlugin activityResultCallback = null;
    protected int requestCode;
    protected boolean keepRunning = true;

    boolean loadingShown;
    /**
     * Set by the showShopCart event. Every later onResume then sends message 0 again, and nothing
     * in this class clears the flag.
     */
    boolean showCartOnResume = false;
    private Handler handler = new SubCategoryHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_service);
        // Must run before any annotated view field is used, because those fields are null until
        // injection.
        ViewUtils.inject(this);

        // The extras must be read first, because setupViews needs title, loadBrandShops needs
        // categoryCode and initWebView needs url.
        readIntentExtras();
        setupViews();
        loadBrandShops();
        CommonUtils.configWebSettings(webView,this);
        initWebView();
    }

    private void initWebView(){
        Config.init(this);
        // The page URL is whitelisted before loadUrl so that Cordova allows it. Config.init
        // therefore has to run first, and url must already be set.
        Config.addWhiteListEntry(url, true);
        SubCategoryWebViewClient webViewClient = new SubCategoryWebViewClient(this, cordova, webView);
        SubCategoryChromeClient webChromeClient = new SubCategoryChromeClient(this, cordova, webView);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.loadUrl(url);
    }

    private void setupViews() {
        setBackButton();
        setTitleText(title);
    }

    private void readIntentExtras() {
        categoryCode = getIntent().getStringExtra("categoryCode");
        title = getIntent().getStringExtra("extraTitle");
        url = getIntent().getStringExtra("extraUrl");
    }

    private void loadBrandShops() {
        // displayConfig must exist before any page is built, because every logo ImageView is
        // displayed with it; logos that fail to load show the brandshop drawable.
        displayConfig = new BitmapDisplayConfig();
        Drawable drawable = getResources().getDrawable(R.drawable.brandshop);
        displayConfig.setLoadFailedDrawable(drawable);

        Map<String, String> params = new HashMap<String, String>();
        params.put("subCategoryId", categoryCode);
        params.put("communityCode", getUserSession().getCommunityCode());
        // The parameters carry the sub-category code and the signed-in user's community code.
        // Success goes to BrandShopResponseListener, and errors go to the listener from
        // createErrorListener.
        JsonRequest request = new JsonRequest("http://if.community.example/store/brandShops", createResponseListener(), createErrorListener(), params);
        sendRequest(request);
    }

    private com.android.volley.Response.Listener<JSONObject> createResponseListener() {
        return new BrandShopResponseListener(this);
    }

    /**
     * Builds one pager page per group of four shops, with each logo a square one quarter of the
     * screen wide, and adds one indicator dot per page. Short rows are padded with empty cells so
     * every page keeps four columns. Any exception is caught and ignored, so a failure leaves the
     * pager as it was.
     */
    void buildBrandShopPages(int size, List<BrandShop> shops) {
        try {
            pageViews = new ArrayList<View>();
            // Rounds size/4 to two decimals, then rounds up to a whole number, giving the page
            // count. Examples: size 9 gives 2.25 and then 3; size 4 gives exactly 1; size 0 gives
            // 0.
            pageCount = new BigDecimal(size).divide(new BigDecimal(4), 2, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_UP).intValue();
            // The dots appear only when there is more than one page; for one page the layout keeps
            // whatever visibility it already had.
            if (size > 4) {
                indicatorLayout.setVisibility(View.VISIBLE);
            }

            int screenWidth = CommonUtils.getScreenWidth(this);
            // Each cell is a quarter of the screen width, so four cells fill one page row exactly.
            int terminalWidth = screenWidth / 4;

            // 每页
            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            containerParams.gravity = Gravity.TOP;

            // 每页中每个品牌店的布局
            LinearLayout.LayoutParams horizontalParams = new LinearLayout.LayoutParams(terminalWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            horizontalParams.gravity = Gravity.TOP;

            // 每个品牌店的图标
            LinearLayout.LayoutParams iconTopParams = new LinearLayout.LayoutParams(terminalWidth, terminalWidth);
            // The 4dp top margin is the same 4dp added to the pager height further down.
            iconTopParams.setMargins(CommonUtils.dipToPx(this, 0.0f), CommonUtils.dipToPx(this, 4.0f), CommonUtils.dipToPx(this, 0.0f), CommonUtils.dipToPx(this, 0.0f));

            // 页面指示点
            LinearLayout.LayoutParams iconBottomParams = new LinearLayout.LayoutParams(CommonUtils.dipToPx(this, 5.0f), CommonUtils.dipToPx(this, 5.0f));
            iconBottomParams.setMargins(CommonUtils.dipToPx(this, 0.0f), CommonUtils.dipToPx(this, 0.0f), CommonUtils.dipToPx(this, 4.0f), CommonUtils.dipToPx(this, 0.0f));

            List<List<BrandShop>> horizontals = new ArrayList<List<BrandShop>>();
            List<BrandShop> horizontal = null;
            int dataSize = shops.size();
            // Counts the empty cells needed on the last page. For example, size 9 with 3 pages
            // gives 12 - 9 = 3.
            int zeroLength = pageCount * 4 - size;

            // Starts a new group at every index divisible by four and stores the previous group.
            // Ten shops become groups of 4, 4 and 2.
            for (int i = 0; i < dataSize; i++) {
                if (i % 4 == 0) {
                    if (horizontal != null) {
                        if (horizontal.size() > 0) {
                            horizontals.add(horizontal);
                        }
                    }
                    horizontal = new ArrayList<BrandShop>();
                }
                horizontal.add(shops.get(i));
            }

            // Stores the last group, which the loop never flushes; an empty shop list adds no
            // group and so no page.
            if (horizontal != null) {
                if (horizontal.size() > 0) {
                    horizontals.add(horizontal);
                }
            }

            int j = 0;
            indicators = new ImageView[pageCount];
            for (List<BrandShop> datas : horizontals) {
                LinearLayout container = new LinearLayout(this);
                container.setOrientation(LinearLayout.HORIZONTAL);
                container.setLayoutParams(containerParams);

                for (BrandShop brandShop : datas) {
                    // 每个品牌店
                    LinearLayout detail = new LinearLayout(this);
                    detail.setOrientation(LinearLayout.HORIZONTAL);

                    // 品牌店图标
                    ImageView icon = new ImageView(this);
                    icon.setLayoutParams(iconTopParams);
                    // A new BitmapUtils is created for each logo, and each logo uses the shared
                    // displayConfig for its failure drawable.
                    new BitmapUtils(this).display(icon, brandShop.getLogoUrl(), displayConfig);
                    icon.setOnClickListener(new BrandShopClickListener(this, brandShop));
                    detail.addView(icon);
                    detail.setWeightSum(1.0f);
                    detail.setLayoutParams(horizontalParams);
                    container.addView(detail);
                }

                ImageView bottomImageView = new ImageView(this);
                bottomImageView.setLayoutParams(iconBottomParams);
                indicators[j] = bottomImageView;
                if (j == 0) {
                    indicators[j].setBackgroundResource(R.drawable.page_indicator_focused);
                } else {
                    indicators[j].setBackgroundResource(R.drawable.page_indicator_unfocused);
                }
                j++;
                indicatorLayout.addView(bottomImageView);

                // With a single short page, empty cells bring the row to four. For example, size 2
                // gets 2 empty cells, and size 4 or more skips this block.
                if (size < 4) {
                    int zeroCount = 0;
                    if (size == 3) {
                        zeroCount = 1;
                    } else if (size == 2) {
                        zeroCount = 2;
                    } else if (size == 1) {
                        zeroCount = 3;
                    }

                    for (int i = 0; i < zeroCount; i++) {
                        LinearLayout detail = new LinearLayout(this);
                        detail.setOrientation(LinearLayout.HORIZONTAL);
                        detail.setLayoutParams(horizontalParams);
                        container.addView(detail);
                    }
                } else {
                    if (size > 4) {
                        // Because j has already been incremented, j == pageCount is true only
                        // while building the last page, so only that page receives the zeroLength
                        // empty cells.
                        if (j == pageCount) {
                            for (int i = 0; i < zeroLength; i++) {
                                LinearLayout detail = new LinearLayout(this);
                                detail.setOrientation(LinearLayout.HORIZONTAL);
                                detail.setLayoutParams(horizontalParams);
                                container.addView(detail);
                            }
                        }
                    }
                }
                pageViews.add(container);
            }

            int brandsHeight = terminalWidth;
            // The strip height is one cell plus 16dp, and the pager height is one cell plus the
            // 4dp icon top margin, so the logos are not clipped.
            brandShopLayout.getLayoutParams().height = brandsHeight + CommonUtils.dipToPx(this, 16.0f);
            viewPager.getLayoutParams().height = brandsHeight + CommonUtils.dipToPx(this, 4.0f);
            BannerPagerAdapter adapter = new BannerPagerAdapter(this, pageViews);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(0);
            // The page-change listener receives this activity and is how dot updates are wired to
            // paging.
            viewPager.setOnPageChangeListener(new SubCategoryPageChangeListener(this));
        } catch (Exception e) {
        }
    }


    /**
     * Opens the cart URL in a WebActivity with a loading indicator when the session cart count is
     * positive. Otherwise it opens the empty-cart error screen under request code 1, whose result
     * onActivityResult handles.
     */
    final void goToShopCart() {
        if (getUserSession().getShopCartCount() > 0) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("extraUrl", getUserSession().getShopCartUrl());
            intent.putExtra("EXTRA_SHOW_LOADING", true);
            startActivityForResult(intent, 0);
        } else {
            Intent intent = new Intent(this, ErrorActivity.class);
            intent.putExtra("EXTRA_KEY_TYPE", "emptyShopCart");
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            // Tells the page through userLogin() only when the session login flag is 9; otherwise
            // nothing is sent.
            case 5:
                if (9 == getUserSession().getLoginFlag()) {// 如果用户已经登录
                    webView.loadUrl("javascript:userLogin()");
                }
                break;
            // Request code 1 is the one goToShopCart and case 11 use for the empty-cart screen; on
            // its return the page runs backToCategory().
            case 1:
                webView.loadUrl("javascript:backToCategory()");
                break;
            // Repeats the goToShopCart branching when the login flag is 9, except that the cart
            // page is opened without EXTRA_SHOW_LOADING.
            case 11:
                if (9 == getUserSession().getLoginFlag()) {// 如果用户已经登录
                    if (getUserSession().getShopCartCount() > 0) {
                        Intent loadWeb = new Intent(this, WebActivity.class);
                        loadWeb.putExtra("extraUrl", getUserSession().getShopCartUrl());
                        startActivityForResult(loadWeb, 0);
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
                    // The plugin stays registered after this call, so later unrecognised request
                    // codes reach the same plugin.
                    activityResultCallback.onActivityResult(requestCode, resultCode, intent);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Lets the Cordova web view release its resources; the null check covers a destroy
            // that happens before injection.
            webView.handleDestroy();
        }
        LoadingDialogs.dismissProcessDialog();
    }

    @Override
    public Object onMessage(String eventName, Object data) {
        if ("showShopCart".equals(eventName)) {
            showCartOnResume = true;
            Message msg = new Message();
            msg.what = 0;
            handler.sendMessage(msg);
        } else if ("hideProgress".equals(eventName)) {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-sends message 0 on every resume once showShopCart has been received.
        if (showCartOnResume) {
            Message msg = new Message();
            msg.what = 0;
            handler.sendMessage(msg);
        }
    }

    /**
     * Gives the focused drawable to the dot at position and the unfocused one to all others; a
     * position outside the array leaves every dot unfocused. It relies on indicators having been
     * built by buildBrandShopPages.
     */
    final void setImageBackground(int position) {
        for (int i = 0; i < indicators.length; i++) {
            if (i == position) {
                indicators[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                indicators[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public ExecutorService getThreadPool() {
        // Returns the executor field inherited from BaseActivity as Cordova's thread pool.
        return executor;
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        this.activityResultCallback = plugin;
    }

    /**
     * Registers the plugin before launching, so the result reaches it through the default branch
     * of onActivityResult.
     */
    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        this.requestCode = requestCode;
        setActivityResultCallback(command);
        try {
            startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) { // E.g.: ActivityNotFoundException
            // A launch that fails, for example because no activity matches, clears the plugin
            // before rethrowing, so no plugin waits for a result that will never arrive.
            this.activityResultCallback = null;
            throw e;
        }
    }
}
