// Stand-in for the Mobrain mediation ad SDK's backfill network request (network, slot, app id).
package com.bytedance.msdk.api;

public interface TTNetworkRequestInfo {
    int getAdNetworkFlatFromId();

    String getAdNetworkSlotId();

    String getAppId();
}
