// Stand-in for the listener type of Xiaomi's GetApps referrer library, which no registry serves.
// AppsFlyer names it in a class it loads at init; the JVM's verifier needs the type where a device
// would not. Its client class stays absent, so AppsFlyer finds no GetApps referrer and skips it.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {

    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
