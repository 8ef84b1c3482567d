/*
 * Static client facade for an Android SDK. It covers master/apprentice "sect" features,
 * withdrawals, coin tasks, per-user key/value storage and install/share tracking with QR-code
 * images. Each network method follows the same path. It picks a fixed test URL when
 * FissionAccounts reports test mode, and otherwise appends a path to RequestHelper.getBaseUrl().
 * If no fission key is configured, it reports -1 "err fission config" and sends nothing. Otherwise
 * it builds a string map that usually starts with the current user_id, passes it through
 * RequestHelper.signParams and sends a GET whose response handler wraps the caller's
 * FissionCallback. Shared state lives in FissionAccounts (context, user, key, test mode) and in
 * the singletons WithdrawManager, TaskApi, UserDataManager and OpenInstallManager. Share.init must
 * have marked OpenInstallManager initialized before genShareUrl or getInstallParams can succeed.
 */
package com.sysadex.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.sysadex.account.FissionAccounts;
import com.sysadex.sdk.bean.sect.ApprenticeInfo;
import com.sysadex.sdk.bean.sect.ApprenticeList;
import com.sysadex.sdk.bean.sect.AwardInfo;
import com.sysadex.sdk.bean.sect.Contribution;
import com.sysadex.sdk.bean.sect.ContributionRecord;
import com.sysadex.sdk.bean.sect.RedPacketRecords;
import com.sysadex.sdk.bean.sect.SectInfo;
import com.sysadex.sdk.bean.sect.SectSettings;
import com.sysadex.sdk.bean.sect.TongMission;
import com.sysadex.sdk.bean.sect.TongMissionRecords;
import com.sysadex.sdk.bean.sect.TongRewarded;
import com.sysadex.sdk.bean.sect.TransformInfo;
import com.sysadex.sdk.bean.task.RecentDaysTaskBean;
import com.sysadex.sdk.bean.task.TaskCoinsBean;
import com.sysadex.sdk.bean.task.TaskConfigBean;
import com.sysadex.sdk.bean.task.TaskCountBean;
import com.sysadex.sdk.bean.task.TaskRewardedBean;
import com.sysadex.sdk.bean.withdraw.WithdrawBean;
import com.sysadex.sdk.bean.withdraw.WithdrawMissionsBean;
import com.sysadex.sdk.request.ApiBooleanHandler;
import com.sysadex.sdk.request.ApprenticeInfoCallback;
import com.sysadex.sdk.request.BooleanResponseHandler;
import com.sysadex.sdk.request.ContributionRecordsHandler;
import com.sysadex.sdk.request.GenContributionCallback;
import com.sysadex.sdk.request.InstallCallbackAdapter;
import com.sysadex.sdk.request.InviteAwardCallback;
import com.sysadex.sdk.request.OpenInstallManager;
import com.sysadex.sdk.request.RecentDaysTaskCallback;
import com.sysadex.sdk.request.RequestHelper;
import com.sysadex.sdk.request.SectInfoCallback;
import com.sysadex.sdk.request.SectSettingsHandler;
import com.sysadex.sdk.request.StringResponseHandler;
import com.sysadex.sdk.request.TaskApi;
import com.sysadex.sdk.request.TaskConfigListCallback;
import com.sysadex.sdk.request.TaskCountCallback;
import com.sysadex.sdk.request.TaskCoinsCallback;
import com.sysadex.sdk.request.TaskRewardedCallback;
import com.sysadex.sdk.request.TaskRewardedResultCallback;
import com.sysadex.sdk.request.TongMissionListCallback;
import com.sysadex.sdk.request.TongMissionRecordsCallback;
import com.sysadex.sdk.request.TongRewardedCallback;
import com.sysadex.sdk.request.TransformInfoCallback;
import com.sysadex.sdk.request.UserDataManager;
import com.sysadex.sdk.request.WithdrawBeanCallback;
import com.sysadex.sdk.request.WithdrawBeanHandler;
import com.sysadex.sdk.request.WithdrawManager;
import com.sysadex.sdk.request.WithdrawMissionsCallback;
import com.fm.openinstall.OpenInstall;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holder of static entry points only; the nested classes group the remote calls by feature, and
 * the getters below expose the configuration they all read from FissionAccounts.
 */
@SuppressWarnings("unused")
public class Fission {
    /**
     * 当前用户的UID
     *
     * @return userId
     */
    public static String getUserId() {
        // Each getter delegates on every call and keeps no copy, so it reflects whatever
        // FissionAccounts holds at that moment, including values changed after startup.
        return FissionAccounts.getUserId();
    }

    /**
     * 设置的渠道
     *
     * @return channelName
     */
    public static String getChannel() {
        return FissionAccounts.getChannel();
    }

    /**
     * 设置的appId
     *
     * @return platformId
     */
    public static String getPlatformId() {
        return FissionAccounts.getPlatformId();
    }

    /**
     * 当前设置的fission_key
     *
     * @return fissionKey
     */
    public static String getFissionKey() {
        return FissionAccounts.getFissionKey();
    }

    /**
     * 当前设置的是否测试模式
     *
     * @return isTest
     */
    public static boolean getTestMode() {
        return FissionAccounts.getTestMode();
    }

    /**
     * 当前的唯一设备号
     *
     * @return UDID
     */
    public static String getDeviceId() {
        return FissionAccounts.getDeviceId();
    }

    /**
     * 当前的头部url
     *
     * @return fissionHostUrl
     */
    public static String getFissionHostUrl() {
        return FissionAccounts.getFissionHostUrl();
    }

    /**
     * Calls about the master/apprentice relationship; most build a request from FissionAccounts
     * state, though the last three take a Context from the caller instead.
     */
    @SuppressWarnings("unused")
    public static class Sect {

