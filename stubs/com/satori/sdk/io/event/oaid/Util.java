// Stand-in for the EventIo SDK's OAID helper (a device fact): the OAID exists from Android 10 on.
package com.satori.sdk.io.event.oaid;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class Util {

    public static boolean canReadOAID(Context context) {
        boolean can = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        Log.i("EventIoOaid", "canReadOAID " + can + " (sdk " + Build.VERSION.SDK_INT + ")");
        return can;
    }
}
