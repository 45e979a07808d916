/*
 * Bridges calls from Cordova web pages to native Android code. execute compares the action string
 * with the constants below and runs one branch. Branches read their options from the first element
 * of args, and they either change the ShopCartProduct table and the session's cart count, post
 * events through cordova.onMessage, launch activities with request codes, or show or hide a
 * progress dialog. The session singleton, the cart table and the progressDialog field are shared
 * between calls. Only getUserInfo, autoAddShopCart, addShopCart and getShopCart send a result back
 * to JavaScript, and execute returns true for every action, even one it does not recognise.
 */
package com.cydatra.android.community.cordova;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.cydatra.android.community.R;
import com.cydatra.android.community.session.UserSession;
import com.cydatra.android.community.activity.BindPhoneActivity;
import com.cydatra.android.community.activity.ErrorActivity;
import com.cydatra.android.community.activity.LoginActivity;
import com.cydatra.android.community.activity.ManageAddressActivity;
import com.cydatra.android.community.activity.PayActivity;
import com.cydatra.android.community.app.BaseActivity;
import com.cydatra.android.community.app.GlobalApplication;
import com.cydatra.android.community.db.DbHelper;
import com.cydatra.android.community.util.ChannelUtil;
import com.cydatra.android.community.util.LoadingDialogs;
import com.cydatra.android.community.util.CommonUtils;
import com.cydatra.android.community.model.ShopCartProduct;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;

public class NativePlugin extends CordovaPlugin {

    /**
     * Action names that execute matches with equals against the action string sent from
     * JavaScript.
     */
    public static String getUserInfoAction = "getUserInfo";
    public static String redirectAction = "redirect";

    public static String addShopCartAction = "addShopCart";
    public static String autoAddShopCartAction = "autoAddShopCart";
    public static String getShopCartAction = "getShopCart";

    public static String clearShopCartAction = "clearShopCart";
    public static String storeNavigationAction = "storeNavigation";

    public static String payAction = "pay";

    public static String shopCartUrlAction = "shopCartUrl";
    public static String hideShopCartAction = "hideShopCart";
    public static String callPhoneAction = "callPhone";

    public static String loginAction = "login";
    public static String getAddressAction = "getAddress";
    public static String bindPhoneAction = "bindPhone";

    public static String showPhoneAction = "showPhone";
    public static String emptyShopCartAction = "emptyShopCart";

    public static String showLoadingDialogAction = "showLoadingDialog";
    public static String hideLoadingDialogAction = "hideLoadingDialog";

    public static String changedCouponUpdateTimeAction="changedCouponUpdateTime";

    /**
     * Looks up the session singleton through the application context on each call, so branches
     * always read and write the same shared session state.
     */
    private UserSession getSessionManager() {
        return UserSession.getInstance(GlobalApplication.getInstance().getApplicationContext());
    }

    /**
     * The dialog that showProgress creates and hideProgress cancels. It is replaced only when no
     * dialog is currently showing.
     */
    Dialog progressDialog;

