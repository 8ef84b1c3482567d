/*
 * Static entry point for an account client. init copies a builder's settings into the shared
 * AccountSession singleton, and each request method later reads the host url, app key, context and
 * user id from it. A request method picks the fixed test host or the configured host plus a path,
 * builds string parameters, and passes them to RequestUtils with a handler that wraps the caller's
 * callback. init must run first, and calls that send user_id need a user id saved beforehand. A
 * missing app key is reported at once through onFailed with code -1.
 */
package com.sysadex.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sysadex.account.request.RequestUtils;
import com.sysadex.account.response.AccountSession;
import com.sysadex.account.response.BindAccountHandler;
import com.sysadex.account.response.BooleanHandler;
import com.sysadex.account.response.FacebookRegisterHandler;
import com.sysadex.account.response.GoogleRegisterHandler;
import com.sysadex.account.response.SpecificUserInfoListHandler;
import com.sysadex.account.response.UserBeanListHandler;
import com.sysadex.account.response.UserDetailHandler;
import com.sysadex.account.response.UserTokenHandler;
import com.sysadex.account.response.VisitorRegisterHandler;
import com.sysadex.account.response.WechatRegisterHandler;
import com.sysadex.account.bean.SpecificUserInfo;
import com.sysadex.account.bean.UserBean;
import com.sysadex.account.bean.UserTokenBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Fission Account SDK 对外提供的API
 */
public class FissionAccounts {

    /**
     * 构建Fission内的一些配置，使用之前必须调用
     *
     * @param context  上下文
     * @param builder  配置对象
     * @param callback 回调，成功返回1，失败返回0
     */
    public static void init(Context context, AccountBuilder builder, InitCallback callback) {
        // The builder and context are checked first, then the device id, app key and host url in
        // that order, and only the first problem is logged. callback must not be null, since every
        // path calls it.
        AccountSession session = AccountSession.getInstance();
        String error;
        if (builder == null) {
            error = "the builder should not null";
        } else if (context == null) {
            error = "the context should not null";
        } else {
            session.context = context.getApplicationContext();
            // Builder values are copied before they are validated, so a failed init still leaves
            // them in the session, with initiated set to false.
            session.deviceId = builder.getDeviceId();
            session.appKey = builder.getAppKey();
            session.hostUrl = builder.getUrl();
            session.platformId = builder.getPlatformId();
            session.channel = builder.getChannel();
            if (TextUtils.isEmpty(session.deviceId)) {
                error = "the device id should not null";
            } else if (TextUtils.isEmpty(session.appKey)) {
                error = "the app key should not null";
            } else {
                // Example: a device id and app key set with an empty url give the host url error,
                // initiated false and onResult(0). All three set give initiated true and
                // onResult(1).
                if (!TextUtils.isEmpty(session.hostUrl)) {
                    session.initiated = true;
                    callback.onResult(1);
                    return;
                }
                error = "the host url should not null";
            }
        }
        Log.e("FissionAccount", error);
        session.initiated = false;
        callback.onResult(0);
    }

    /**
     * Each request method reads test mode at call time and, when it is on, sends the request to
     * the fixed test host instead of hostUrl. getUserToken and logout ignore this switch.
     */
    public static void setTestMode(boolean testMode) {
        AccountSession.getInstance().testMode = testMode;
    }

    public static boolean getTestMode() {
        return AccountSession.getInstance().testMode;
    }