        /**
         * 获取徒弟详情
         *
         * @param studentId 徒弟的id
         */
        public static void getApprenticeInfo(String studentId, FissionCallback<ApprenticeInfo> callback) {
            // The context comes from FissionAccounts and is needed by signParams, so
            // FissionAccounts must be set up before any Sect call.
            Context context = FissionAccounts.getContext();
            String hostUrl;
            // Test mode switches to a fixed host and ignores RequestHelper.getBaseUrl(); the path
            // after the host is the same in both branches.
            if (FissionAccounts.getTestMode()) {
                hostUrl = "http://api_test.sdkhost.example/tong/api/v1/get_student_detail";
            } else {
                hostUrl = RequestHelper.getBaseUrl() + "/tong/api/v1/get_student_detail";
            }
            String fissionKey = FissionAccounts.getFissionKey();
            // With a null or empty fission key the callback gets code -1 at once, synchronously,
            // and no request is made.
            if (TextUtils.isEmpty(hostUrl) || TextUtils.isEmpty(fissionKey)) {
                callback.onFailed(-1, "err fission config");
                return;
            }
            HashMap<String, String> maps = new HashMap<>();
            // The current user id is always the first parameter; the apprentice being looked up is
            // sent separately as student_uid.
            maps.put("user_id", FissionAccounts.getUserId());
            maps.put("student_uid", studentId);
            // The signed map returned here, not the raw one, is what is sent; entries added to
            // maps after this point would not reach the server.
            Map<String, String> params = RequestHelper.signParams(context, maps);
            // No extra headers are passed (null); ApprenticeInfoCallback turns the response into
            // an ApprenticeInfo for the caller's callback.
            RequestHelper.sendGetRequest(hostUrl, null, params, new ApprenticeInfoCallback(callback));
        }

        /**
         * 获取师门信息
         */
        public static void getSectInfo(FissionCallback<SectInfo> callback) {
            Context context = FissionAccounts.getContext();
            String hostUrl;
            if (FissionAccounts.getTestMode()) {
                hostUrl = "http://api_test.sdkhost.example/tong/api/v1/get_tong_info";
            } else {
                hostUrl = RequestHelper.getBaseUrl() + "/tong/api/v1/get_tong_info";
            }
            String fissionKey = FissionAccounts.getFissionKey();
            if (TextUtils.isEmpty(hostUrl) || TextUtils.isEmpty(fissionKey)) {
                callback.onFailed(-1, "err fission config");
                return;
            }
            HashMap<String, String> maps = new HashMap<>();
            // Only the user id is sent, so the server answers with the sect of the current user.
            maps.put("user_id", FissionAccounts.getUserId());
            Map<String, String> params = RequestHelper.signParams(context, maps);
            RequestHelper.sendGetRequest(hostUrl, null, params, new SectInfoCallback(callback));
        }

        /**
         * 绑定师傅
         *
         * @param inviterUid 师傅的uid
         */
        public static void bindInviter(String inviterUid, FissionCallback<Boolean> callback) {
            Context context = FissionAccounts.getContext();
            String hostUrl;
            if (FissionAccounts.getTestMode()) {
                hostUrl = "http://api_test.sdkhost.example/tong/api/v1/bind_inviter";
            } else {
                hostUrl = RequestHelper.getBaseUrl() + "/tong/api/v1/bind_inviter";
            }
            String fissionKey = FissionAccounts.getFissionKey();
            if (TextUtils.isEmpty(hostUrl) || TextUtils.isEmpty(fissionKey)) {
                callback.onFailed(-1, "err fission config");
                return;
            }
            HashMap<String, String> maps = new HashMap<>();
            maps.put("user_id", FissionAccounts.getUserId());
            // The inviter id is sent unchanged; the boolean result reported through
            // BooleanResponseHandler tells whether the bind succeeded.
            maps.put("inviter_uid", inviterUid);
            Map<String, String> params = RequestHelper.signParams(context, maps);
            RequestHelper.sendGetRequest(hostUrl, null, params, new BooleanResponseHandler(callback));
        }

        /**
         * 生成收徒贡献相关
         */
        public static void genContribution(int action, FissionCallback<Contribution> callback) {
            Context context = FissionAccounts.getContext();
            String hostUrl;
            if (FissionAccounts.getTestMode()) {
                hostUrl = "http://api_test.sdkhost.example/tong/api/v1/gen_star";
            } else {
                hostUrl = RequestHelper.getBaseUrl() + "/tong/api/v1/gen_star";
            }
            String fissionKey = FissionAccounts.getFissionKey();
            if (TextUtils.isEmpty(hostUrl) || TextUtils.isEmpty(fissionKey)) {
                callback.onFailed(-1, "err fission config");
                return;
            }
            HashMap<String, String> maps = new HashMap<>();
            maps.put("user_id", FissionAccounts.getUserId());
            // The action code is sent as its decimal text, so action 3 becomes "3"; any int,
            // including negative ones, is sent as is.
            maps.put("action", String.valueOf(action));
            Map<String, String> params = RequestHelper.signParams(context, maps);
            RequestHelper.sendGetRequest(hostUrl, null, params, new GenContributionCallback(callback));
        }

        /**
         * 获取徒弟列表
         */
        public static void getApprenticeList(int level, int pageSize, int pageIndex, FissionCallback<ApprenticeList> callback) {
            Context context = FissionAccounts.getContext();
            // Paging values are forwarded unchanged, and RequestHelper.fetchStudents builds and
            // sends the request, so the config check above is not done here.
            RequestHelper.fetchStudents(context, level, pageSize, pageIndex, callback);
        }

        /**
         * 获取徒弟列表
         */
        public static void getApprenticeList(int level, FissionCallback<ApprenticeList> callback) {
            Context context = FissionAccounts.getContext();
            // A value of -1 for pageSize and pageIndex means "not specified" to fetchStudents.
            RequestHelper.fetchStudents(context, level, -1, -1, callback);
        }

        /**
         * 获取所有的贡献总数
         */
        public static void getAllContribution(FissionCallback<Contribution> callback) {
            Context context = FissionAccounts.getContext();
            // A null uid asks fetchStar for the contribution total over everyone, as opposed to
            // getContribution below, which passes one uid.
            RequestHelper.fetchStar(context, null, callback);
        }

