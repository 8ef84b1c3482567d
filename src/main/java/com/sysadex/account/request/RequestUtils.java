/*
 * Builds signed parameter maps for the account service, sends them as GET requests off the calling
 * thread, and reads response streams into text. buildParams fills the caller's map with device,
 * package, version, timestamp and channel fields from the Context and the AccountSession
 * singleton, then signs the sorted non-empty pairs. request turns such a map into a URL query and
 * hands it, with the listener, to a RequestTask. AccountSession must be configured before
 * buildParams or getTokenUrl runs, since both read it directly.
 */
package com.sysadex.account.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.sysadex.account.network.HttpRequest;
import com.sysadex.account.network.HttpRequestConfig;
import com.sysadex.account.network.RequestTask;
import com.sysadex.account.network.ResponseListener;
import com.sysadex.account.network.StringComparator;
import com.sysadex.account.response.AccountSession;
import com.sysadex.account.util.HexChars;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestUtils {

    /**
     * In testMode a fixed endpoint is returned and hostUrl is ignored; otherwise the path, which
     * starts with a slash, is appended to hostUrl.
     */
    public static String getTokenUrl() {
        if (AccountSession.getInstance().testMode) {
            return "http://api_test.account-service.example/app_login/api/v1/get_access_token";
        }
        return AccountSession.getInstance().hostUrl + "/app_login/api/v1/get_access_token";
    }

    /**
     * Writes its fields into the caller's map, so params must be non-null and mutable; afterwards
     * it holds every field except "sign", while the returned copy also has "sign".
     */
    public static HashMap<String, String> buildParams(Context context, HashMap<String, String> params) {
        params.put("device_id", AccountSession.getInstance().deviceId);
        if (!TextUtils.isEmpty(AccountSession.getInstance().platformId)) {
            params.put("platform", AccountSession.getInstance().platformId);
        } else {
            params.put("platform", "a");
        }
        params.put("package_name", context.getPackageName());
        PackageInfo packageInfo = null;
        try {
            packageInfo = context
                    .getPackageManager()
                    .getPackageInfo(
                            context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // versionCode is 0 when the package lookup fails.
        params.put("version_code", (packageInfo != null ? packageInfo.versionCode : 0) + "");

        params.put("timestamp", System.currentTimeMillis() + "");
        params.put("channel", AccountSession.getInstance().channel);
        try {
            packageInfo = context
                    .getPackageManager()
                    .getPackageInfo(
                            context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        // version_str, like channel, may be null; the loop below leaves null values out of the
        // signed string.
        params.put("version_str", packageInfo != null ? packageInfo.versionName : null);

        String baseString = "";
        ArrayList<String> keys = new ArrayList<>(params.keySet());
        // StringComparator gives a fixed key order that does not depend on HashMap iteration
        // order.
        Collections.sort(keys, new StringComparator());
        for (String key : keys) {
            String value = params.get(key);
            // Null or empty values are skipped, so those keys go unsigned even though they stay in
            // the returned map.
            if (TextUtils.isEmpty(value)) {
                continue;
            }

            baseString += key + "=";
            // For keys a then b with values "1" and "2", this builds "a=1&b=2&", which is trimmed
            // below to "a=1&b=2".
            baseString += value + "&";
        }
        if (baseString == null || baseString.length() == 0) {
            baseString = "";
        } else {
            baseString = baseString.substring(0, baseString.length() - 1);
        }

        String sign = null;
        // The key goes directly before the base string, with no separator.
        byte[] result = (new StringBuilder()
                .append(AccountSession.getInstance().testMode ? "YOUR_TEST_SIGN_KEY" : AccountSession.getInstance().appKey)
                .append(baseString)
                .toString()).getBytes();

        byte[] bytes = null;
        if (result != null && result.length > 0) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.update(result);
                bytes = messageDigest.digest();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        if (bytes != null && bytes.length > 0) {
            int src_len = bytes.length;
            if (src_len > 0) {
                char[] src_char = new char[src_len << 1];
                int k = 0;
                for (int i = 0; i < src_len; ++i) {
                    // The byte is sign-extended before >>>, so the mask is needed: 0xF3 (-13)
                    // becomes 0x0FFFFFFF and & 15 leaves 15. The next line takes the low 3, giving
                    // "f3", so 16 digest bytes give 32 characters.
                    src_char[k++] = HexChars.digits[(15 & (bytes[i] >>> 4))];
                    src_char[k++] = HexChars.digits[(bytes[i] & 15)];
                }
                sign = new String(src_char).toLowerCase();
            }
        }

        HashMap<String, String> finalParamsMap = new HashMap<>(params);
        finalParamsMap.put("sign", sign);
        return finalParamsMap;
    }

    /**
     * Returns at once without waiting for the response; headers and the listener go unchanged into
     * the HttpRequestConfig.
     */
    public static void request(String url, HashMap<String, String> headers,
                               HashMap<String, String> requestParams,
                               ResponseListener responseListener) {
        StringBuilder urlBuilder = new StringBuilder();

        // The "?" is added whenever the map is non-empty, even if every value is null.
        if (requestParams.size() > 0) {
            urlBuilder.append(url).append("?");
        } else {
            urlBuilder.append(url);
        }
        StringBuilder queryBuilder = new StringBuilder();
        // Query order is the map's iteration order, not the sorted order used for the sign.
        for (String key : requestParams.keySet()) {
            // null values are left out, as they are of the sign
            if (requestParams.get(key) == null) {
                continue;
            }
            // Only values are percent-encoded by Uri.encode; an empty value still yields "key=",
            // although buildParams did not sign it.
            queryBuilder.append(key).append("=").append(Uri.encode(requestParams.get(key))).append("&");
        }
        String query = queryBuilder.toString();
        query = query.endsWith("&") ? query.substring(0, query.length() - 1) : query;
        urlBuilder.append(query);

        HttpRequest.RequestConfig.HttpMethod method = HttpRequest.RequestConfig.HttpMethod.GET;
        HttpRequest httpRequest = new HttpRequest();

        HttpRequestConfig httpRequestConfig = new HttpRequestConfig(method, urlBuilder.toString(),
                null, headers, responseListener);
        httpRequest.config = httpRequestConfig;
        // A new cached thread pool is made on each call, and the task runs on one of its threads.
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.execute(new RequestTask(httpRequest));
    }

    /**
     * Joins lines with their terminators dropped, so "a\nb" reads as "ab"; any Exception or Error
     * is printed and null is returned.
     */
    public static String readStream(InputStream is, Charset charset) {
        String content;
        Reader reader = null;
        try {
            reader = new InputStreamReader(is, charset);
            StringBuilder builder = new StringBuilder();
            BufferedReader bufferedReader = new BufferedReader(reader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
            content = builder.toString();
        } catch (Exception | Error e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing the reader also closes the given InputStream.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }

}
