/*
 * Maps one apprentice JSON object to public fields. The string entry point handles raw text; the
 * package-level one takes an object that is already parsed.
 */
package com.sysadex.sdk.bean.sect;

import org.json.JSONObject;

public class ApprenticeInfo {
    public String uid;
    public String nickName;
    public String avatar;
    public int star;
    public long bindTime;

    public static ApprenticeInfo fromJson(String json) {
        try {
            return fromJson(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Cannot fail: absent keys give "" for strings and 0 for numbers, so only bad text passed to
     * the string overload yields null.
     */
    static ApprenticeInfo fromJson(JSONObject obj) {
        ApprenticeInfo info = new ApprenticeInfo();
        info.uid = obj.optString("uid");
        info.nickName = obj.optString("nick_name");
        info.avatar = obj.optString("avatar");
        info.star = obj.optInt("star");
        info.bindTime = obj.optLong("bind_time");
        return info;
    }
}
