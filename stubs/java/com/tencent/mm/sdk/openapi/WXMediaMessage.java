// Stand-in for the old WeChat SDK's WXMediaMessage: a shared message's title, text and content.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

    public String title;
    public String description;
    /**
     * The WeChat SDK types this field as its IMediaObject interface; here only a web page fits.
     */
    public WXWebpageObject mediaObject;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