        /**
         * 获取指定的贡献
         */
        public static void getContribution(String uid, FissionCallback<Contribution> callback) {
            Context context = FissionAccounts.getContext();
            // Same request as getAllContribution but limited to the given uid.
            RequestHelper.fetchStar(context, uid, callback);
        }

        /**
         * 按天获取贡献记录
         */
        public static void getContributionRecordByDay(int year, int month, FissionCallback<Map<String, ContributionRecord>> callback) {
            Context context = FissionAccounts.getContext();
            String hostUrl;
            if (FissionAccounts.getTestMode()) {
                hostUrl = "http://api_test.sdkhost.example/tong/api/v1/get_star_day_record";
            } else {
                hostUrl = RequestHelper.getBaseUrl() + "/tong/api/v1/get_star_day_record";
            }
            String fissionKey = FissionAccounts.getFissionKey();
            if (TextUtils.isEmpty(hostUrl) || TextUtils.isEmpty(fissionKey)) {
                callback.onFailed(-1, "err fission config");
                return;
            }
            HashMap<String, String> maps = new HashMap<>();
            maps.put("user_id", FissionAccounts.getUserId());
            // Year and month go out as plain decimal text with no padding, so month 7 is sent as
            // "7".
            maps.put("year", String.valueOf(year));
            maps.put("month", String.valueOf(month));
            Map<String, String> params = RequestHelper.signParams(context, maps);
            // The handler delivers a map keyed by string, holding one ContributionRecord per key.
            RequestHelper.sendGetRequest(hostUrl, null, params, new ContributionRecordsHandler(callback));
        }

        /**
         * 获取收徒的红包的领取记录
         */
        public static void getRedPacketRecord(int pageSize, int pageIndex, FissionCallback<RedPacketRecords> callback) {
            Context context = FissionAccounts.getContext();
            // Paging values pass straight to fetchRedPacketRecords, which builds and sends the
            // request itself.
            RequestHelper.fetchRedPacketRecords(context, pageSize, pageIndex, callback);
        }

        /**
         * 获取收徒的红包的领取记录
         */
        public static void getRedPacketRecord(FissionCallback<RedPacketRecords> callback) {
            Context context = FissionAccounts.getContext();
            // Uses -1 for both paging values, the same "not specified" marker the apprentice list
            // overload uses.
            RequestHelper.fetchRedPacketRecords(context, -1, -1, callback);
        }

        /**
         * 获取邀请奖励列表
         */
        public static void getInviteAwardList(FissionCallback<List<SectSettings.InviteAward>> callback) {
            Context context = FissionAccounts.getContext();
            String hostUrl;
            if (FissionAccounts.getTestMode()) {
                hostUrl = "http://api_test.sdkhost.example/tong/api/v1/get_settings";
            } else {
                hostUrl = RequestHelper.getBaseUrl() + "/tong/api/v1/get_settings";
            }
            String fissionKey = FissionAccounts.getFissionKey();
            if (TextUtils.isEmpty(hostUrl) || TextUtils.isEmpty(fissionKey)) {
                callback.onFailed(-1, "err fission config");
                return;
            }
            // The settings request sends an empty map, so no user id is included; the result is
            // the same list for every user.
            HashMap<String, String> maps = new HashMap<>();
            Map<String, String> params = RequestHelper.signParams(context, maps);
            // SectSettingsHandler pulls the invite award list out of the settings response before
            // calling back.
            RequestHelper.sendGetRequest(hostUrl, null, params, new SectSettingsHandler(callback));
        }

        /**
         * 领取邀请奖励
         */
        public static void getInviteAward(int awardIndex, FissionCallback<AwardInfo> callback) {
            Context context = FissionAccounts.getContext();
            String hostUrl;
            if (FissionAccounts.getTestMode()) {
                hostUrl = "http://api_test.sdkhost.example/tong/api/v1/get_invite_award";
            } else {
                hostUrl = RequestHelper.getBaseUrl() + "/tong/api/v1/get_invite_award";
            }
            String fissionKey = FissionAccounts.getFissionKey();
            if (TextUtils.isEmpty(hostUrl) || TextUtils.isEmpty(fissionKey)) {
                callback.onFailed(-1, "err fission config");
                return;
            }
            HashMap<String, String> maps = new HashMap<>();
            maps.put("user_id", FissionAccounts.getUserId());
            // The award index is sent under the name count, so awardIndex 2 goes out as count=2.
            maps.put("count", String.valueOf(awardIndex));
            Map<String, String> params = RequestHelper.signParams(context, maps);
            RequestHelper.sendGetRequest(hostUrl, null, params, new InviteAwardCallback(callback));
        }

        /**
         * Asks the transform endpoint to act for the current user and reports the result as a
         * TransformInfo; it uses the same host switch and key check as the other Sect calls.
         */
        public static void transform(FissionCallback<TransformInfo> callback) {
            Context context = FissionAccounts.getContext();
            String hostUrl;
            if (FissionAccounts.getTestMode()) {
                hostUrl = "http://api_test.sdkhost.example/tong/api/v1/transform";
            } else {
                hostUrl = RequestHelper.getBaseUrl() + "/tong/api/v1/transform";
            }
            String fissionKey = FissionAccounts.getFissionKey();
            if (TextUtils.isEmpty(hostUrl) || TextUtils.isEmpty(fissionKey)) {
                callback.onFailed(-1, "err fission config");
                return;
            }
            HashMap<String, String> maps = new HashMap<>();
            maps.put("user_id", FissionAccounts.getUserId());
            Map<String, String> params = RequestHelper.signParams(context, maps);
            RequestHelper.sendGetRequest(hostUrl, null, params, new TransformInfoCallback(callback));
        }

