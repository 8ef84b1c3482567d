/*
 * Opens a Udesk chat session for the device and uses its OpenUDID as the user identity. The ID
 * lookup and the chat launch are wrapped separately, so a failed lookup does not block the launch.
 */
package com.fenvitro.unified.sdk.helper;

import android.content.Context;

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.satori.sdk.io.event.openudid.OpenUDIDClient;

import java.util.HashMap;

public class UdeskHelper {
    public static void enterUdesk(Context context) {
        if (context == null) {
            FenviTroHelper.logError("UdeskHelper", "enterUdesk: context is null");
            return;
        }

        // The ID stays null if the lookup throws, and the chat is then opened with a null token
        // and nickname.
        String openUDID = null;
        try {
            openUDID = OpenUDIDClient.getOpenUDID(context);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        try {
            HashMap<String, String> info = new HashMap<>();
            // The same ID serves as the SDK token, the nickname and the customer identifier passed
            // to entryChat.
            info.put("sdk_token", openUDID);
            info.put("nick_name", openUDID);
            UdeskConfig.Builder builder = new UdeskConfig.Builder();
            UdeskConfig config = builder.setDefaultUserInfo(info).build();
            UdeskSDKManager.getInstance().entryChat(context, config, openUDID);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }
}
