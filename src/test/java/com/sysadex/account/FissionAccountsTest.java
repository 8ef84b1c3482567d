/*
 * Checks the account calls of FissionAccounts against a local FissionServer that each test starts
 * on its own, looking at both what the callbacks receive and what the server stored. setUp clears
 * the AccountSession singleton and runs a successful init against that server, so later calls
 * reach it with key "key-1". Answer turns each asynchronous callback into fields that a test can
 * wait on and read. Init answers through its listener before it returns, and the init helper
 * depends on that.
 */
package com.sysadex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sysadex.account.bean.SpecificUserInfo;
import com.sysadex.account.bean.UserBean;
import com.sysadex.account.bean.UserTokenBean;
import com.sysadex.account.response.AccountSession;
import com.sysadex.server.FissionServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FissionAccountsTest {

    /** Waits for the one answer of a request. */
    static class Answer<T> implements Callback<T> {
        /**
         * The latch opens on whichever of onSuccess or onFailed runs first, so await returns after
         * either path.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * On failure result stays null. On success code stays 0 and msg stays null, and tests use
         * this to tell the two apart.
         */
        T result;
        int code;
        String msg;

        public void onSuccess(T result) {
            this.result = result;
            done.countDown();
        }

        public void onFailed(int code, String msg) {
            this.code = code;
            this.msg = msg;
            done.countDown();
        }

        Answer<T> await() throws InterruptedException {
            // The ten-second cap turns a callback that never comes into a failed assertion instead
            // of a hung test.
            assertTrue(done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    private FissionServer server;
    private String url;

    @Before
    public void setUp() throws Exception {
        server = new FissionServer("key-1");
        // start hands back the base URL that every builder in this class points at.
        url = server.start();
        // Clearing the singleton session makes each test start without a user id left over from an
        // earlier test.
        AccountSession.instance = null;
        // Init answers 1 on success, so a setup that fails stops every test at this line.
        assertEquals(1, init(new AccountBuilder().setDeviceId("dev-1").setAppKey("key-1").setUrl(url)
                .setPlatformId("a").setChannel("store")));
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private static int init(AccountBuilder builder) {
        // The one-element array lets the lambda write the answer. It still reads -1 if the
        // listener has not run by the time init returns.
        int[] result = {-1};
        FissionAccounts.init(RuntimeEnvironment.getApplication(), builder, r -> result[0] = r);
        return result[0];
    }

    @Test
    public void initAnswersZeroAndLogsEachMissingPart() {
        // Each call leaves out one required part (the whole builder, the device id, the app key,
        // the URL), and each one answers 0.
        assertEquals(0, init(null));
        assertEquals(0, init(new AccountBuilder().setAppKey("k").setUrl(url)));
        assertEquals(0, init(new AccountBuilder().setDeviceId("d").setUrl(url)));
        assertEquals(0, init(new AccountBuilder().setDeviceId("d").setAppKey("k")));
        // A failed init leaves the accounts not initiated, even though setUp had succeeded before
        // it.
        assertEquals(false, FissionAccounts.hasInitiated());
        int[] result = {-1};
        // A null context with an empty builder logs only the context message, so the context is
        // checked before any builder field.
        FissionAccounts.init(null, new AccountBuilder(), r -> result[0] = r);
        assertEquals(0, result[0]);
        StringBuilder logs = new StringBuilder();
        // The joined log must match the expected text exactly: one line per failed call, in the
        // order of the calls above.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FissionAccount")) {
            logs.append(item.msg).append('\n');
        }
        assertEquals("the builder should not null\nthe device id should not null\n"
                + "the app key should not null\nthe host url should not null\n"
                + "the context should not null\n", logs.toString());
    }

    @Test
    public void registrationsSaveTheUserIdAcrossASessionRestart() throws Exception {
        Answer<UserBean> visitor = new Answer<>();
        // The visitor registers with 30 coins and inviter "10077". Both values are then read back
        // from the server's record for the returned id.
        FissionAccounts.registerVisitor(30, "10077", visitor);
        String id = visitor.await().result.getId();
        assertEquals(id, FissionAccounts.getUserId());
        assertEquals(30, server.user(id).getInt("coin"));
        assertEquals("10077", server.user(id).getString("inviter_uid"));

        Answer<UserBean> wechat = new Answer<>();
        FissionAccounts.registerWithWechat("wx-app", "wx-code", null, wechat);
        String wechatId = wechat.await().result.getId();
        // Each social registration must store its own code or token under its own sns key on the
        // server.
        assertEquals("wx-code", server.user(wechatId).getJSONObject("sns").getString("wechat"));
        Answer<UserBean> facebook = new Answer<>();
        FissionAccounts.registerWithFacebook(RuntimeEnvironment.getApplication(), "fb-1", "fb-token", 5L, facebook);
        assertEquals("fb-1", server.user(facebook.await().result.getId()).getJSONObject("sns").getString("facebook"));
        Answer<UserBean> google = new Answer<>();
        FissionAccounts.registerWithGoogle(RuntimeEnvironment.getApplication(), "g-token", 5L, google);
        String googleId = google.await().result.getId();
        assertEquals("g-token", server.user(googleId).getJSONObject("sns").getString("google"));

        // Clearing the session and calling init again acts as a restart. The user id that comes
        // back is the one from the last registration, so it must be kept outside the in-memory
        // session.
        AccountSession.instance = null;
        init(new AccountBuilder().setDeviceId("dev-1").setAppKey("key-1").setUrl(url).setChannel("store"));
        assertEquals(googleId, FissionAccounts.getUserId());
        Answer<UserBean> again = new Answer<>();
        // Registering again with the same code returns the user already created for it, not a new
        // id.
        FissionAccounts.registerWithWechat("wx-app", "wx-code", null, again);
        assertEquals(wechatId, again.await().result.getId());
    }

    @Test
    public void valuesWithSpacesAndSeparatorsArriveWhole() throws Exception {
        Answer<UserBean> wechat = new Answer<>();
        // The code contains a space, '&' and '='. It must be stored unchanged, which fails if any
        // of them is read as a separator on the way.
        FissionAccounts.registerWithWechat("wx-app", "wx code&x=1", null, wechat);
        assertEquals("wx code&x=1", server.user(wechat.await().result.getId()).getJSONObject("sns").getString("wechat"));
    }

    @Test
    public void userPathsAnswerTheSignedInUser() throws Exception {
        // A second user with 500 coins ranks ahead of the visitor's 10 when sorted by coin, which
        // fixes the expected order below.
        JSONObject other = server.newUser(500);
        Answer<UserBean> visitor = new Answer<>();
        FissionAccounts.registerVisitor(10, null, visitor);
        String id = visitor.await().result.getId();

        Answer<UserBean> bind = new Answer<>();
        // Binding attaches the code to the signed-in visitor and returns that same user rather
        // than creating one.
        FissionAccounts.startBindAccount("wechat", "wx-app", "wx-9", bind);
        assertEquals(id, bind.await().result.getId());
        assertEquals("wx-9", server.user(id).getJSONObject("sns").getString("wechat"));

        Answer<UserBean> info = new Answer<>();
        FissionAccounts.getUserInfo(info);
        assertEquals(id, info.await().result.getId());

        Answer<List<UserBean>> ranking = new Answer<>();
        FissionAccounts.getUserRanking(5, 0, "coin", ranking);
        assertEquals(other.getString("id"), ranking.await().result.get(0).getId());
        assertEquals(id, ranking.result.get(1).getId());
        Answer<List<UserBean>> sns = new Answer<>();
        // With 1 as the second argument only one user comes back, where 0 gave both.
        FissionAccounts.getUserRanking(5, 1, "coin", sns);
        assertEquals(1, sns.await().result.size());

        Answer<List<SpecificUserInfo>> specific = new Answer<>();
        // The id "1" matches no user and is left out. The two known ids come back in the order
        // they were asked for.
        FissionAccounts.getSpecificUsersInfo(Arrays.asList(id, other.getString("id"), "1"), specific);
        assertEquals(2, specific.await().result.size());
        assertEquals(id, specific.result.get(0).getId());
        assertEquals(other.getString("id"), specific.result.get(1).getId());

        Answer<UserTokenBean> token = new Answer<>();
        FissionAccounts.getUserToken(token);
        assertNotNull(token.await().result.getToken());
        Answer<Boolean> logout = new Answer<>();
        FissionAccounts.logout(logout);
        assertEquals(true, logout.await().result);
    }

    @Test
    public void failuresReachOnFailed() throws Exception {
        // The server does not know id "999", so the lookup fails with the server's NO_USER code
        // and message.
        FissionAccounts.setUserId("999");
        Answer<UserBean> unknown = new Answer<>();
        FissionAccounts.getUserInfo(unknown);
        assertEquals(FissionServer.NO_USER, unknown.await().code);
        assertEquals("user not found", unknown.msg);

        // Once the server is closed the request cannot connect, and the SDK answers -1 with a
        // fixed network message.
        server.close();
        Answer<UserTokenBean> down = new Answer<>();
        FissionAccounts.getUserToken(down);
        assertEquals(-1, down.await().code);
        assertEquals("Network err", down.msg);

        // Init runs here without an app key. The callback has already run by the next line
        // (getCount is 0 without waiting), so the missing config is reported at once, before any
        // request.
        init(new AccountBuilder().setDeviceId("dev-1").setUrl(url));
        Answer<UserBean> noKey = new Answer<>();
        FissionAccounts.registerVisitor(0, null, noKey);
        assertEquals(0, noKey.done.getCount());
        assertEquals(-1, noKey.code);
        assertEquals("err fission config", noKey.msg);
    }

    @Test
    public void aServerThatStallsEndsInAFailure() throws Exception {
        // The route sleeps 90 seconds, longer than the 80-second wait below. The test passes only
        // if the client gives up by itself and reports -1.
        server.route("/app_login/api/v1/user_info", p -> {
            Thread.sleep(90000);
            return null;
        });
        Answer<UserBean> stalled = new Answer<>();
        FissionAccounts.getUserInfo(stalled);
        assertTrue(stalled.done.await(80, TimeUnit.SECONDS));
        assertEquals(-1, stalled.code);
    }
}
