// Stand-in for the WeChat SDK's PayResp: WeChat Pay's answer to a PayReq (errCode 0 is paid).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.openapi.BaseResp;

public class PayResp extends BaseResp {
}