        /**
         * 获取徒弟自己的任务
         */
        public static void getTongMission(Context context, FissionCallback<List<TongMission>> callback) {
            // This call and the two after it use the caller's Context for signing rather than
            // FissionAccounts.getContext().
            String hostUrl;
            if (FissionAccounts.getTestMode()) {
                hostUrl = "http://api_test.sdkhost.example/tong/api/v1/get_tong_mission";
            } else {
                hostUrl = RequestHelper.getBaseUrl() + "/tong/api/v1/get_tong_mission";
            }
            String fissionKey = FissionAccounts.getFissionKey();
            if (TextUtils.isEmpty(hostUrl) || TextUtils.isEmpty(fissionKey)) {
                callback.onFailed(-1, "err fission config");
                return;
            }
            HashMap<String, String> maps = new HashMap<>();
            // No user id is added, so only what signParams adds reaches the server.
            Map<String, String> params = RequestHelper.signParams(context, maps);
            RequestHelper.sendGetRequest(hostUrl, null, params, new TongMissionListCallback(callback));
        }

        /**
         * 查询徒弟自己的任务记录
         */
        public static void queryMission(Context context, String missionId, int days, int pageSize, int pageIndex, FissionCallback<TongMissionRecords> callback) {
            String hostUrl;
            if (FissionAccounts.getTestMode()) {
                hostUrl = "http://api_test.sdkhost.example/tong/api/v1/query_mission";
            } else {
                hostUrl = RequestHelper.getBaseUrl() + "/tong/api/v1/query_mission";
            }
            String fissionKey = FissionAccounts.getFissionKey();
            if (TextUtils.isEmpty(hostUrl) || TextUtils.isEmpty(fissionKey)) {
                callback.onFailed(-1, "err fission config");
                return;
            }
            HashMap<String, String> maps = new HashMap<>();
            maps.put("user_id", FissionAccounts.getUserId());
            // Each filter is optional; a null or empty mission id leaves the request unfiltered by
            // mission.
            if (!TextUtils.isEmpty(missionId)) {
                maps.put("missionId", missionId);
            }
            // Days are sent only when greater than 1, so days=1 is left out just like 0 or a
            // negative value.
            if (days > 1) {
                maps.put("days", String.valueOf(days));
            }
            // Page size and index are sent only when positive, so 0 or -1 leaves paging to the
            // server.
            if (pageSize > 0) {
                maps.put("page_size", String.valueOf(pageSize));
            }
            if (pageIndex > 0) {
                maps.put("page_index", String.valueOf(pageIndex));
            }

            Map<String, String> params = RequestHelper.signParams(context, maps);
            RequestHelper.sendGetRequest(hostUrl, null, params, new TongMissionRecordsCallback(callback));
        }

        /**
         * 提交徒弟自己收到的任务
         */
        public static void submitTongMission(Context context, String missionId, float bonus, FissionCallback<TongRewarded> callback) {
            String hostUrl;
            if (FissionAccounts.getTestMode()) {
                hostUrl = "http://api_test.sdkhost.example/tong/api/v1/submit_tong_mission";
            } else {
                hostUrl = RequestHelper.getBaseUrl() + "/tong/api/v1/submit_tong_mission";
            }
            String fissionKey = FissionAccounts.getFissionKey();
            if (TextUtils.isEmpty(hostUrl) || TextUtils.isEmpty(fissionKey)) {
                callback.onFailed(-1, "err fission config");
                return;
            }
            HashMap<String, String> maps = new HashMap<>();
            maps.put("user_id", FissionAccounts.getUserId());
            // The mission id is always put, even when empty.
            maps.put("mission_id", missionId);
            // Bonus is sent only when positive, as float text: 1.5f gives "1.5" and 2f gives
            // "2.0".
            if (bonus > 0) {
                maps.put("bonus", String.valueOf(bonus));
            }
            Map<String, String> params = RequestHelper.signParams(context, maps);
            RequestHelper.sendGetRequest(hostUrl, null, params, new TongRewardedCallback(callback));
        }
    }

    /**
     * Withdrawal calls; each one passes the shared WithdrawManager singleton to its response
     * handler together with the caller's callback.
     */
    @SuppressWarnings("unused")
    public static class Withdraw {
        /**
         * 查询可以提提现的任务列表
         */
        public static void startQueryWithdraw(FissionCallback<WithdrawMissionsBean> callback) {
            // The manager is fetched before the config check but is used only by the response
            // handler.
            WithdrawManager manager=WithdrawManager.getInstance();
            Context context=FissionAccounts.getContext();
            String queryWithdrawUrl;
            if (FissionAccounts.getTestMode()) {
                queryWithdrawUrl = "http://api_test.sdkhost.example/withdraw/api/v1/get_info";
            } else {
                queryWithdrawUrl = RequestHelper.getBaseUrl() + "/withdraw/api/v1/get_info";
            }
            String fissionKey = FissionAccounts.getFissionKey();
            if (TextUtils.isEmpty(queryWithdrawUrl) ||
                    TextUtils.isEmpty(fissionKey)) {
                callback.onFailed(-1, "err fission config");
                return;
            }
            HashMap<String, String> maps = new HashMap<>();
            // Only the user id is sent; the response lists the missions the user can withdraw
            // against.
            maps.put("user_id", FissionAccounts.getUserId());
            Map<String, String> params = RequestHelper.signParams(context, maps);

            // WithdrawMissionsCallback gets both the manager and the callback, so parsing and any
            // manager-side state update happen when the response arrives.
            RequestHelper.sendGetRequest(queryWithdrawUrl, null, params, new WithdrawMissionsCallback(manager,callback));
        }


