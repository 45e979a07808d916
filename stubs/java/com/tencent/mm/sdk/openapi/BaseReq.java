// Stand-in for the old WeChat SDK's BaseReq: a request for IWXAPI.sendReq.
package com.tencent.mm.sdk.openapi;

/**
 * The SDK's BaseReq also holds transaction, getType and checkArgs.
 */
public abstract class BaseReq {
}
