/*
 * Builds and sends signed GET requests for three endpoints: get_students, get_star and
 * get_red_packet_record. Each fetch method checks the configured key, collects its own query
 * fields and passes them to signParams, which adds fixed device and app fields plus an MD5 sign;
 * sendGetRequest then encodes them into the URL and runs the request on a pool thread, and a
 * matching callback class parses the reply. readStream is a separate helper that reads a stream
 * into one string.
 */
package com.sysadex.sdk.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.sysadex.account.FissionAccounts;
import com.sysadex.sdk.FissionCallback;
import com.sysadex.sdk.bean.sect.ApprenticeList;
import com.sysadex.sdk.bean.sect.Contribution;
import com.sysadex.sdk.bean.sect.RedPacketRecords;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestHelper {

    /**
     * Fails with -1 "err fission config" before any request when the fission key is empty; in test
     * mode the URL is fixed, otherwise it is getBaseUrl plus the path.
     */
    public static void fetchStudents(Context context, int level, int pageSize, int pageIndex, FissionCallback<ApprenticeList> callback) {

        String urlStr = FissionAccounts.getTestMode() ? "http://api_test.testhost.example/tong/api/v1/get_students" : getBaseUrl() + "/tong/api/v1/get_students";
        String fissionKey = FissionAccounts.getFissionKey();

        if (TextUtils.isEmpty(urlStr) || TextUtils.isEmpty(fissionKey)) {
            callback.onFailed(-1,"err fission config");
            return;
        }

        HashMap<String,String> params = new HashMap<>();
        params.put("user_id", FissionAccounts.getUserId());
        params.put("level", "" + level);
        // A negative pageSize leaves page_size out but 0 is sent; cur_page is sent only for
        // pageIndex 1 and up, so pageIndex 0 sends no cur_page.
        if(pageSize >= 0) {
            params.put("page_size", "" + pageSize);
        }
        if(pageIndex > 0) {
            params.put("cur_page", "" + pageIndex);
        }

        HashMap<String,String> paramsSigned = signParams(context, params);
        sendGetRequest(urlStr, null, paramsSigned, new ApprenticeListCallback(callback));
    }

    /**
     * Sends the current user as master_uid and, only when userId is non-empty, that user as
     * student_uid; the same config check as fetchStudents applies.
     */
    public static void fetchStar(Context context, String userId, FissionCallback<Contribution> callback) {

        String urlStr = FissionAccounts.getTestMode() ? "http://api_test.testhost.example/tong/api/v1/get_star" : getBaseUrl() + "/tong/api/v1/get_star";
        String fissionKey = FissionAccounts.getFissionKey();

        if (TextUtils.isEmpty(urlStr) || TextUtils.isEmpty(fissionKey)) {
            callback.onFailed(-1,"err fission config");
            return;
        }

        HashMap<String,String> params = new HashMap<>();
        params.put("master_uid", FissionAccounts.getUserId());
        if(!TextUtils.isEmpty(userId)) {
            params.put("student_uid", userId);
        }

        HashMap<String,String> paramsSigned = signParams(context, params);
        sendGetRequest(urlStr, null, paramsSigned, new ContributionCallback(callback));
    }

    public static String getBaseUrl() {
        return FissionAccounts.getFissionHostUrl();
    }

    /**
     * Same page rules as fetchStudents: page_size for any pageSize of 0 or more, cur_page only for
     * pageIndex above 0.
     */
    public static void fetchRedPacketRecords(Context context, int pageSize, int pageIndex, FissionCallback<RedPacketRecords> callback) {

        String urlStr = FissionAccounts.getTestMode() ? "http://api_test.testhost.example/tong/api/v1/get_red_packet_record" : (getBaseUrl() + "/tong/api/v1/get_red_packet_record");
        String fissionKey = FissionAccounts.getFissionKey();

        if (TextUtils.isEmpty(urlStr) || TextUtils.isEmpty(fissionKey)) {
            callback.onFailed(-1,"err fission config");
            return;
        }

        HashMap<String,String> params = new HashMap<>();
        params.put("user_id", FissionAccounts.getUserId());
        if(pageSize >= 0) {
            params.put("page_size", "" + pageSize);
        }
        if(pageIndex > 0) {
            params.put("cur_page", "" + pageIndex);
        }

        HashMap<String,String> paramsSigned = signParams(context, params);
        sendGetRequest(urlStr, null, paramsSigned, new RedPacketRecordsCallback(callback));
    }

    /**
     * The query follows the map's iteration order, which need not match the sorted order used for
     * signing. Keys and values are URL-encoded as UTF-8, joined with & and put after ?; an empty
     * map leaves the URL unchanged.
     */
    public static void sendGetRequest(String url, Map<String,String> headerMap, Map<String,String> paramsMap, com.sysadex.account.network.ResponseListener fissionCompleteCallback) {

        StringBuilder sbURL = new StringBuilder();

        if (paramsMap.size() > 0) {
            sbURL.append(url).append("?");
            StringBuilder sbParam = new StringBuilder();
            Set<String> keys = paramsMap.keySet();
            for (String key : keys) {
                // null values are left out, as they are of the sign
                if (paramsMap.get(key) == null) {
                    continue;
                }
                sbParam.append(encodeQueryComponent(key)).append("=");
                sbParam.append(encodeQueryComponent(paramsMap.get(key))).append("&");
            }

            String paramsStr = sbParam.toString();
            // Removes the & left after the last pair, so "a=1&b=2&" becomes "a=1&b=2".
            if (paramsStr.endsWith("&")) {
                paramsStr = paramsStr.substring(0, paramsStr.length() - 1);
            }

            sbURL.append(paramsStr);
        } else {
            sbURL.append(url);
        }

        String getURL = sbURL.toString();

        com.sysadex.account.network.HttpRequest.RequestConfig.HttpMethod requestMethod = com.sysadex.account.network.HttpRequest.RequestConfig.HttpMethod.GET;

        // no body is sent with GET requests
        com.sysadex.account.network.HttpRequest httpRequest = new com.sysadex.account.network.HttpRequest();
        httpRequest.config = new com.sysadex.account.network.HttpRequestConfig(
                requestMethod,
                getURL,
                null,
                headerMap,
                fissionCompleteCallback);

        // A new cached pool is created on every call and RequestTask runs on one of its threads,
        // so this method returns without waiting for the network and the listener receives the
        // outcome.
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.execute(new com.sysadex.account.network.RequestTask(httpRequest));
    }

    private static String encodeQueryComponent(String value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return text;
        }
    }

    /**
     * Adds device_id, platform, package_name, version_code, timestamp, channel and version_str to
     * the caller's own map, then signs all non-empty values and returns a copy of that map with
     * "sign" added. Because timestamp is the current time, every call yields a new sign.
     */
    public static HashMap<String,String> signParams(Context context, HashMap<String,String> params) {
        String sign = null;

        //固定参数
        params.put("device_id", FissionAccounts.getDeviceId());
        String platform = "a";
        if(!TextUtils.isEmpty(FissionAccounts.getPlatformId())) {
            platform = FissionAccounts.getPlatformId();
        }
        params.put("platform", platform);
        params.put("package_name", context.getPackageName());
        //添加版本号
        PackageInfo pinfo = null;
        try {
            pinfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A failed package lookup leaves pinfo null, giving version_code "0"; the second lookup
        // then gives version_str null, which the signing loop skips and sendGetRequest omits.
        int versionCode = pinfo != null ? pinfo.versionCode : 0;
        params.put("version_code", "" + versionCode);
        params.put("timestamp", "" + System.currentTimeMillis());
        params.put("channel", FissionAccounts.getChannel());
        //添加版本号
        pinfo = null;
        try {
            pinfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionStr = pinfo != null ? pinfo.versionName : null;
        params.put("version_str", versionStr);

        //对key 字典序排序
        String paramsSign = "";
        //先獲取map集合的key的Set集合,然後把key存入一個list集合
        List<String> list = new ArrayList<String>(params.keySet());
        //排序
        StringOrderComparator comparator = new StringOrderComparator();
        Collections.sort(list, comparator);
        //遍历
        for (String key : list) {
            //根据遍历键获取map中对应的值
            String paramsValue = params.get(key);
            // Empty and null values stay out of the signed string, while sendGetRequest still
            // sends empty ones; for keys in order a=1, b="" and c=3 the loop builds "a=1&c=3&".
            if(TextUtils.isEmpty(paramsValue)) {
                continue;
            }
            //拼接加密字符串
            //拼接param1=123
            paramsSign += key + "=" + paramsValue + "&";
        }
        // Drops the final & so that "a=1&c=3&" becomes "a=1&c=3"; with no non-empty values the
        // string stays empty.
        paramsSign = paramsSign == null || paramsSign.length() == 0 ? "" : paramsSign.substring(0,paramsSign.length() - 1);
        // In test mode a fixed key replaces the configured fission key; the key is put directly
        // before the parameter string, with no separator, before hashing.
        String md5Key = FissionAccounts.getTestMode() ? "<TEST_FISSION_KEY>" : FissionAccounts.getFissionKey();

        // sign = lower-case hex of MD5(key + sorted params)
        byte[] bytes = (md5Key + paramsSign).getBytes();
        byte[] digest = null;
        if (bytes != null && bytes.length > 0) {
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update(bytes);
                digest = md5.digest();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        if (digest != null && digest.length > 0) {
            char[] hex = new char[digest.length << 1];
            char[] hexDigits = com.sysadex.account.util.HexChars.digits;
            int pos = 0;
            for (int i = 0; i < digest.length; i++) {
                // The & 0xf removes the byte's sign extension: 0xA7 (-89) becomes int 0xFFFFFFA7,
                // >>> 4 gives 0x0FFFFFFA and the mask leaves 10 as the high digit index, while the
                // low index is 7.
                hex[pos++] = hexDigits[digest[i] >>> 4 & 0xf];
                hex[pos++] = hexDigits[digest[i] & 0xf];
            }
            sign = new String(hex).toLowerCase();
        }

        HashMap<String,String> signedParams = new HashMap<>(params);
        // If the digest could not be computed, sign is null here and sendGetRequest leaves it out
        // of the query.
        signedParams.put("sign", sign);

        return signedParams;
    }

    /**
     * Joins all lines with their line breaks removed, so an empty stream gives an empty string;
     * the reader is closed in every case and null is returned if reading fails.
     */
    public static String readStream(InputStream inputStream, Charset charset) {
        String rtnString = null;
        BufferedReader reader = null;
        try {
            StringBuilder sb = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(inputStream, charset));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            rtnString = sb.toString();
        } catch (Exception | Error e) {
            e.printStackTrace();
        } finally {
            if(reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return rtnString;
    }
}
