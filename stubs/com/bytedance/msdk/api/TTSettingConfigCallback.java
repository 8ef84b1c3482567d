// Stand-in for the Mobrain mediation ad SDK's settings callback.
package com.bytedance.msdk.api;

public interface TTSettingConfigCallback {
    void configLoad();
}