        /**
         * 提现请求
         *
         * @param missionId
         * @param realName
         * @param identityCard
         * @param phone
         */
        public static void startRequestWithdraw(String missionId,String realName,
                                                String identityCard,String phone,String withdrawChannel,
                                                FissionCallback<WithdrawBean>callback){
            WithdrawManager manager=WithdrawManager.getInstance();
            Context context=FissionAccounts.getContext();
            String requestWithdrawUrl;
            if (FissionAccounts.getTestMode()) {
                requestWithdrawUrl = "http://api_test.sdkhost.example/withdraw/api/v1/request_withdraw";
            } else {
                requestWithdrawUrl = RequestHelper.getBaseUrl() + "/withdraw/api/v1/request_withdraw";
            }
            String fissionKey = FissionAccounts.getFissionKey();
            if (TextUtils.isEmpty(requestWithdrawUrl) ||
                    TextUtils.isEmpty(fissionKey)) {
                callback.onFailed(-1, "err fission config");
                return;
            }

            // 使用应用名作为付款备注
            String remark="";
            // Any failure while reading the label leaves remark as "", and the request still goes
            // out with an empty pay_remark.
            try{
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
                // getApplicationLabel returns a CharSequence; if it is not a String, the cast
                // throws and the catch below keeps the empty remark.
                remark = (String) packageManager.getApplicationLabel(applicationInfo);
            }catch (Exception e){
            }catch (Error e){
            }


            HashMap<String, String> maps = new HashMap<>();
            maps.put("user_id", FissionAccounts.getUserId());
            // The mission id and the personal fields are put without checks.
            maps.put("mission_id",missionId);
            maps.put("real_name",realName);
            maps.put("id_card",identityCard);
            maps.put("pay_remark",remark);
            // The phone and channel fields are optional and are sent only when non-empty. The name
            // and ID card fields are always sent, even when empty; a null one is left out.
            if (!TextUtils.isEmpty(phone)) {
                maps.put("phone_no", phone);
            }
            if (!TextUtils.isEmpty(withdrawChannel)) {
                maps.put("withdraw_channel", withdrawChannel);
            }
            Map<String, String> params = RequestHelper.signParams(context, maps);

            // The result is parsed by WithdrawBeanHandler, while the WeChat variant below uses
            // WithdrawBeanCallback for the same WithdrawBean type.
            RequestHelper.sendGetRequest(requestWithdrawUrl,null,params,new WithdrawBeanHandler(manager,callback));
        }

        /**
         * 微信提现请求
         */
        public static void startRequestWXWithdraw(String missionId,String comment,
                FissionCallback<WithdrawBean> callback){
            WithdrawManager manager = WithdrawManager.getInstance();
            Context context = FissionAccounts.getContext();
            String requestWithdrawUrl;
            if (FissionAccounts.getTestMode()) {
                requestWithdrawUrl = "http://api_test.sdkhost.example/withdraw/api/v1/request_wxpay_withdraw";
            } else {
                requestWithdrawUrl = RequestHelper.getBaseUrl() + "/withdraw/api/v1/request_wxpay_withdraw";
            }
            String fissionKey = FissionAccounts.getFissionKey();
            if (TextUtils.isEmpty(requestWithdrawUrl) ||
                    TextUtils.isEmpty(fissionKey)) {
                callback.onFailed(-1, "err fission config");
                return;
            }
            // 使用应用名作为付款备注
            String remark="";
            try{
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
                // Same app-label lookup as startRequestWithdraw; a failure leaves remark empty.
                remark = (String) packageManager.getApplicationLabel(applicationInfo);
            }catch (Exception e){
            }catch (Error e){
            }
            HashMap<String, String> maps = new HashMap<>();
            maps.put("user_id", FissionAccounts.getUserId());
            // No real-name, ID or phone fields are sent for this route, only the mission, the
            // remark and an optional comment.
            maps.put("mission_id",missionId);
            maps.put("pay_remark",remark);
            // The comment is left out when null or empty, so an empty string never reaches the
            // server.
            if (!TextUtils.isEmpty(comment)){
                maps.put("comment",comment);
            }
            Map<String, String> params = RequestHelper.signParams(context, maps);
            RequestHelper.sendGetRequest(requestWithdrawUrl,null,params,new WithdrawBeanCallback(manager,callback));
        }


    }

    /**
     * Coin task calls; each passes the shared TaskApi singleton and the callback to its response
     * handler.
     */
    @SuppressWarnings("unused")
    public static class Task {

        /**
         * 获取全部的已定义的任务列表
         */
        public static void queryAllTasks(FissionCallback<List<TaskConfigBean>> callback) {
            TaskApi manager=TaskApi.getInstance();
            Context context=FissionAccounts.getContext();
            String queryTaskListUrl;
            if (FissionAccounts.getTestMode()) {
                queryTaskListUrl = "http://api_test.sdkhost.example/mission/api/v1/get_info";
            } else {
                queryTaskListUrl = RequestHelper.getBaseUrl() + "/mission/api/v1/get_info";
            }
            String fissionKey = FissionAccounts.getFissionKey();
            if (TextUtils.isEmpty(queryTaskListUrl) ||
                    TextUtils.isEmpty(fissionKey)) {
                callback.onFailed(-1, "err fission config");
                return;
            }
            HashMap<String, String> maps = new HashMap<>();
            // Only the user id is sent; the response lists every defined task as TaskConfigBean
            // entries.
            maps.put("user_id", FissionAccounts.getUserId());

            Map<String, String> params = RequestHelper.signParams(context, maps);

            // TaskConfigListCallback receives the TaskApi instance along with the callback, so the
            // task list can be handled there as well as returned.
            RequestHelper.sendGetRequest(queryTaskListUrl, null, params, new TaskConfigListCallback(manager,callback));
        }