    /**
     * 游客模式注册登录
     *
     * @param initialCoin 默认的金币数量
     * @param inviterUid  邀请人的用户Id，可为空
     * @param callback    回调
     */
    public static void registerVisitor(int initialCoin, String inviterUid, Callback<UserBean> callback) {
        // Context comes from the session, so it is null if init has not run.
        AccountSession session = AccountSession.getInstance();
        Context context = session.context;
        String url;
        if (AccountSession.getInstance().testMode) {
            url = "http://api_test.service.example/app_login/api/v1/register";
        } else {
            // Without test mode the url is hostUrl plus a path, so it is never empty, even when
            // hostUrl was never set. In practice the check below fails only on an empty app key.
            url = AccountSession.getInstance().hostUrl + "/app_login/api/v1/register";
        }
        String appKey = AccountSession.getInstance().appKey;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(appKey)) {
            HashMap<String, String> params = new HashMap<>();
            // The install time is the moment of this call, and is_risky is always sent as "0".
            params.put("installed_ts", "" + System.currentTimeMillis());
            params.put("initial_coin", "" + initialCoin);
            params.put("is_risky", "0");
            // The inviter is sent only when non-empty; otherwise the inviter_uid key is left out.
            if (!TextUtils.isEmpty(inviterUid)) {
                params.put("inviter_uid", inviterUid);
            }
            RequestUtils.request(url, null, RequestUtils.buildParams(context, params), new VisitorRegisterHandler(session, callback));
        } else {
            // Code -1 with "err fission config" marks a configuration problem found before any
            // request is sent.
            callback.onFailed(-1, "err fission config");
        }
    }

    /**
     * 使用微信登录注册
     *
     * @param appId      应用Id
     * @param bindCode   微信的绑定码
     * @param inviterUid 邀请人的用户Id，可为空
     * @param callback   回调
     */
    public static void registerWithWechat(String appId, String bindCode, String inviterUid, Callback<UserBean> callback) {
        // Same flow as registerVisitor, but it sends the WeChat bind code, a fixed bind_type of
        // "wechat" and the app id instead of coin and risk values.
        AccountSession session = AccountSession.getInstance();
        Context context = session.context;
        String url;
        if (AccountSession.getInstance().testMode) {
            url = "http://api_test.service.example/app_login/api/v1/register_by_wechat";
        } else {
            url = AccountSession.getInstance().hostUrl + "/app_login/api/v1/register_by_wechat";
        }
        String appKey = AccountSession.getInstance().appKey;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(appKey)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("installed_ts", "" + System.currentTimeMillis());
            params.put("bind_code", bindCode);
            params.put("bind_type", "wechat");
            params.put("app_id", appId);
            if (!TextUtils.isEmpty(inviterUid)) {
                params.put("inviter_uid", inviterUid);
            }
            RequestUtils.request(url, null, RequestUtils.buildParams(context, params), new WechatRegisterHandler(session, callback));
        } else {
            callback.onFailed(-1, "err fission config");
        }
    }

    /**
     * 使用Facebook账号注册登录
     *
     * @param openId      Facebook的用户Id
     * @param accessToken 通过Facebook授权后获取的Access Token
     * @param installedTs 安装时间
     * @param callback    回调
     */
    public static void registerWithFacebook(Context context, String openId, String accessToken, long installedTs, Callback<UserBean> callback) {
        // Unlike the session-based methods, this one takes its context from the caller, and the
        // install time is passed in rather than read from the clock.
        AccountSession session = AccountSession.getInstance();
        String url;
        if (AccountSession.getInstance().testMode) {
            url = "http://api_test.service.example/app_login/api/v1/register_by_google";
        } else {
            url = AccountSession.getInstance().hostUrl + "/app_login/api/v1/register_by_google";
        }
        String appKey = AccountSession.getInstance().appKey;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(appKey)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("installed_ts", "" + installedTs);
            params.put("open_id", openId);
            params.put("access_token", accessToken);
            RequestUtils.request(url, null, RequestUtils.buildParams(context, params), new FacebookRegisterHandler(session, callback));
        } else {
            callback.onFailed(-1, "err fission config");
        }
    }

    /**
     * Same flow as registerWithFacebook, but it sends only the id token and the install time.
     */
    public static void registerWithGoogle(Context context, String idToken, long installedTs, Callback<UserBean> callback) {
        AccountSession session = AccountSession.getInstance();
        String url;
        if (AccountSession.getInstance().testMode) {
            url = "http://api_test.service.example/app_login/api/v1/register_by_fb";
        } else {
            url = AccountSession.getInstance().hostUrl + "/app_login/api/v1/register_by_fb";
        }
        String appKey = AccountSession.getInstance().appKey;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(appKey)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("installed_ts", "" + installedTs);
            params.put("id_token", idToken);
            RequestUtils.request(url, null, RequestUtils.buildParams(context, params), new GoogleRegisterHandler(session, callback));
        } else {
            callback.onFailed(-1, "err fission config");
        }
    }

    /**
     * 开始绑定账号
     *
     * @param bindType 绑定类型
     * @param appId    应用Id
     * @param bindCode 被绑定的账号对应的bindCode
     * @param callback 回调
     */
    public static void startBindAccount(String bindType, String appId, String bindCode, Callback<UserBean> callback) {
        // user_id is read from the session, so a user id must already be saved, for example
        // through setUserId.
        AccountSession session = AccountSession.getInstance();
        Context context = session.context;
        String url;
        if (AccountSession.getInstance().testMode) {
            url = "http://api_test.service.example/app_login/api/v1/bind";
        } else {
            url = AccountSession.getInstance().hostUrl + "/app_login/api/v1/bind";
        }
        String appKey = AccountSession.getInstance().appKey;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(appKey)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", AccountSession.getInstance().getUserId());
            params.put("bind_type", bindType);
            params.put("bind_code", bindCode);
            params.put("app_id", appId);
            RequestUtils.request(url, null, RequestUtils.buildParams(context, params), new BindAccountHandler(session, callback));
        } else {
            callback.onFailed(-1, "err fission config");
        }
    }

    /**
     * 获取当前用户的用户信息
     *
     * @param callback 回调
     */
    public static void getUserInfo(Callback<UserBean> callback) {
        // Only the session's user id is sent, and UserDetailHandler produces the UserBean passed
        // to the callback.
        AccountSession session = AccountSession.getInstance();
        Context context = session.context;
        String url;
        if (AccountSession.getInstance().testMode) {
            url = "http://api_test.service.example/app_login/api/v1/user_info";
        } else {
            url = AccountSession.getInstance().hostUrl + "/app_login/api/v1/user_info";
        }
        String appKey = AccountSession.getInstance().appKey;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(appKey)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", AccountSession.getInstance().getUserId());
            RequestUtils.request(url, null, RequestUtils.buildParams(context, params), new UserDetailHandler(session, callback));
        } else {
            callback.onFailed(-1, "err fission config");
        }
    }

    /**
     * count, ensureSns and condition are sent unchanged as strings. condition is put into the map
     * even when null, which HashMap allows.
     */
    public static void getUserRanking(int count, int ensureSns, String condition, Callback<List<UserBean>> callback) {
        AccountSession session = AccountSession.getInstance();
        Context context = session.context;
        String url;
        if (AccountSession.getInstance().testMode) {
            url = "http://api_test.service.example/app_login/api/v1/user_ranking";
        } else {
            url = AccountSession.getInstance().hostUrl + "/app_login/api/v1/user_ranking";
        }
        String appKey = AccountSession.getInstance().appKey;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(appKey)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("count", "" + count);
            params.put("ensure_sns", "" + ensureSns);
            params.put("condition", condition);
            RequestUtils.request(url, null, RequestUtils.buildParams(context, params), new UserBeanListHandler(session, callback));
        } else {
            callback.onFailed(-1, "err fission config");
        }
    }

    /**
     * 获取指定用户的基本信息
     *
     * @param uidList  用户Id列表
     * @param callback 回调
     */
    public static void getSpecificUsersInfo(List<String> uidList, Callback<List<SpecificUserInfo>> callback) {
        AccountSession session = AccountSession.getInstance();
        Context context = session.context;
        String url;
        if (AccountSession.getInstance().testMode) {
            url = "http://api_test.service.example/app_login/api/v1/get_user_basic_info";
        } else {
            url = AccountSession.getInstance().hostUrl + "/app_login/api/v1/get_user_basic_info";
        }
        String appKey = AccountSession.getInstance().appKey;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(appKey)) {
            HashMap<String, String> params = new HashMap<>();
            String joinedIds = "";
            // Example: the ids "a" and "b" build "a,b,", which is then cut to "a,b". An empty list
            // gives an empty string. uidList must not be null.
            Iterator<String> iterator = uidList.iterator();
            while (iterator.hasNext()) {
                joinedIds = joinedIds + iterator.next() + ",";
            }
            // drop the trailing comma
            String targetUserIds = joinedIds.isEmpty() ? joinedIds : joinedIds.substring(0, joinedIds.length() - 1);
            // The caller's own id is sent alongside the target ids.
            params.put("user_id", AccountSession.getInstance().getUserId());
            params.put("target_user_ids", targetUserIds);
            RequestUtils.request(url, null, RequestUtils.buildParams(context, params), new SpecificUserInfoListHandler(session, callback));
        } else {
            callback.onFailed(-1, "err fission config");
        }
    }

    /**
     * 获取当前用户的Token
     *
     * @param callback 回调
     */
    public static void getUserToken(Callback<UserTokenBean> callback) {
        AccountSession session = AccountSession.getInstance();
        Context context = session.context;
        // The url comes from RequestUtils, not from the test-mode switch the other requests use.
        // An empty value leads to onFailed.
        String url = RequestUtils.getTokenUrl();
        String appKey = AccountSession.getInstance().appKey;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(appKey)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", AccountSession.getInstance().getUserId());
            RequestUtils.request(url, null, RequestUtils.buildParams(context, params), new UserTokenHandler(session, callback));
        } else {
            callback.onFailed(-1, "err fission config");
        }
    }

    /**
     * 账号登出
     *
     * @param callback
     */
    public static void logout(Callback<Boolean> callback) {
        AccountSession session = AccountSession.getInstance();
        Context context = session.context;
        // Uses the same url and user_id parameter as getUserToken; only the handler differs, and
        // it reports a Boolean.
        String url = RequestUtils.getTokenUrl();
        String appKey = AccountSession.getInstance().appKey;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(appKey)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", AccountSession.getInstance().getUserId());
            RequestUtils.request(url, null, RequestUtils.buildParams(context, params), new BooleanHandler(session, callback));
        } else {
            callback.onFailed(-1, "err fission config");
        }
    }

    /**
     * Stored through the session's saveUserId and read back by each request that sends user_id.
     */
    public static void setUserId(String userId) {
        AccountSession.getInstance().saveUserId(userId);
    }

    public static Context getContext() {
        return AccountSession.getInstance().context;
    }

    public static String getDeviceId() {
        return AccountSession.getInstance().deviceId;
    }

    public static String getPlatformId() {
        return AccountSession.getInstance().platformId;
    }

    public static String getChannel() {
        return AccountSession.getInstance().channel;
    }

    public static String getFissionHostUrl() {
        return AccountSession.getInstance().hostUrl;
    }

    public static String getUserId() {
        return AccountSession.getInstance().getUserId();
    }

    /**
     * True only if the most recent init call passed every check; a later failed init resets it to
     * false.
     */
    public static boolean hasInitiated() {
        return AccountSession.getInstance().initiated;
    }

    /**
     * Returns the app key copied by init, even if that init failed a later check.
     */
    public static String getFissionKey() {
        return AccountSession.getInstance().appKey;
    }

}
