/*
 * Lets the signed-in user change their nickname. The field is pre-filled from the session; the
 * save button calls submitUsername, which trims the text, refuses blank input with a toast, and
 * otherwise posts the user code and new nickname while showing progress.
 * UpdateUsernameResponseListener receives the submitted name so it can act on the response.
 */
package com.cydatra.android.community.activity;

import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cydatra.android.community.R;
import com.cydatra.android.community.app.BaseActivity;
import com.cydatra.android.community.net.JsonRequest;
import com.cydatra.android.community.util.CommonUtils;
import com.cydatra.android.community.widget.MyEditText;

import java.util.HashMap;
import java.util.Map;

/**
 * 更改用户名的界面
 */
public class UpdateUsernameActivity extends BaseActivity {

    LocalBroadcastManager localBroadcastManager;

    @ViewInject(R.id.et_update_username)
    private MyEditText usernameEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_username);
        ViewUtils.inject(this);
        // Pre-fills the current session user name, so saving without edits sends the same name
        // again.
        usernameEditText.setText(getUserSession().getUserName());
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        setupViews();
    }

    private void setupViews() {
        setBackButton();
        setTitleRes(R.string.nav_update_nickname);
        setSecondaryButton(R.drawable.common_hover_selector, R.string.address_save, new UpdateUsernameClickListener(this));
    }

    final void submitUsername() {
        String username = usernameEditText.getEditableText().toString().trim();
        // Trimming happens first, so input made only of spaces counts as empty: a toast is shown
        // and no request is sent.
        if (TextUtils.isEmpty(username)) {
            CommonUtils.showToast(this, R.string.nickname_can_not_be_null);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userToken", getUserSession().getUserCode());
            params.put("nickname", username);
            // The user code is sent under the key userToken.
            sendRequestWithProgress(new JsonRequest("https://if.community.example/user/updateInfo", new UpdateUsernameResponseListener(this, username), createErrorListener(), params));
        }
    }
}
