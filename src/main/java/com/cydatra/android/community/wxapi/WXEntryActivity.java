/*
 * Both launches WeChat requests and receives WeChat's callbacks. On a fresh start, keyFlag picks
 * auth or a webpage share, and the activity finishes right after sending. When WeChat returns,
 * handleIntent routes to onReq or onResp, and both finish the activity.
 */
package com.cydatra.android.community.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.cydatra.android.community.activity.LoginActivity;
import com.cydatra.android.community.util.CommonUtils;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * 微信分享/登录的入口：按keyFlag发出分享或授权请求，微信的授权结果以广播login_wechat(code)交给登录界面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * These are the values callers put in the keyFlag extra.
     */
    public static final int SHARE_SESSION_FLAG = 1;
    public static final int SHARE_TIMELINE_FLAG = 2;
    public static final int LOGIN_FLAG = 3;

    public static final int MODEL_WEBPAGE = 1;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        api.registerApp(APP_ID);
        // True for a WeChat callback. Then onReq or onResp finishes the activity, and no new
        // request is sent.
        if (api.handleIntent(getIntent(), this)) {
            return;
        }
        // Checked before building any request. The toast shows, and the activity still finishes
        // below.
        if (!api.isWXAppInstalled()) {
            CommonUtils.showToastText(this, "本机未安装微信");
        } else if (getIntent().getIntExtra("keyFlag", 0) == LOGIN_FLAG) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "login";
            api.sendReq(req);
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = getIntent().getStringExtra("url");
            WXMediaMessage message = new WXMediaMessage(webpage);
            message.title = getIntent().getStringExtra("title");
            message.description = getIntent().getStringExtra("message");
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time gives each share a distinct transaction id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = message;
            // Any other flag, including 0 for a missing extra, sends to a chat.
            req.scene = getIntent().getIntExtra("keyFlag", 0) == SHARE_TIMELINE_FLAG
                    ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        }
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent returning the latest intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful auth answer is forwarded. Share answers and failed auths just close
        // the screen.
        if (resp instanceof SendAuth.Resp && resp.errCode == 0) {
            Intent intent = new Intent(LoginActivity.wechatLoginAction);
            intent.putExtra("code", ((SendAuth.Resp) resp).code);
            // A local broadcast stays in-process. LoginTest shows LoginActivity finishing after
            // it.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        finish();
    }
}