        /**
         *  查询某个任务的总统计信息
         * @param missionId   任务的id
         * @param days  最近多少天
         */
        public static void startQueryTaskCountInfo(String missionId,int days,FissionCallback<TaskCountBean> callback){
        TaskApi manager=TaskApi.getInstance();
        Context context=FissionAccounts.getContext();
        String getTaskCountUrl;
        if (FissionAccounts.getTestMode()) {
            getTaskCountUrl = "http://api_test.sdkhost.example/mission/api/v1/count";
        } else {
            getTaskCountUrl = RequestHelper.getBaseUrl() + "/mission/api/v1/count";
        }
        String fissionKey = FissionAccounts.getFissionKey();
        if (TextUtils.isEmpty(getTaskCountUrl) ||
                TextUtils.isEmpty(fissionKey)) {
            callback.onFailed(-1, "err fission config");
            return;
        }
        HashMap<String, String> maps = new HashMap<>();
        maps.put("user_id", FissionAccounts.getUserId());
        // Unlike the record query below, days is always sent here, even when 0 or negative, and
        // missionId is put without a null check.
        maps.put("mission_id",missionId);
        maps.put("days",String.valueOf(days));
        Map<String, String> params = RequestHelper.signParams(context, maps);
        RequestHelper.sendGetRequest(getTaskCountUrl,null,params,new TaskCountCallback(manager,callback));
    }

        /**
         * 任务可以修改任务的奖励，也可以修改任务的消耗
         * @param taskId   任务的id
         * @param coinCount  任务的奖励
         * @param coinCost   任务的消耗
         */
        public static void startSubmitTask(String taskId,int coinCount, int coinCost,
                FissionCallback<TaskRewardedBean> callback) {
            TaskApi manager=TaskApi.getInstance();
            Context context=FissionAccounts.getContext();
            String submitTaskUrl;
            if (FissionAccounts.getTestMode()) {
                submitTaskUrl = "http://api_test.sdkhost.example/mission/api/v1/submit";
            } else {
                submitTaskUrl = RequestHelper.getBaseUrl() + "/mission/api/v1/submit";
            }
            String fissionKey = FissionAccounts.getFissionKey();
            if (TextUtils.isEmpty(submitTaskUrl) ||
                    TextUtils.isEmpty(fissionKey)) {
                callback.onFailed(-1, "err fission config");
                return;
            }
            HashMap<String, String> maps = new HashMap<>();
            maps.put("user_id", FissionAccounts.getUserId());
            maps.put("mission_id",taskId);
            // Bonus is sent only for values of 0 or more; for example coinCount 50 with coinCost
            // -1 sends bonus=50 and no cost.
            if (coinCount != Integer.MIN_VALUE && coinCount>=0){
                maps.put("bonus",String.valueOf(coinCount));
            }
            // Cost follows the same rule, so a caller wanting to change only one side passes a
            // negative value, such as Integer.MIN_VALUE, for the other.
            if (coinCost != Integer.MIN_VALUE && coinCost >=0) {
                maps.put("cost", String.valueOf(coinCost));
            }

            Map<String, String> params = RequestHelper.signParams(context, maps);
            RequestHelper.sendGetRequest(submitTaskUrl,null,params,new TaskRewardedCallback(manager,callback));
        }


        /**
         * 对任务进行金币金币金额加倍操作
         * @param taskId   任务id
         * @param rewardId  奖励id
         * @param multiple  加倍的倍数
         */
        public static void startMultiplyTask(String taskId,String rewardId,int multiple,
                                             FissionCallback<TaskRewardedBean>callback){
            TaskApi manager=TaskApi.getInstance();
            Context context=FissionAccounts.getContext();
            String multipleUrl;
            if (FissionAccounts.getTestMode()) {
                multipleUrl = "http://api_test.sdkhost.example/mission/api/v1/multiply";
            } else {
                multipleUrl = RequestHelper.getBaseUrl() + "/mission/api/v1/multiply";
            }
            String fissionKey = FissionAccounts.getFissionKey();
            if (TextUtils.isEmpty(multipleUrl) ||
                    TextUtils.isEmpty(fissionKey)) {
                callback.onFailed(-1, "err fission config");
                return;
            }
            HashMap<String, String> maps = new HashMap<>();
            maps.put("user_id", FissionAccounts.getUserId());
            maps.put("mission_id",taskId);
            // The reward to multiply is identified by rewardId, sent under the name record_id.
            maps.put("record_id",rewardId);
            // The factor is sent as decimal text without a range check, so multiple 2 gives "2".
            maps.put("multiple",String.valueOf(multiple));
            Map<String, String> params = RequestHelper.signParams(context, maps);
            // A different handler from startSubmitTask's, TaskRewardedResultCallback, parses the
            // multiply response into the same TaskRewardedBean type.
            RequestHelper.sendGetRequest(multipleUrl,null,params,new TaskRewardedResultCallback(manager,callback));
        }



        /**
         * 查询最近几天的任务记录
         * @param taskId
         * @param days
         */
        public static void startQueryRecentDayTasks(String taskId,int days,int pageSize,int pageIndex,FissionCallback<RecentDaysTaskBean>callback){
            TaskApi manager=TaskApi.getInstance();
            Context context=FissionAccounts.getContext();
            String recentTasksUrl;
            if (FissionAccounts.getTestMode()) {
                recentTasksUrl = "http://api_test.sdkhost.example/mission/api/v1/query";
            } else {
                recentTasksUrl = RequestHelper.getBaseUrl() + "/mission/api/v1/query";
            }
            String fissionKey = FissionAccounts.getFissionKey();
            if (TextUtils.isEmpty(recentTasksUrl) ||
                    TextUtils.isEmpty(fissionKey)) {
                callback.onFailed(-1, "err fission config");
                return;
            }
            HashMap<String, String> maps = new HashMap<>();
            maps.put("user_id", FissionAccounts.getUserId());
            maps.put("mission_id",taskId);
            // Here days needs only to be positive, so days=1 is sent; Sect.queryMission leaves out
            // days=1.
            if (days>0){
                maps.put("days",String.valueOf(days));
            }
            // Paging values are sent only when positive, so non-positive values fall back to the
            // server's paging.
            if (pageSize>0){
                maps.put("page_size",String.valueOf(pageSize));
            }
            if (pageIndex>0){
                maps.put("page_index",String.valueOf(pageIndex));
            }
            Map<String, String> params = RequestHelper.signParams(context, maps);
            RequestHelper.sendGetRequest(recentTasksUrl,null,params,new RecentDaysTaskCallback(manager,callback));
        }

