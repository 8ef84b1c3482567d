/*
 * Parses the invite award table into count and award pairs, keeps them in the array's order and
 * exposes the list itself through the getter.
 */
package com.sysadex.sdk.bean.sect;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SectSettings {
    private final List<InviteAward> awardSettingsList = new ArrayList<>();

    /** The award for reaching a count of invited apprentices. */
    public static class InviteAward {
        public int count;
        public int award;
    }

    public List<InviteAward> getAwardSettingsList() {
        return awardSettingsList;
    }

    public static SectSettings fromJson(String json) {
        try {
            // Unlike the other parsers here, "invite_award" is required: if it is absent or not an
            // array, getJSONArray throws and the method returns null.
            JSONArray list = new JSONObject(json).getJSONArray("invite_award");
            SectSettings settings = new SectSettings();
            for (int i = 0; i < list.length(); i++) {
                InviteAward award = new InviteAward();
                // Entries are read by position; a missing count or award becomes 0.
                award.count = list.getJSONObject(i).optInt("count");
                award.award = list.getJSONObject(i).optInt("award");
                settings.awardSettingsList.add(award);
            }
            return settings;
        } catch (Exception e) {
            return null;
        }
    }
}