    /**
     * Does nothing for a null or finishing activity, because a dialog cannot attach to a window
     * that is going away. A new dialog is built only when none is showing, so repeated calls never
     * stack dialogs. It can be cancelled with back but not by touching outside it.
     */
    public void showProgress(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = new Dialog(activity, R.style.progress_dialog);
                progressDialog.setContentView(R.layout.progressdialog_submit_data);
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                progressDialog.show();
            }
        } catch (Exception e) {
            Log.e("Utils showProgress", e.getMessage());
        }
    }

    /**
     * Ignores its activity argument and cancels whatever dialog progressDialog holds, if it is
     * showing.
     */
    public void hideProgress(Activity activity) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * Dispatches on the action name. Every exception in a branch is caught and logged below, so a
     * failing branch sends nothing back and still returns true. Only the getUserInfo,
     * autoAddShopCart, addShopCart and getShopCart branches answer through callbackContext.
     */
    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) {
        try {
            if (getUserInfoAction.equals(action)) {
                JSONObject obj = new JSONObject();
                obj.put("appVersion", CommonUtils.getVersionName(GlobalApplication.getInstance().getApplicationContext()));
                obj.put("communityCode", getSessionManager().getCommunityCode());
                obj.put("userCode", getSessionManager().getUserCode());

                obj.put("deviceId", CommonUtils.getDeviceUuid(GlobalApplication.getInstance().getApplicationContext()));
                obj.put("os", "Android");
                // isLogin is true only when the stored login flag equals 9 exactly.
                obj.put("isLogin", getSessionManager().getLoginFlag() == 9);
                obj.put("isBindPhone", getSessionManager().isPhoneBound());
                obj.put("city", getSessionManager().getCity());

                obj.put("appCode", CommonUtils.getAppVersionCode());
                obj.put("network", CommonUtils.getNetworkTypeName());
                obj.put("channelCode", ChannelUtil.getChannel(GlobalApplication.getInstance()));
                obj.put("deviceType", Build.MODEL);
                obj.put("systemVersion", Build.VERSION.RELEASE);

                PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, obj);
                // Keeping the callback leaves the JavaScript callback registered after this result
                // instead of releasing it.
                pluginResult.setKeepCallback(true); // Keep callback
                callbackContext.sendPluginResult(pluginResult);
            } else if (redirectAction.equals(action)) {
                // A second tap within the fast-click window returns at once, without navigating
                // and without sending any result.
                if(CommonUtils.isFastClick()){
                    return true;
                }
                JSONObject obj = args.getJSONObject(0);
                String url = obj.optString("url");
                String title = obj.optString("title");
                boolean showOrderListInRight = obj.optBoolean("showOrderListInRight");
                // A blank url does nothing, and no callback result is sent in either case.
                if (!CommonUtils.isBlankString(url)) {
                    boolean myweb = obj.optBoolean("myweb");
                    Map<String, Object> map = new HashMap<String, Object>();
                    // With myweb true, accessType is "US" and showLoading is true. Otherwise
                    // accessType is "H5" and showLoading is false, so these two values always
                    // change together.
                    if (myweb) {
                        map.put("accessType", "US");
                    } else {
                        map.put("accessType", "H5");
                    }
                    map.put("showLoading", myweb);
                    map.put("title", title);
                    // The key is added only when the flag is true, so handleUrl sees an absent key
                    // rather than false.
                    if (showOrderListInRight)
                        map.put("showOrderListInRight", showOrderListInRight);
                    CommonUtils.handleUrl(null, url, cordova.getActivity(), map);
                }
            } else if (autoAddShopCartAction.equals(action)) {
                JSONObject obj = args.getJSONObject(0);
                String productCode = obj.optString("productCode");
                String storeCode = obj.optString("storeCode");

                DbUtils dbUtils = DbHelper.getInstance(GlobalApplication.getInstance().getApplicationContext());

                // The row is looked up by productCode as its id, and the update below matches the
                // productId column with the same value.
                ShopCartProduct shopCartProduct = dbUtils.findById(ShopCartProduct.class, productCode);

                if (shopCartProduct != null) {
                    // Adds exactly one unit to an existing row and writes only the count column,
                    // so storeCode and createTime keep their first values.
                    shopCartProduct.setCount(shopCartProduct.getCount() + 1);
                    dbUtils.update(shopCartProduct, WhereBuilder.b("productId", "=", productCode), "count");
                } else {
                    ShopCartProduct newProduct = new ShopCartProduct();
                    newProduct.setProductId(productCode);
                    newProduct.setCount(1);
                    newProduct.setStoreCode(storeCode);
                    // The creation time is what getShopCart orders by and reports as updateTime.
                    newProduct.setCreateTime(new Date());
                    dbUtils.save(newProduct);
                }

                // Sums count over every row in the table, not just this store's rows. For example,
                // rows with counts 2 and 3 give "5", so the session count becomes 5, and a blank
                // sum leaves it at 0.
                List<DbModel> dbModelList = dbUtils.findDbModelAll(Selector.from(ShopCartProduct.class).select("sum(count) as num"));

                if (dbModelList != null && dbModelList.size() > 0) {
                    DbModel dbModel = dbModelList.get(0);
                    String nums = dbModel.getString("num");
                    int shopCartCount = 0;
                    if (!CommonUtils.isBlankString(nums)) {
                        shopCartCount = Integer.valueOf(nums);
                    }
                    getSessionManager().setShopCartCount(shopCartCount);
                    getSessionManager().save(GlobalApplication.getInstance().getApplicationContext());
                    // Listeners are keyed on this exact event name, which differs from the
                    // "addshopCart" name used by the addShopCart branch.
                    cordova.onMessage("autoAddshopCart", String.valueOf(shopCartCount));
                }


                JSONObject result = new JSONObject();
                result.put("data", true);
                PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, result);
                pluginResult.setKeepCallback(true); // Keep callback
                callbackContext.sendPluginResult(pluginResult);

            } else if (addShopCartAction.equals(action)) {
                JSONObject obj = args.getJSONObject(0);
                String productCode = obj.optString("productCode");
                String storeCode = obj.optString("storeCode");
                // optInt gives 0 when count is missing, and for an existing product that deletes
                // the row below.
                int count = obj.optInt("count");

                DbUtils dbUtils = DbHelper.getInstance(GlobalApplication.getInstance().getApplicationContext());

                ShopCartProduct shopCartProduct = dbUtils.findById(ShopCartProduct.class, productCode);

                if (shopCartProduct != null) {
                    if (count == 0) {
                        dbUtils.deleteById(ShopCartProduct.class, productCode);
                    } else {
                        // Sets the count to the given absolute value, unlike autoAddShopCart,
                        // which adds one. For example, count 4 on a row holding 2 leaves 4.
                        shopCartProduct.setCount(count);
                        dbUtils.update(shopCartProduct, WhereBuilder.b("productId", "=", productCode), "count");
                    }

                } else {
                    ShopCartProduct newProduct = new ShopCartProduct();
                    newProduct.setProductId(productCode);
                    newProduct.setCount(count);
                    newProduct.setStoreCode(storeCode);
                    newProduct.setCreateTime(new Date());
                    dbUtils.save(newProduct);
                }

                // The cart total is recomputed from the table after the change, with the same
                // parsing and events as in autoAddShopCart but under the event name "addshopCart".
                List<DbModel> dbModelList = dbUtils.findDbModelAll(Selector.from(ShopCartProduct.class).select("sum(count) as num"));

                if (dbModelList != null && dbModelList.size() > 0) {
                    DbModel dbModel = dbModelList.get(0);
                    String nums = dbModel.getString("num");
                    int shopCartCount = 0;
                    if (!CommonUtils.isBlankString(nums)) {
                        shopCartCount = Integer.valueOf(nums);
                    }
                    getSessionManager().setShopCartCount(shopCartCount);
                    getSessionManager().save(GlobalApplication.getInstance().getApplicationContext());
                    cordova.onMessage("addshopCart", String.valueOf(shopCartCount));
                }


                JSONObject result = new JSONObject();
                result.put("data", true);
                PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, result);
                pluginResult.setKeepCallback(true); // Keep callback
                callbackContext.sendPluginResult(pluginResult);
            } else if (getShopCartAction.equals(action)) {
                DbUtils dbUtils = DbHelper.getInstance(GlobalApplication.getInstance().getApplicationContext());
                // Grouping by storeCode yields one row per store, and the true flag asks xUtils
                // for descending createTime order. The rows are used only to read each storeCode.
                List<DbModel> dbModelList = dbUtils.findDbModelAll(Selector.from(ShopCartProduct.class).groupBy("storeCode").orderBy("createTime", true));
                JSONArray stores = new JSONArray();
                if (dbModelList != null && dbModelList.size() > 0) {

                    for (DbModel dbModel : dbModelList) {
                        String storeCode = dbModel.getString("storeCode");

                        JSONObject obj = new JSONObject();
                        JSONArray jsonArray;
                        jsonArray = new JSONArray();


                        // A second query per store fetches its products, newest first. The result
                        // takes the form [{storeCode, storeProducts:[{productCode, count,
                        // updateTime}]}].
                        List<ShopCartProduct> productList = dbUtils.findAll(Selector.from(ShopCartProduct.class).where(WhereBuilder.b("storeCode", "=", storeCode)).orderBy("createTime", true));
                        // A store whose product query comes back empty is left out of the result
                        // entirely.
                        if (productList != null && productList.size() > 0) {
                            obj.put("storeCode", storeCode);

                            for (ShopCartProduct shopCartProduct : productList) {
                                JSONObject product = new JSONObject();
                                product.put("productCode", shopCartProduct.getProductId());
                                product.put("count", shopCartProduct.getCount());
                                // updateTime is the row's creation time in epoch milliseconds,
                                // since quantity updates never change it.
                                product.put("updateTime", shopCartProduct.getCreateTime().getTime());
                                jsonArray.put(product);
                            }
                            obj.put("storeProducts", jsonArray);
                            stores.put(obj);
                        }
                    }
                }
                // When the cart is empty, an empty JSON array is sent rather than an error.
                PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, stores);
                pluginResult.setKeepCallback(true); // Keep callback
                callbackContext.sendPluginResult(pluginResult);
            } else if (clearShopCartAction.equals(action)) {

                DbUtils dbUtils = DbHelper.getInstance(GlobalApplication.getInstance().getApplicationContext());
                // Deletes every cart row, resets the stored count to 0 and persists it before the
                // "clearShopCart" event, so listeners read a count of zero. No callback result is
                // sent.
                dbUtils.deleteAll(ShopCartProduct.class);
                getSessionManager().setShopCartCount(0);
                getSessionManager().save(GlobalApplication.getInstance().getApplicationContext());
                cordova.onMessage("clearShopCart", null);
            } else if (storeNavigationAction.equals(action)) {
                JSONObject obj = args.getJSONObject(0);
                String latitude = obj.optString("latitude");
                String longitude = obj.optString("longitude");
                String name = obj.optString("name");
                // The toast appears when the Baidu Map data directory is absent, but the launch
                // attempt below still runs, and any exception from it is caught and printed.
                File file = new File("/data/data/com.baidu.BaiduMap");
                if (!file.exists()) {
                    CommonUtils.showToastText(GlobalApplication.getInstance(), "未安装百度地图");
                }
                try {
                    // Walking directions in Baidu Map from the stored location to the store
                    Intent transIntent = Intent.getIntent("intent://map/direction?" +
                            "origin=latlng:" + getSessionManager().getCommunityLatitude() + "," + getSessionManager().getCommunityLongitude() + "|name:我的位置" +
                            "&destination=latlng:" + Uri.encode(latitude) + "," + Uri.encode(longitude) + "|name:" + Uri.encode(name) + //终点
                            "&mode=walking&" +
                            "region=西安&" +
                            "src=yourCompanyName|yourAppName#Intent;" +
                            "scheme=bdapp;package=com.baidu.BaiduMap;end");
                    // The origin is the session's community coordinates and the destination is the
                    // URI-encoded latitude, longitude and name from args. Request code 2 routes
                    // any result back to this plugin.
                    cordova.startActivityForResult(this, transIntent, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (payAction.equals(action)) {
                // The fast-click guard stops a double tap from opening two payment screens.
                if(CommonUtils.isFastClick()){
                    return true;
                }
                Intent intent = new Intent(cordova.getActivity(), PayActivity.class);
                JSONObject obj = args.getJSONObject(0);
                String payType = obj.optString("payType");
                String payInfo = obj.optString("payInfo");
                String orderCode = obj.optString("orderCode");
                boolean clearCart = obj.optBoolean("clearCart");
                boolean toOrderPage = obj.optBoolean("toOrderPage");
                // orderCode is put under WECHAT_PAY_CODE and payInfo under WECHAT_PAY_CODE_INFO.
                // PayActivity reads these keys, and request code 3 identifies its result.
                intent.putExtra("PAY_METHOD", payType);
                intent.putExtra("WECHAT_PAY_CODE", orderCode);
                intent.putExtra("WECHAT_PAY_CODE_INFO", payInfo);
                intent.putExtra("EXTRA_KEY_CLEAR_CART", clearCart);
                intent.putExtra("EXTRA_KEY_TO_ORDERPAGE", toOrderPage);
                cordova.startActivityForResult(this, intent, 3);
            } else if (shopCartUrlAction.equals(action)) {
                JSONObject obj = args.getJSONObject(0);
                String showCartUrl = obj.optString("url");
                // The URL is stored and persisted in the session before "showShopCart" fires, so
                // listeners can read it from there.
                getSessionManager().setShopCartUrl(showCartUrl);
                getSessionManager().save(GlobalApplication.getInstance().getApplicationContext());
                cordova.onMessage("showShopCart", null);
            } else if (callPhoneAction.equals(action)) {
                // Missing phone fields become empty strings through optString, and both numbers
                // are posted as a map under "callPhone" without dialling anything here.
                JSONObject obj = args.getJSONObject(0);
                String phone1 = obj.optString("phone1");
                String phone2 = obj.optString("phone2");
                Map<String, Object> data = new HashMap<>();
                data.put("phone1", phone1);
                data.put("phone2", phone2);
                cordova.onMessage("callPhone", data);
            } else if (loginAction.equals(action)) {
                // Each screen launched from this plugin uses its own request code (5 here, then 6,
                // 7 and 11), so their results can be told apart.
                Intent intent = new Intent(cordova.getActivity(), LoginActivity.class);
                cordova.startActivityForResult(this, intent, 5);
            } else if (getAddressAction.equals(action)) {
                // addressId stays null when args is empty, and the null is still put as the extra.
                String addressId = null;
                if (!CommonUtils.isJsonArrayEmpty(args)) {
                    JSONObject obj = args.getJSONObject(0);
                    addressId = obj.optString("addressId");
                }
                Intent intent = new Intent(cordova.getActivity(), ManageAddressActivity.class);
                intent.putExtra(ManageAddressActivity.addressIdKey, addressId);
                cordova.startActivityForResult(this, intent, 6);
            } else if (bindPhoneAction.equals(action)) {
                Intent intent = new Intent(cordova.getActivity(), BindPhoneActivity.class);
                // The key constant is passed as both the extra's name and its value.
                intent.putExtra(BindPhoneActivity.openTagKey, BindPhoneActivity.openTagKey);
                cordova.startActivityForResult(this, intent, 7);
            } else if (showPhoneAction.equals(action)) {
                JSONObject obj = args.getJSONObject(0);
                String phone1 = obj.optString("phone1");
                String phone2 = obj.optString("phone2");
                Map<String, Object> data = new HashMap<>();
                data.put("phone1", phone1);
                data.put("phone2", phone2);
                cordova.onMessage("showPhone", data);
            } else if (emptyShopCartAction.equals(action)) {
                // Clears the cart like clearShopCart but posts no event. It opens ErrorActivity
                // with the type "emptyShopCart" instead.
                DbUtils dbUtils = DbHelper.getInstance(GlobalApplication.getInstance().getApplicationContext());
                dbUtils.deleteAll(ShopCartProduct.class);
                getSessionManager().setShopCartCount(0);
                getSessionManager().save(GlobalApplication.getInstance().getApplicationContext());

                Intent intent = new Intent(cordova.getActivity(), ErrorActivity.class);
                intent.putExtra("EXTRA_KEY_TYPE", "emptyShopCart");
                cordova.startActivityForResult(this, intent, 11);
            } else if (showLoadingDialogAction.equals(action)) {
                // Skipped when the LoadingDialogs overlay is already up, so two loading indicators
                // never show at once.
                // execute runs on the bridge thread, so the dialog is built and shown on the UI
                // thread; hiding goes there too, so it never runs ahead of a pending show.
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!LoadingDialogs.isProcessDialogShowing()) {
                            showProgress(cordova.getActivity());
                        }
                    }
                });
            } else if (hideLoadingDialogAction.equals(action)) {
                // The dialog is cancelled on the UI thread. The "hideProgress" event below is
                // posted at once from the bridge thread, so it may arrive before the cancel runs.
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress(cordova.getActivity());
                    }
                });
                cordova.onMessage("hideProgress", null);
            } else if (hideShopCartAction.equals(action)) {
                cordova.onMessage("hideShopCart", null);
            } else if(changedCouponUpdateTimeAction.equals(action)){
                // optJSONObject returns null when args has no object at index 0.
                JSONObject obj = args.optJSONObject(0);
                String updateTime=obj.optString("updateTime");

                // The cast needs the host activity to be a BaseActivity. A ClassCastException here
                // is caught and logged by the outer catch.
                CommonUtils.saveCouponTime(((BaseActivity)cordova.getActivity()),updateTime);

            }
        } catch (Exception e) {
            // String.valueOf keeps a null message from being passed to Log.e. No error is reported
            // to JavaScript.
            Log.e("NativePlugin", String.valueOf(e.getMessage()));
        }

        // Returning true for unmatched actions too means Cordova never reports an invalid action
        // for this plugin.
        return true;
    }
}