        /**
         * 获取金币总数和具体的细则
         */
        public static void startGetTodayCoins(FissionCallback<TaskCoinsBean>callback){
            TaskApi manager=TaskApi.getInstance();
            Context context=FissionAccounts.getContext();
            String todayCoinsUrl;
            if (FissionAccounts.getTestMode()) {
                todayCoinsUrl = "http://api_test.sdkhost.example/mission/api/v1/get_today_coins";
            } else {
                todayCoinsUrl = RequestHelper.getBaseUrl() + "/mission/api/v1/get_today_coins";
            }
            String fissionKey = FissionAccounts.getFissionKey();
            if (TextUtils.isEmpty(todayCoinsUrl) ||
                    TextUtils.isEmpty(fissionKey)) {
                callback.onFailed(-1, "err fission config");
                return;
            }
            HashMap<String, String> maps = new HashMap<>();
            // Only the user id is sent; the response carries the coin total and its breakdown as a
            // TaskCoinsBean.
            maps.put("user_id", FissionAccounts.getUserId());

            Map<String, String> params = RequestHelper.signParams(context, maps);
            RequestHelper.sendGetRequest(todayCoinsUrl,null,params,new TaskCoinsCallback(manager,callback));
        }
    }

    /**
     * Per-user key/value storage on the server; both calls pass the shared UserDataManager
     * singleton to their handlers.
     */
    @SuppressWarnings("unused")
    public static class Data {

        /**
         * 获取用户的存储数据
         * @param key
         */
        public static void startGetUserKVData2(String key, final FissionCallback<String> callback) {
            UserDataManager manager=UserDataManager.getInstance();
            Context context=FissionAccounts.getContext();
            String getUserDataUrl;
            if (FissionAccounts.getTestMode()) {
                getUserDataUrl = "http://api_test.sdkhost.example/app_login/api/v1/get_user_data";
            } else {
                getUserDataUrl = RequestHelper.getBaseUrl() + "/app_login/api/v1/get_user_data";
            }
            String fissionKey = FissionAccounts.getFissionKey();
            if (TextUtils.isEmpty(getUserDataUrl) ||
                    TextUtils.isEmpty(fissionKey)) {
                callback.onFailed(-1, "err fission config");
                return;
            }
            HashMap<String, String> maps = new HashMap<>();
            maps.put("user_id", FissionAccounts.getUserId());
            // A key is sent even when empty; a null one is left out. Its handling is left to the
            // server.
            maps.put("key",key);

            Map<String, String> params = RequestHelper.signParams(context, maps);

            // StringResponseHandler delivers the stored value as a String through the callback.
            RequestHelper.sendGetRequest(getUserDataUrl,null,params,new StringResponseHandler(manager,callback));
        }

        /**
         * Saves value under key for the current user; the result is reported as a Boolean through
         * ApiBooleanHandler.
         */
        public static void startStoreUserKV2Data(String key,String value, final FissionCallback<Boolean> callback) {
            UserDataManager manager=UserDataManager.getInstance();
            Context context=FissionAccounts.getContext();
            String saveUserDataUrl;
            if (FissionAccounts.getTestMode()) {
                saveUserDataUrl = "http://api_test.sdkhost.example/app_login/api/v1/save_user_data";
            } else {
                saveUserDataUrl = RequestHelper.getBaseUrl() + "/app_login/api/v1/save_user_data";
            }
            String fissionKey = FissionAccounts.getFissionKey();
            if (TextUtils.isEmpty(saveUserDataUrl) ||
                    TextUtils.isEmpty(fissionKey)) {
                callback.onFailed(-1, "err fission config");
                return;
            }
            HashMap<String, String> maps = new HashMap<>();
            maps.put("user_id", FissionAccounts.getUserId());
            // Key and value are put unchanged, so an empty value is sent as an empty string and a
            // null one is left out of the map.
            maps.put("key",key);
            maps.put("value",value);

            Map<String, String> params = RequestHelper.signParams(context, maps);

            RequestHelper.sendGetRequest(saveUserDataUrl,null,params,new ApiBooleanHandler(manager,callback));
        }
    }

    /**
     * Install tracking and sharing helpers; the QR methods work locally, while the other calls go
     * through OpenInstall and the OpenInstallManager singleton state that init sets.
     */
    @SuppressWarnings("unused")
    public static class Share {

        /**
         * 初始化
         *
         * @param context 上下文
         */
        public static void init(Context context) {
            // The singleton receives the application context and the initialized flag that
            // genShareUrl and getInstallParams check later.
            OpenInstallManager manager = OpenInstallManager.getInstance();
            // The current process id is matched against the running process list to find this
            // process's name.
            int myPid = android.os.Process.myPid();
            // The returned list is iterated directly with no null check.
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                    .getRunningAppProcesses().iterator();
            // 只在主进程中初始化
            boolean isMainProcess;
            while (true) {
                // If no entry matches this pid, the process is treated as not main and nothing is
                // initialized.
                if (!iterator.hasNext()) {
                    isMainProcess = false;
                    break;
                }
                ActivityManager.RunningAppProcessInfo info = iterator.next();
                if (info.pid == myPid) {
                    // The main process is the one whose name equals the package name; secondary
                    // processes such as "pkg:remote" fail this test.
                    isMainProcess = context.getApplicationInfo().packageName.equals(info.processName);
                    break;
                }
            }
            if (isMainProcess) {
                // The application context is stored in the manager and passed to OpenInstall in
                // one step, so getInstallParams later uses the same context.
                OpenInstall.init(manager.appContext = context.getApplicationContext());
                // The flag is set only after OpenInstall.init returns, and only in the main
                // process; a call from another process leaves the manager as it was.
                manager.initialized = true;
            }
        }

