// Stand-in for the Alipay SDK (a billing service that can't be had here): a plain stand-in that
// takes no payment. Every payment answers unpaid (result status "6001", cancelled) unless a test
// has called answerNextPaid(); the app's code never calls that hook.
package alipay;

import android.app.Activity;

public class AlipayService {

    private static boolean nextPaid;

    /** Pays the order that payInfo describes and gives Alipay's result status ("9000" is paid). */
    public static synchronized String pay(Activity activity, String payInfo) {
        boolean paid = nextPaid;
        nextPaid = false;
        // payInfo is ignored here; the Alipay SDK pays the order it describes.
        return paid ? "9000" : "6001";
    }

    /** Test hook: the next payment reports paid. */
    public static synchronized void answerNextPaid() {
        nextPaid = true;
    }
}
