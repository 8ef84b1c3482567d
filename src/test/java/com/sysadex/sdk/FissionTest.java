/*
 * Runs the Fission facade's Sect, Withdraw, Task, Data and Share calls against a local
 * FissionServer that has FissionSdkRoutes attached, with a user signed in by id for each test.
 * call waits for either answer. ok also demands a success and casts the result to the type the
 * caller names. Records kept by the routes are read back to check what a request actually sent.
 * The Share tests set the process list and run the main looper through Robolectric shadows, then
 * read back OpenInstall's recorded registrations and effect points.
 */
package com.sysadex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Process;

import com.fm.openinstall.OpenInstall;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import com.sysadex.account.AccountBuilder;
import com.sysadex.account.FissionAccounts;
import com.sysadex.account.response.AccountSession;
import com.sysadex.sdk.bean.sect.ApprenticeList;
import com.sysadex.sdk.bean.sect.ApprenticeInfo;
import com.sysadex.sdk.bean.sect.AwardInfo;
import com.sysadex.sdk.bean.sect.Contribution;
import com.sysadex.sdk.bean.sect.RedPacketRecords;
import com.sysadex.sdk.bean.sect.SectSettings;
import com.sysadex.sdk.bean.sect.TongMissionRecords;
import com.sysadex.sdk.bean.sect.TransformInfo;
import com.sysadex.sdk.bean.task.RecentDaysTaskBean;
import com.sysadex.sdk.bean.task.TaskCountBean;
import com.sysadex.sdk.bean.withdraw.WithdrawMissionsBean;
import com.sysadex.sdk.bean.sect.ContributionRecord;
import com.sysadex.sdk.bean.sect.SectInfo;
import com.sysadex.sdk.bean.sect.TongMission;
import com.sysadex.sdk.bean.sect.TongRewarded;
import com.sysadex.sdk.bean.task.TaskCoinsBean;
import com.sysadex.sdk.bean.task.TaskRewardedBean;
import com.sysadex.sdk.bean.withdraw.WithdrawBean;
import com.sysadex.sdk.request.OpenInstallManager;
import com.sysadex.server.FissionSdkRoutes;
import com.sysadex.server.FissionServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivityManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FissionTest {

    /** Waits for the one answer of a request. */
    @SuppressWarnings("rawtypes")
    static class Answer implements FissionCallback {
        /**
         * The latch opens on the first answer of either kind, and each request here expects
         * exactly one answer.
         */
        final CountDownLatch done = new CountDownLatch(1);
        Object result;
        int code;
        String msg;

        public void onSuccess(Object result) {
            this.result = result;
            done.countDown();
        }

        public void onFailed(int code, String msg) {
            this.code = code;
            this.msg = msg;
            done.countDown();
        }
    }

    static Answer call(Consumer<Answer> request) throws InterruptedException {
        Answer answer = new Answer();
        request.accept(answer);
        // The ten-second cap turns a callback that never comes into a failed assertion instead of
        // a hung test.
        assertTrue(answer.done.await(10, TimeUnit.SECONDS));
        return answer;
    }

    /** The result of a request that must succeed. */
    @SuppressWarnings("unchecked")
    <T> T ok(Consumer<Answer> request) throws InterruptedException {
        Answer answer = call(request);
        // A success leaves msg null, so a set message means onFailed ran. The cast is unchecked,
        // so a wrong T only shows up where the caller uses the value.
        assertNull(answer.msg);
        return (T) answer.result;
    }

    static void assertFails(int code, String msg, Answer answer) {
        // Joining code and message into one string shows both values in a single failure message.
        assertEquals(code + " " + msg, answer.code + " " + answer.msg);
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private FissionServer server;
    private FissionSdkRoutes routes;
    private String url;

    @Before
    public void setUp() throws Exception {
        server = new FissionServer("key-1");
        // The SDK routes are attached to the server before it starts. Tests read the routes'
        // stored withdraw records back through this field.
        routes = new FissionSdkRoutes(server);
        url = server.start();
        init("key-1");
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private void init(String key) {
        // Clearing the session lets init rebuild the accounts with whatever key it is given. Tests
        // use this to switch keys partway through.
        AccountSession.instance = null;
        // The init result is ignored. Tests that pass a bad key check for the failure on the
        // requests that follow.
        FissionAccounts.init(app, new AccountBuilder().setDeviceId("dev-1").setAppKey(key).setUrl(url).setChannel("store"), r -> { });
    }

    private String signIn(int coins) throws Exception {
        // The user is created directly on the server with the given coins and set as the current
        // id, without any registration call.
        String id = server.newUser(coins).getString("id");
        FissionAccounts.setUserId(id);
        return id;
    }

    @Test
    public void sectBindsApprenticesCountsTheirContributionAndPaysAwards() throws Exception {
        String master = server.newUser(0).getString("id");
        String first = signIn(0);
        // The first binding succeeds. Binding the same inviter again fails with NOT_ALLOWED.
        assertEquals(true, ok(a -> Fission.Sect.bindInviter(master, a)));
        assertFails(FissionSdkRoutes.NOT_ALLOWED, "inviter already bound or self", call(a -> Fission.Sect.bindInviter(master, a)));
        // There are three contributions, two with argument 1 and one with 2. today counts all
        // three, and the day record later shows 2 under key "1".
        ok(a -> Fission.Sect.genContribution(1, a));
        ok(a -> Fission.Sect.genContribution(1, a));
        assertEquals(3, this.<Contribution>ok(a -> Fission.Sect.genContribution(2, a)).today);
        String second = signIn(0);
        ok(a -> Fission.Sect.bindInviter(master, a));

        // The master becomes the current user so the sect queries that follow answer for the
        // master's side.
        FissionAccounts.setUserId(master);
        SectInfo info = ok(Fission.Sect::getSectInfo);
        assertEquals(2, info.studentCount);
        assertEquals(3, info.totalStar);
        assertEquals(3, this.<ApprenticeInfo>ok(a -> Fission.Sect.getApprenticeInfo(first, a)).star);
        // With arguments 1, 1, 2 the page still reports a total of 2, and its first student is the
        // second apprentice, the one bound later.
        ApprenticeList page = ok(a -> Fission.Sect.getApprenticeList(1, 1, 2, a));
        assertEquals(2, page.total);
        assertEquals(second, page.students.get(0).uid);
        assertEquals(2, this.<ApprenticeList>ok(a -> Fission.Sect.getApprenticeList(1, a)).students.size());
        assertEquals(3, this.<Contribution>ok(Fission.Sect::getAllContribution).total);
        // The second apprentice made no contributions, so its total is 0 while the sect's total is
        // 3.
        assertEquals(0, this.<Contribution>ok(a -> Fission.Sect.getContribution(second, a)).total);
        Calendar now = Calendar.getInstance();
        Map<String, ContributionRecord> days = ok(a -> Fission.Sect.getContributionRecordByDay(
                now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, a));
        // Day records are keyed by yyyy-MM-dd in the US locale. The month is passed 1-based
        // because Calendar counts months from 0.
        ContributionRecord today = days.get(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now.getTime()));
        assertEquals("3", today.total);
        assertEquals(2, (int) today.cntInfo.get("1"));

        // Award 1 needs a count of 3, and the master has 2 apprentices. Claiming award 0 pays 100
        // coins, while award 1 is refused.
        assertEquals(3, this.<List<SectSettings.InviteAward>>ok(Fission.Sect::getInviteAwardList).get(1).count);
        assertEquals(100, this.<AwardInfo>ok(a -> Fission.Sect.getInviteAward(0, a)).coins);
        assertFails(FissionSdkRoutes.NOT_ALLOWED, "award not available", call(a -> Fission.Sect.getInviteAward(1, a)));
        // The 100-coin claim appears as the first red packet record. Paging with 10 and 2 returns
        // no records.
        assertEquals(100, this.<RedPacketRecords>ok(Fission.Sect::getRedPacketRecord).records.get(0).amount);
        assertEquals(0, this.<RedPacketRecords>ok(a -> Fission.Sect.getRedPacketRecord(10, 2, a)).records.size());
        // 103 is the 100 coins from the award plus the 3 stars. After the transform no stars
        // remain, so a second transform reports star 0.
        assertEquals(103, this.<TransformInfo>ok(Fission.Sect::transform).coins);
        assertEquals(0, this.<TransformInfo>ok(Fission.Sect::transform).star);
    }

    @Test
    public void tongMissionsAddTheirBonusAndAreQueried() throws Exception {
        signIn(0);
        List<TongMission> missions = ok(a -> Fission.Sect.getTongMission(app, a));
        assertEquals("sign_in", missions.get(0).missionId);
        // totalBonus is a running total: 0.5 after "sign_in" with 0, then 0.5 + 2 = 2.5 after
        // "play_game" with 2f.
        assertEquals(0.5f, this.<TongRewarded>ok(a -> Fission.Sect.submitTongMission(app, "sign_in", 0, a)).totalBonus, 0);
        assertEquals(2.5f, this.<TongRewarded>ok(a -> Fission.Sect.submitTongMission(app, "play_game", 2f, a)).totalBonus, 0);
        // Filtering by "play_game" finds its one record. With a null mission and arguments 7, 1,
        // 2, one record comes back.
        assertEquals(1, this.<TongMissionRecords>ok(a -> Fission.Sect.queryMission(app, "play_game", 1, 0, 0, a)).total);
        assertEquals(1, this.<TongMissionRecords>ok(a -> Fission.Sect.queryMission(app, null, 7, 1, 2, a)).records.size());
    }

    @Test
    public void withdrawsTakeCoinsAndAreRecorded() throws Exception {
        // The user starts with 6100 coins. The first withdraw leaves 3100, the WX withdraw leaves
        // 100, and a third withdraw fails with NOT_ENOUGH.
        String id = signIn(6100);
        assertEquals("w1", this.<WithdrawMissionsBean>ok(Fission.Withdraw::startQueryWithdraw).missions.get(0).missionId);
        WithdrawBean withdraw = ok(a -> Fission.Withdraw.startRequestWithdraw("w1", "Li Lei", "110101", null, "alipay", a));
        assertEquals(3100, withdraw.coins);
        assertEquals("pending", withdraw.status);
        assertEquals(100, this.<WithdrawBean>ok(a -> Fission.Withdraw.startRequestWXWithdraw("w1", "thanks", a)).coins);
        assertFails(FissionSdkRoutes.NOT_ENOUGH, "not enough coins", call(a -> Fission.Withdraw.startRequestWXWithdraw("w1", null, a)));
        JSONObject first = routes.withdraws(id).get(0);
        assertEquals("Li Lei", first.getString("real_name"));
        // The stored pay remark is the app's label, and phone_no is absent because null was passed
        // for it.
        assertEquals(app.getPackageManager().getApplicationLabel(app.getApplicationInfo()), first.getString("pay_remark"));
        assertEquals(false, first.has("phone_no"));
        assertEquals("thanks", routes.withdraws(id).get(1).getString("comment"));
    }

    @Test
    public void tasksPayTheirBonusAndAreCounted() throws Exception {
        signIn(0);
        assertEquals(2, this.<List<?>>ok(Fission.Task::queryAllTasks).size());
        // Submitting "video" pays 50. Multiplying that record by 3 brings the answer to 150.
        TaskRewardedBean video = ok(a -> Fission.Task.startSubmitTask("video", Integer.MIN_VALUE, -1, a));
        assertEquals(50, video.coins);
        assertEquals(150, this.<TaskRewardedBean>ok(a -> Fission.Task.startMultiplyTask("video", video.recordId, 3, a)).coins);
        // Asking for 200 with 150 coins fails. The same task with Integer.MIN_VALUE in that place
        // succeeds and leaves 130.
        assertFails(FissionSdkRoutes.NOT_ENOUGH, "not enough coins", call(a -> Fission.Task.startSubmitTask("lottery", 0, 200, a)));
        assertEquals(130, this.<TaskRewardedBean>ok(a -> Fission.Task.startSubmitTask("lottery", 0, Integer.MIN_VALUE, a)).coins);
        assertEquals(150, this.<TaskCountBean>ok(a -> Fission.Task.startQueryTaskCountInfo("video", 1, a)).totalBonus);
        assertEquals(1, this.<RecentDaysTaskBean>ok(a -> Fission.Task.startQueryRecentDayTasks("lottery", 0, 0, 0, a)).total);
        TaskCoinsBean coins = ok(Fission.Task::startGetTodayCoins);
        // total is the balance (130) and today is what was earned today (150). The lottery's own
        // entry in the details is 0.
        assertEquals(130, coins.total);
        assertEquals(150, coins.today);
        assertEquals(0, (int) coins.details.get("lottery"));
    }

    @Test
    public void storedUserDataComesBack() throws Exception {
        signIn(0);
        // The value contains spaces and '&' and must come back whole. A key that was never stored
        // answers an empty string, not a failure.
        assertEquals(true, ok(a -> Fission.Data.startStoreUserKV2Data("level", "7 & up", a)));
        assertEquals("7 & up", ok(a -> Fission.Data.startGetUserKVData2("level", a)));
        assertEquals("", ok(a -> Fission.Data.startGetUserKVData2("other", a)));
    }

    @Test
    public void qrCodesDecodeBackToTheirContent() throws Exception {
        // Round trip: the content is encoded into a 200 by 200 Bitmap, its ARGB pixels are read
        // out, and ZXing decodes them back to the same text.
        Bitmap bitmap = Fission.Share.getQRCodeBitmap("http://s.example/i?uid=42", 200, 200);
        int[] pixels = new int[200 * 200];
        bitmap.getPixels(pixels, 0, 200, 0, 0, 200, 200);
        assertEquals("http://s.example/i?uid=42", decode(pixels));
        // The byte form is an image that ImageIO can read. Non-ASCII content survives the round
        // trip too.
        BufferedImage png = ImageIO.read(new ByteArrayInputStream(Fission.Share.getQRCodeBytes("\u5e08\u95e8", 200, 200)));
        assertEquals("\u5e08\u95e8", decode(png.getRGB(0, 0, 200, 200, null, 0, 200)));
        // Empty or null content answers null instead of an image.
        assertNull(Fission.Share.getQRCodeBitmap("", 200, 200));
        assertNull(Fission.Share.getQRCodeBytes(null, 200, 200));
    }

    private static String decode(int[] pixels) throws Exception {
        // The pixels are read as a 200 by 200 luminance source and binarized before QR decoding.
        // The size must match the arrays built above.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, pixels)))).getText();
    }

    @Test
    public void shareInitsInTheMainProcessOnlyAndHandsInstallParamsOnce() throws Exception {
        // Resetting the manager's flag lets Share.init run again in this test.
        OpenInstallManager.getInstance().initialized = false;
        ShadowActivityManager processes = shadowOf(app.getSystemService(ActivityManager.class));
        // The only process listed for this pid is named package + ":push". Init then leaves
        // sharing uninitialised, so both requests answer "Please init first".
        processes.setProcesses(Collections.singletonList(new RunningAppProcessInfo(app.getPackageName() + ":push", Process.myPid(), null)));
        Fission.Share.init(app);
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", "42");
        assertFails(-1, "Please init first", call(a -> Fission.Share.genShareUrl("http://s.example/i", params, a)));
        assertFails(-1, "Please init first", call(Fission.Share::getInstallParams));

        // Once the process name equals the package name, init takes effect and the same requests
        // succeed.
        processes.setProcesses(Collections.singletonList(new RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null)));
        Fission.Share.init(app);
        assertEquals("http://s.example/i?uid=42", ok(a -> Fission.Share.genShareUrl("http://s.example/i", params, a)));
        // Null install data answers "no data". After real data is set, the parsed map holds
        // channelCode as the number 7, and a later call is refused. A failed fetch does not use up
        // the one hand-out.
        OpenInstall.setInstallData(null);
        assertFails(-1, "no data", installParams());
        OpenInstall.setInstallData("{\"uid\":\"42\",\"channelCode\":7}");
        assertEquals(7, ((Map<?, ?>) installParams().result).get("channelCode"));
        assertFails(-1, "you have gotten the params before", installParams());

        // Event values add up per name (6 + 4 = 10), and the single register call is counted once.
        Fission.Share.reportRegister();
        Fission.Share.reportEvent("pay", 6);
        Fission.Share.reportEvent("pay", 4);
        assertEquals(1, OpenInstall.getRegisterCount());
        assertEquals(10L, (long) OpenInstall.getEffectPoint("pay"));
    }

    @Test
    public void shareUrlWithoutParametersIsTheUrl() throws Exception {
        Fission.Share.init(app);
        // With no parameters the URL still gets a trailing '?'.
        assertEquals("http://s.example/i?", ok(a -> Fission.Share.genShareUrl("http://s.example/i", new HashMap<>(), a)));
    }

    private Answer installParams() {
        Answer answer = new Answer();
        Fission.Share.getInstallParams(answer);
        // The answer comes through the main looper, so it runs only on idle. getCount 0 confirms
        // it arrived without waiting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, answer.done.getCount());
        return answer;
    }

    @Test
    public void failuresReachOnFailed() throws Exception {
        // The server does not know id "999", so the sect lookup fails with NO_USER.
        FissionAccounts.setUserId("999");
        assertFails(FissionServer.NO_USER, "user not found", call(Fission.Sect::getSectInfo));
        init("other-key");
        // With a key the server was not created with, the server answers SIGN_ERROR.
        assertFails(FissionServer.SIGN_ERROR, "sign error", call(Fission.Task::startGetTodayCoins));
        server.close();
        assertFails(-1, "Network err", call(Fission.Withdraw::startQueryWithdraw));
        // An empty app key fails before any request, with the config message.
        init("");
        Answer noKey = new Answer();
        Fission.Data.startStoreUserKV2Data("k", "v", noKey);
        assertFails(-1, "err fission config", noKey);
    }
}
