/*
 * Parses one page of apprentices: the total, the page number and one entry per array element, each
 * built by ApprenticeInfo from the already-parsed object.
 */
package com.sysadex.sdk.bean.sect;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ApprenticeList {
    public int total;
    public int curPage;
    public List<ApprenticeInfo> students = new ArrayList<>();

    public static ApprenticeList fromJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            ApprenticeList list = new ApprenticeList();
            list.total = obj.optInt("total");
            list.curPage = obj.optInt("cur_page");
            JSONArray students = obj.optJSONArray("students");
            // A missing "students" array leaves the list empty. An element that is not an object
            // throws, and the whole page becomes null.
            for (int i = 0; students != null && i < students.length(); i++) {
                list.students.add(ApprenticeInfo.fromJson(students.getJSONObject(i)));
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }
}
