/*
 * Parses a total and a list of task reward records, passing each array element's text to
 * TaskRewardedBean.
 */
package com.sysadex.sdk.bean.task;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RecentDaysTaskBean {
    public int total;
    public List<TaskRewardedBean> records = new ArrayList<>();

    public static RecentDaysTaskBean fromJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            RecentDaysTaskBean bean = new RecentDaysTaskBean();
            bean.total = obj.optInt("total");
            // A missing "records" array leaves the list empty. An element that is not an object
            // throws, and the whole bean becomes null.
            JSONArray list = obj.optJSONArray("records");
            for (int i = 0; list != null && i < list.length(); i++) {
                bean.records.add(TaskRewardedBean.fromJson(list.getJSONObject(i).toString()));
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }
}
