// Stand-in for the TorneRel ad SDK's entry point: keeps the app id and log switch it is set up with
// and logs them under the tag "TorneRelAds".
package com.tornerel.ads.core.api;

import android.content.Context;
import android.util.Log;

public class TorneRelAds {

    private static final TorneRelAds DEFAULT = new TorneRelAds();

    private boolean logEnable;
    private String appId;

    public static TorneRelAds getDefault() {
        return DEFAULT;
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    public void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public void init(Context context, String appId) {
        this.appId = appId;
        Log.i("TorneRelAds", "init appId=" + appId + " logEnable=" + logEnable + " app=" + context.getPackageName());
    }
}
