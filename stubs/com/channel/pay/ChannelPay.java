// Stand-in for the distribution channel's pay SDK (a billing service, not rebuilt here). Every
// payment answers unpaid unless a test's own call lets the next one through.
package com.channel.pay;

import android.app.Activity;
import android.util.Log;

public class ChannelPay {

    private static boolean nextPaid;

    /** For a test's own call only: whether the next payment is paid. */
    public static void setNextPaid(boolean paid) {
        nextPaid = paid;
    }

    public static boolean pay(Activity activity, String orderId, int amount) {
        boolean paid = nextPaid;
        nextPaid = false;
        Log.i("ChannelPay", "order " + orderId + " amount " + amount + (paid ? " paid" : " unpaid"));
        return paid;
    }
}
