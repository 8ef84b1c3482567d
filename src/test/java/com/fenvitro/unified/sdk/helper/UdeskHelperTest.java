/*
 * Enters the chat twice around a call with a null context, then checks from the Udesk log that
 * both entries are identical and carry one token as both sdk_token and nick_name, and that the
 * null call is only logged as an error.
 */
package com.fenvitro.unified.sdk.helper;

import static com.fenvitro.unified.sdk.api.FenviTroTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fenvitro.unified.sdk.api.FenviTro;
import com.fenvitro.unified.sdk.api.FenviTroTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UdeskHelperTest {

    @Test
    public void chatIsEnteredWithTheDeviceOpenUdidAsTokenAndNickname() {
        Application app = RuntimeEnvironment.getApplication();
        FenviTro.init(app, FenviTroTest.config());
        UdeskHelper.enterUdesk(app);
        UdeskHelper.enterUdesk(null);
        UdeskHelper.enterUdesk(app);

        // Entry 0 is the init line written by FenviTro.init; entries 1 and 2 come from the two
        // calls with a context, since the null call adds nothing under this tag.
        String[] entries = logs("Udesk").split("\n");
        assertEquals(3, entries.length);
        // The greedy pattern keeps the word characters between "sdkToken=" and the space that
        // follows them.
        String token = entries[1].replaceAll(".*sdkToken=(\\w+) .*", "$1");
        assertTrue(entries[1], entries[1].startsWith("entryChat domain=127.0.0.1 appId=test_udesk_app_id"));
        assertTrue(entries[1].contains("sdk_token=" + token) && entries[1].contains("nick_name=" + token));
        assertEquals(entries[1], entries[2]);
        assertTrue(logs("[FenviTro 1.5] : UdeskHelper").contains("enterUdesk: context is null"));
    }
}
