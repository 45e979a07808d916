// Stand-in for the old WeChat SDK's SendAuth: the login request and WeChat's answer with its code.
package com.tencent.mm.sdk.openapi;

public final class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;
    }
}
