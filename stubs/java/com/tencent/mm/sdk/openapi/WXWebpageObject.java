// Stand-in for the old WeChat SDK's WXWebpageObject: the web page a shared message links to.
package com.tencent.mm.sdk.openapi;

/**
 * Unlike the SDK class, implements no media-object interface.
 */
public class WXWebpageObject {

    public String webpageUrl;
}
