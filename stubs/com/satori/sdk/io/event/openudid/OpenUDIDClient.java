// Stand-in for the EventIo SDK's OpenUDID client: a random device id made on first use and kept
// in the app's preferences, so each later call answers the same id.
package com.satori.sdk.io.event.openudid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class OpenUDIDClient {

    public static String getOpenUDID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
        String id = sp.getString("openudid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("openudid", id).apply();
        }
        return id;
    }
}
