package com.sdk;

import android.app.Application;

import com.fenvitro.unified.sdk.api.FenviTro;
import com.fenvitro.unified.sdk.api.InitConfig;

/**
 * The SDK start for the whole process, called once by GameApplication before any activity exists.
 */
public class UmSdkManager {

    /** The distribution channel this build reports. */
    public static final String CHANNEL = "official";

    public static void preInit(Application app) {
        // Debug mode is off in every build, and FenviTro and ApplogManager get the same CHANNEL,
        // so both report one channel.
        FenviTro.init(app, InitConfig.newBuilder().setChannel(CHANNEL).setDebugMode(false).build());
        ApplogManager.init(CHANNEL, app);
        AppsflyerManager.init(app);
        EmbedManager.init(app);
        FissionManager.init(app);
    }
}
