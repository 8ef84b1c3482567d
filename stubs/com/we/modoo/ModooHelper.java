// Stand-in for the Modoo helper SDK (WeChat login and share setup): keeps the application context
// it is started with and logs the start under the tag "ModooHelper".
package com.we.modoo;

import android.content.Context;
import android.util.Log;

public class ModooHelper {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        Log.i("ModooHelper", "init " + appContext.getPackageName());
    }
}
