/*
 * Profile screen that fills name, bound phone, community and avatar from the user session and
 * offers rows to change each, plus a logout button. An avatar pick returns through
 * onActivityResult as an image URI or a bitmap in the extras; it is shown at once, written to a
 * JPEG file and uploaded. A community choice returns with request code 55 and is submitted
 * silently. A local receiver is registered for the actions updating and update. Popups are shown
 * through delayed tasks on handler, and logout asks for confirmation, calls the server and then
 * clears the session.
 */
package com.cydatra.android.community.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cydatra.android.community.R;
import com.cydatra.android.community.app.BaseActivity;
import com.cydatra.android.community.app.GlobalApplication;
import com.cydatra.android.community.net.JsonRequest;
import com.cydatra.android.community.util.CommonUtils;
import com.cydatra.android.community.widget.RoundImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class PersonalProfileActivity extends BaseActivity {

    /**
     * Built in onCreate and used by showUserInfo to load the avatar URL into headImage.
     */
    private BitmapUtils bitmapUtils;

    private PersonalProfileUpdateReceiver updateReceiver;

    /**
     * Runs the delayed popup tasks; onDestroy removes every pending one so none fires after the
     * activity is gone.
     */
    private Handler handler = new Handler();

    /**
     * onKeyDown treats a non-null value as an open logout dialog and lets back close it instead of
     * the screen.
     */
    PopupWindow logoutPopup;

    private BitmapDisplayConfig displayConfig;

    LocalBroadcastManager localBroadcastManager;

    /**
     * Built from the application context when the activity is created and stopped in onDestroy.
     */
    private RequestQueue requestQueue = Volley
            .newRequestQueue(GlobalApplication.getInstance());

    @ViewInject(R.id.ll_root)
    LinearLayout rootLayout;

    @ViewInject(R.id.iv_head_me_personal)
    private RoundImageView headImage;

    @ViewInject(R.id.tv_username)
    private TextView usernameText;

    @ViewInject(R.id.tv_community)
    private TextView communityText;

    @ViewInject(R.id.tv_bind_phone)
    private TextView bindPhoneText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_profile);

        ViewUtils.inject(this);
        initTitleBar();
        // Local broadcasts stay inside the app process; the same manager unregisters the receiver
        // in onDestroy.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        updateReceiver = new PersonalProfileUpdateReceiver(this);
        IntentFilter filter = new IntentFilter("updating");
        filter.addAction("update");
        localBroadcastManager.registerReceiver(updateReceiver, filter);
        bitmapUtils = new BitmapUtils(GlobalApplication.getInstance());
        displayConfig = new BitmapDisplayConfig();
        // The default head picture is shown whenever the avatar URL fails to load.
        displayConfig.setLoadFailedDrawable(getResources().getDrawable(
                R.drawable.default_head));
        // Must follow the bitmapUtils and displayConfig setup, because showUserInfo passes both to
        // display.
        showUserInfo();
    }

    private void initTitleBar() {
        setBackButton();
        setTitleRes(R.string.nav_personal_profile);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(updateReceiver);
        handler.removeCallbacksAndMessages(null);
        requestQueue.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Result of goSearchCommunity; request code 55 with result code 155 carries the chosen
        // community's code and name.
        if (requestCode == 55
                && resultCode == 155) {
            if (intent != null) {
                final String communityCode = intent.getStringExtra("changeCommunity");
                final String communityName = intent.getStringExtra("CHANGE_NAME");
                // The new name is shown before the server has accepted the change.
                communityText.setText(communityName);
                submitCommunity(communityCode);
            } else {
                // A matching result with no intent is reported as a failed switch and nothing is
                // submitted.
                CommonUtils.showToast(getApplicationContext(), R.string.switch_community_failed);
            }

        } else {
            // Every other result is treated as an avatar pick, and nothing is uploaded when no
            // bitmap can be obtained.
            Bitmap bitmap = null;
            if (intent != null) {
                // A URI result is decoded through the content resolver; a decode failure is only
                // logged and leaves bitmap null.
                Uri imageUri = intent.getData();
                if (imageUri != null) {
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(
                                this.getContentResolver(), imageUri);
                        if (bitmap != null) {
                            headImage.setImageBitmap(bitmap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Without a URI, the image is looked for as a parcelable Bitmap under the key
                    // data in the extras.
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        bitmap = extras.getParcelable("data");
                        if (bitmap != null) {
                            headImage.setImageBitmap(bitmap);
                        }
                    }
                }
            }
            if (bitmap != null) {
                uploadHeadPhoto(bitmap);
            }
        }
    }

    private void uploadHeadPhoto(Bitmap bitmap) {
        try {
            // Always named image.jpg, so each upload overwrites the last file: on external storage
            // when it is mounted, in app-private storage otherwise.
            File file = null;
            if (CommonUtils.isSdCardMounted()) {
                file = new File(Environment.getExternalStorageDirectory(),
                        "image.jpg");
            } else {
                file = new File(getFilesDir(), "image.jpg"); // 不用sdcard时
            }
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG quality 10 on the 0 to 100 scale keeps the upload small at the cost of detail.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 10, fos);
            fos.flush();
            // The stream is closed before the file is added to the request, so the whole image is
            // on disk first.
            fos.close();

            RequestParams params = new RequestParams();
            // Token, device id and version go in the query string, while the photo goes in the
            // multipart body.
            params.addQueryStringParameter("userToken", getUserSession().getUserCode());
            params.addQueryStringParameter("deviceId", getUserSession().getDeviceId());
            params.addQueryStringParameter("version", "1.0.0");
            params.addBodyParameter("headPhoto", file);
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.configCurrentHttpCacheExpiry(1000 * 10);
            httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.example/user/updateInfo",
                    params, new AvatarUploadCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startTargetActivity(Class<? extends BaseActivity> activityClass) {
        Intent intent = new Intent(this, activityClass);
        startActivityInGroup("DEFAULT", intent);
    }

    private void submitCommunity(String community) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userToken", getUserSession().getUserCode());
        params.put("communityCode", community);
        // Sent silently, since the new name is already on screen; the reply goes to
        // PersonalProfileErrorResponseHandler.
        JsonRequest request = new JsonRequest("https://api.example/community/search/submitCommunity",
                new PersonalProfileErrorResponseHandler(this),
                createErrorListener(), params);
        sendRequestSilently(request);
    }

    private void goBindPhone() {
        // The binding screen opens only when no phone is bound yet; otherwise the tap does
        // nothing.
        if (CommonUtils.isBlankString(getUserSession().getBindPhone())) {
            startActivityInGroup("DEFAULT", new Intent(this, BindPhoneActivity.class));
        }
    }

    private void goSearchCommunity() {
        Intent intent = new Intent(this, SearchCommunityActivity.class);
        // The extra marks this as a change request, and the choice comes back to onActivityResult
        // under code 55.
        intent.putExtra("changeCommunity", "changeCommunity");
        startActivityForResult(intent, 55);
    }

    @OnClick({ R.id.rl_head, R.id.rl_username, R.id.rl_my_community,
            R.id.rl_bind_phone, R.id.bt_login_out })
    public void clickEvent(View view) {
        // One map serves the two rows that send statistics; each puts its own _title before
        // sending.
        Map<String, String> map = new HashMap<String, String>();
        switch (view.getId()) {
        case R.id.rl_head:
            showHeadPicPopup();
            break;
        case R.id.rl_username:
            startTargetActivity(UpdateUsernameActivity.class);
            break;
        case R.id.rl_my_community:
            map.put("_title", "点击我的小区");
            CommonUtils.sendStatistics(map);
            goSearchCommunity();
            break;
        case R.id.rl_bind_phone:
            map.put("_title", "点击绑定手机");
            CommonUtils.sendStatistics(map);
            goBindPhone();
            break;
        case R.id.bt_login_out:
            showLogoutDialog();
            break;
        default:
            break;
        }
    }

    private void showHeadPicPopup() {
        View contentView = View.inflate(this, R.layout.popupwindow_select_pic,
                null);
        Button selectHeadButton = (Button) contentView
                .findViewById(R.id.bt_select_head);
        Button cancelButton = (Button) contentView.findViewById(R.id.bt_cancle);

        // Full width and 120 dp tall, converted to pixels for the current screen.
        final PopupWindow photoPopup = new PopupWindow(contentView,
                LayoutParams.MATCH_PARENT,
                CommonUtils.dipToPx(PersonalProfileActivity.this, 120.0F));

        cancelButton.setOnClickListener(new PopupCancelClickListener(this,
                photoPopup));

        selectHeadButton.setOnClickListener(new SelectHeadClickListener(this,
                photoPopup));
        photoPopup.setOnDismissListener(new PersonalProfilePopupAlphaResetListener(
                this));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Dims the whole window to alpha 0.3 before the popup appears.
        layoutParams.alpha = 0.3f;
        getWindow().setAttributes(layoutParams);
        // A background drawable together with focus lets the popup take key events and touches
        // outside it.
        photoPopup.setBackgroundDrawable(new BitmapDrawable());
        photoPopup.setFocusable(true);
        // Shown 200 ms later through handler; if the activity is destroyed first, onDestroy
        // removes the task.
        postDelayed(new PopupShowTask(this, photoPopup), 200);
    }

    public void postDelayed(Runnable runnable, long time) {
        handler.postDelayed(runnable, time);
    }

    final void showUserInfo() {
        // Every field comes from the session. A null name or phone shows as empty text, as does
        // the literal string null for the phone, and an empty avatar URL leaves the current image
        // in place.
        String username = getUserSession().getUserName();
        String bindPhone = getUserSession().getBindPhone();
        String communityName = getUserSession().getCommunityName();
        String headImageUrl = getUserSession().getUserHead();
        communityText.setText(communityName);
        if (username == null) {
            usernameText.setText("");
        } else {
            usernameText.setText(username);
        }
        if (bindPhone == null) {
            bindPhoneText.setText("");
        } else if (bindPhone.equals("null")) {
            bindPhoneText.setText("");
        } else {
            bindPhoneText.setText(bindPhone);
        }
        if (!TextUtils.isEmpty(headImageUrl)) {
            bitmapUtils.display(headImage, headImageUrl, displayConfig);
        }
    }

    private void showLogoutDialog() {
        View dialogView = View.inflate(PersonalProfileActivity.this,
                R.layout.dialog_delete_address, null);
        // 280 by 160 dp, converted to pixels.
        logoutPopup = new PopupWindow(dialogView, CommonUtils.dipToPx(
                PersonalProfileActivity.this, 280.0F), CommonUtils.dipToPx(
                PersonalProfileActivity.this, 160.0F));
        // Not focusable, so back-key presses still reach onKeyDown, which closes the dialog
        // through logoutPopup.
        logoutPopup.setFocusable(false);
        logoutPopup.setBackgroundDrawable(new BitmapDrawable());
        TextView leftTextView = (TextView) dialogView
                .findViewById(R.id.tv_left);
        TextView rightTextView = (TextView) dialogView
                .findViewById(R.id.tv_right);
        TextView messageTextView = (TextView) dialogView
                .findViewById(R.id.tv_message);
        messageTextView.setText("是否退出登录?");
        leftTextView.setText("取消");
        rightTextView.setText("退出");
        leftTextView.setOnClickListener(new PopupDismissClickListener(this));
        rightTextView
                .setOnClickListener(new PopupDismissAndRefreshClickListener(
                        this));

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.3f;
        getWindow().setAttributes(layoutParams);

        // Shown 100 ms later through handler; the dismiss listener is set right after, before that
        // task can run.
        postDelayed(new PersonalProfileShowPopupTask(this), 100);
        logoutPopup
                .setOnDismissListener(new PersonalProfilePopupDismissListener(
                        this));
    }

    final void requestLogout() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userToken", getUserSession().getUserCode());
        JsonRequest request = new JsonRequest("http://api.example/user/logout",
                new PersonalProfileResponseHandler(this), createErrorListener(),
                params);
        // Only the server request is sent here, with a progress indicator, and the reply goes to
        // PersonalProfileResponseHandler; local session fields are cleared in logout.
        sendRequestWithProgress(request);
    }

    /**
     * 请求用户信息
     */
    protected void loadUserInfo() {
        // Fetches the profile without a progress indicator and passes the reply to
        // UserInfoResponseHandler.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userToken", getUserSession().getUserCode());
        JsonRequest request = new JsonRequest("https://api.example/user/userInfo",
                new UserInfoResponseHandler(this), createErrorListener(), params);
        sendRequestSilently(request);
    }

    final void logout() {
        // Clears every user field, with the community name set to an empty string rather than
        // null, then saves before the broadcast and before finishing.
        getUserSession().setLoginFlag(0);
        getUserSession().setUserCode(null);
        getUserSession().setUserName(null);
        getUserSession().setCommunityCode(null);
        getUserSession().setUserHead(null);
        getUserSession().setBindPhone(null);
        getUserSession().setPhoneBound(false);
        getUserSession().setCommunityName("");
        getUserSession().save(this);
        sendCouponBroadcast();
        finish();
    }

    private void sendCouponBroadcast() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                .getInstance(this);
        // Tells local listeners on action BROADCAST that POINT_COUPON is now false.
        Intent intent = new Intent("BROADCAST");
        intent.putExtra("POINT_COUPON", false);
        localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Back first closes an open logout dialog and is consumed; only with no dialog open
            // does it reach the superclass.
            if (logoutPopup != null) {
                logoutPopup.dismiss();
                logoutPopup = null;
                isConsumed = true;
            } else {
                isConsumed = super.onKeyDown(keyCode, event);
            }
            break;
        default:
            isConsumed = super.onKeyDown(keyCode, event);
            break;
        }
        return isConsumed;
    }

}