        /**
         * 生成分享的二维码的图片
         * @param content
         * @param width
         * @param height
         */
        public static Bitmap getQRCodeBitmap(String content, int width, int height) {
            // Stays null and is returned as null when content is null or empty or when encoding
            // throws WriterException.
            Bitmap bitmap = null;
            try {
                if (content != null && !"".equals(content) && content.length() >= 1) {
                    Hashtable<EncodeHintType, String> hints = new Hashtable<>();
                    // UTF-8 is set so content outside ASCII is encoded as UTF-8 bytes in the code.
                    hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                    // The matrix is produced at the requested width and height, so the loops below
                    // can read every (x, y) inside those bounds.
                    BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
                    // One ARGB int per pixel in row-major order; for example 200 by 200 needs
                    // 40,000 ints.
                    int[] pixels = new int[width * height];
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            // 黑色表示码点，白色为背景
                            if (matrix.get(x, y)) {
                                // Pixel (x, y) sits at index y * width + x, so with width 200 the
                                // point x=3, y=2 goes to 403.
                                pixels[y * width + x] = Color.BLACK;
                            } else {
                                pixels[y * width + x] = Color.WHITE;
                            }
                        }
                    }
                    // ARGB_8888 keeps the full black and white colour values; setPixels copies the
                    // array in with stride width, matching the indexing above.
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                }
            } catch (WriterException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * 获取二维码的byte[]
         * @param content
         * @param width
         * @param height
         */
        public static byte[] getQRCodeBytes(String content, int width, int height) {
            // Returns null under the same conditions as getQRCodeBitmap: empty or null content, or
            // a WriterException.
            byte[] bytes = null;
            try {
                if (content != null && !"".equals(content) && content.length() >= 1) {
                    Hashtable<EncodeHintType, String> hints = new Hashtable<>();
                    hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                    BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
                    int[] pixels = new int[width * height];
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            // 黑色表示码点，白色为背景
                            if (matrix.get(x, y)) {
                                pixels[y * width + x] = Color.BLACK;
                            } else {
                                pixels[y * width + x] = Color.WHITE;
                            }
                        }
                    }
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 100 does not change the output; the
                    // bytes are a full PNG file.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    bytes = stream.toByteArray();
                }
            } catch (WriterException e) {
                e.printStackTrace();
            }
            return bytes;
        }


        /**
         * Builds url plus "?" plus the parameters and passes the result to callback.onSuccess
         * right away on the calling thread; nothing is sent over the network.
         */
        public static void genShareUrl(String url,HashMap<String,Object>params,FissionCallback<String>callback){
            OpenInstallManager manager=OpenInstallManager.getInstance();
            // Fails with -1 unless Share.init ran in the main process; the URL itself does not
            // need OpenInstall, but the check keeps the same init order as the other calls.
            if (!manager.initialized){
                callback.onFailed(-1,"Please init first");
                return;
            }
            StringBuilder builder=new StringBuilder();
            StringBuilder paramBuilder=new StringBuilder();
            // Each key is written as key=value followed by "&". Values are appended with their
            // toString form, URL-encoded. HashMap gives no fixed key order, so the
            // parameter order in the URL can vary between calls.
            for (String paramKey:params.keySet()){
                // Keys are appended exactly as given; only the values pass through Uri.encode, and
                // a null value becomes the text "null".
                paramBuilder.append(paramKey);
                paramBuilder.append("=");
                paramBuilder.append(Uri.encode(String.valueOf(params.get(paramKey))));
                paramBuilder.append("&");
            }
            String paramInfo=paramBuilder.toString();
            // This drops the trailing "&" left by the loop. For {a=1, b=2} the text "a=1&b=2&"
            // becomes "a=1&b=2"; an empty map leaves no "&" and no parameters.
            paramInfo=paramInfo.endsWith("&")?paramInfo.substring(0,paramInfo.length()-1):paramInfo;
            // The "?" is always added, so an empty map gives the url followed by a bare "?", while
            // {a=1} on "u" gives "u?a=1".
            builder.append(url);
            builder.append("?");
            builder.append(paramInfo);
            callback.onSuccess(builder.toString());
        }

        /**
         * Asks OpenInstall once for the parameters attached to this install and hands them back as
         * a map through InstallCallbackAdapter.
         */
        public static void getInstallParams(FissionCallback<HashMap<String,Object>>callback){
            OpenInstallManager manager=OpenInstallManager.getInstance();
            if (!manager.initialized){
                callback.onFailed(-1,"Please init first");
                return;
            }
            // Uses the application context saved by Share.init, which is set whenever the
            // initialized check above passes.
            Context context=manager.appContext;
            boolean gotInstall=false;
            try {
                // Reads a stored flag saying the install parameters were already fetched; any
                // exception while reading leaves it false, so the fetch goes ahead.
                gotInstall = context.getApplicationContext().getSharedPreferences("sp_open_install_install_status_path", Context.MODE_PRIVATE)
                        .getBoolean("sp_open_install_install_status", false);
            } catch (Exception e) {
            }
            // Once the flag is true, each later call fails with -1 and OpenInstall is not asked
            // again.
            if (gotInstall){//已经获取过了
                callback.onFailed(-1,"you have gotten the params before");
                return;
            }
            // The adapter receives the manager and the callback, so the OpenInstall result reaches
            // the caller through it and not through this method.
            OpenInstall.getInstall(new InstallCallbackAdapter(manager,callback));
        }
        /**
         * 上报自定义事件
         *
         * @param eventId 事件id
         * @param eventValue 事件值
         */
        public static void reportEvent(String eventId, long eventValue) {
            // Forwards straight to OpenInstall without checking the initialized flag that
            // genShareUrl and getInstallParams require.
            OpenInstall.reportEffectPoint(eventId, eventValue);
        }
        /**
         * 上报注册事件
         */
        public static void reportRegister() {
            // Also calls OpenInstall directly with no init check; nothing is reported back to the
            // caller.
            OpenInstall.reportRegister();
        }
    }
}
