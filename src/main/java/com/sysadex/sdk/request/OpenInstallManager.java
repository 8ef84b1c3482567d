package com.sysadex.sdk.request;

import android.content.Context;

/**
 * Holds the application context handed to OpenInstall and whether Share.init has run in the main
 * process.
 */
public class OpenInstallManager {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final OpenInstallManager INSTANCE = new OpenInstallManager();

    public Context appContext;
    public boolean initialized;

    public static OpenInstallManager getInstance() {
        return INSTANCE;
    }
}
