// Stand-in for the old WeChat SDK's IWXAPI: a plain stand-in for the WeChat app, which is never
// installed here. It registers nothing, sends no request and handles no intent.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
