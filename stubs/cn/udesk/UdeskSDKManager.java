// Stand-in for the Udesk support chat SDK: keeps the domain and keys it is set up with and, on
// entryChat, records the chat entry (domain, app id, user token and info) under the tag "Udesk"
// instead of opening the vendor's chat screen. No chat server is reached.
package cn.udesk;

import android.content.Context;
import android.util.Log;

import cn.udesk.config.UdeskConfig;

public class UdeskSDKManager {

    private static final UdeskSDKManager INSTANCE = new UdeskSDKManager();

    private String domain;
    private String appKey;
    private String appId;

    public static UdeskSDKManager getInstance() {
        return INSTANCE;
    }

    public void initApiKey(Context context, String domain, String appKey, String appId) {
        this.domain = domain;
        this.appKey = appKey;
        this.appId = appId;
        Log.i("Udesk", "initApiKey domain=" + domain + " appKey=" + appKey + " appId=" + appId);
    }

    public void entryChat(Context context, UdeskConfig config, String sdkToken) {
        if (domain == null) {
            Log.e("Udesk", "entryChat before initApiKey");
            return;
        }
        Log.i("Udesk", "entryChat domain=" + domain + " appId=" + appId + " sdkToken=" + sdkToken
                + " userInfo=" + config.defaultUserInfo);
    }
}
