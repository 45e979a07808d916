// Stand-in for the old WeChat SDK's WXAPIFactory: gives the IWXAPI stand-in. Its WeChat Pay answers
// each pay request unpaid, through the next handleIntent; only a test's own call makes it answer paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    private static boolean nextPayPaid;

    private static BaseResp payAnswer;

    /** Test hook: the next pay request is answered paid. The app's code never calls it. */
    public static synchronized void answerNextPayPaid() {
        nextPayPaid = true;
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return false;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // WeChat Pay takes no payment here: a pay request is answered unpaid (-2,
                // cancelled) unless a test has called answerNextPayPaid().
                if (!(req instanceof PayReq)) {
                    return false;
                }
                synchronized (WXAPIFactory.class) {
                    payAnswer = new PayResp();
                    payAnswer.errCode = nextPayPaid ? 0 : -2;
                    nextPayPaid = false;
                }
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // The intent is ignored: the SDK reads WeChat's answer from the intent's extras,
                // while this stub hands over, once, the answer the last pay request stored.
                BaseResp answer;
                synchronized (WXAPIFactory.class) {
                    answer = payAnswer;
                    payAnswer = null;
                }
                if (answer == null) {
                    return false;
                }
                handler.onResp(answer);
                return true;
            }
        };
    }
}
