/*
 * Reads the inviter's uid and the apprentice and star totals from a JSON object. Missing keys give
 * "" or 0, and invalid text returns null.
 */
package com.sysadex.sdk.bean.sect;

import org.json.JSONObject;

public class SectInfo {
    public String inviterUid;
    public int studentCount;
    public int totalStar;

    public static SectInfo fromJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            SectInfo info = new SectInfo();
            info.inviterUid = obj.optString("inviter_uid");
            info.studentCount = obj.optInt("student_count");
            info.totalStar = obj.optInt("total_star");
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
