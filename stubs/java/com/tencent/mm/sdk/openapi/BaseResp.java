// Stand-in for the old WeChat SDK's BaseResp: WeChat's answer to a request, for IWXAPIEventHandler.
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {

    public int errCode;
}
