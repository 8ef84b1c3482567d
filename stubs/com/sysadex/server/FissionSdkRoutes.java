// Stand-in for the Fission game server's SDK paths (tong, mission, withdraw, user data), added to
// the FissionServer stand-in with route(). Plain and in memory: contributions, mission records,
// withdraws and stored values are kept per user and every answer is computed from them and the
// request. The server's settings (invite awards, missions, withdraw amounts) are the constants below.
package com.sysadex.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FissionSdkRoutes {
    public static final int NOT_ALLOWED = 403;
    public static final int NOT_ENOUGH = 405;
    public static final int NO_MISSION = 406;

    /** Invite awards: coins for reaching a count of apprentices. */
    static final int[][] INVITE_AWARDS = {{1, 100}, {3, 500}};
    /** Tong missions: id, bonus. */
    static final Object[][] TONG_MISSIONS = {{"sign_in", 0.5}, {"play_game", 1.0}};
    /** Missions: id, bonus, cost, daily limit. */
    static final Object[][] MISSIONS = {{"video", 50, 0, 10}, {"lottery", 100, 20, 5}};
    /** Withdraws: id, amount in yuan, coins it takes. */
    static final Object[][] WITHDRAWS = {{"w1", 0.3, 3000}, {"w5", 5.0, 50000}};
    static final long DAY = 24L * 3600 * 1000;

    private final FissionServer server;
    private final Map<String, List<JSONObject>> stars = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> redPackets = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> tongRecords = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> taskRecords = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> withdraws = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> data = new ConcurrentHashMap<>();

    public FissionSdkRoutes(FissionServer server) {
        this.server = server;
        addTong();
        addMissions();
        addWithdraws();
        server.route("/app_login/api/v1/save_user_data", p -> {
            data(p).put(p.get("key"), p.get("value"));
            return null;
        });
        server.route("/app_login/api/v1/get_user_data", p -> new JSONObject().put("value", data(p).optString(p.get("key"))));
    }

    /** The records a path keeps for a user, newest last. */
    private List<JSONObject> records(Map<String, List<JSONObject>> store, String userId) {
        return store.computeIfAbsent(userId, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** The withdraws recorded for a user. */
    public List<JSONObject> withdraws(String userId) {
        return records(withdraws, userId);
    }

    private JSONObject data(Map<String, String> p) throws Exception {
        return data.computeIfAbsent(server.user(p.get("user_id")).getString("id"), k -> new JSONObject());
    }

    private void addTong() {
        server.route("/tong/api/v1/bind_inviter", p -> {
            JSONObject user = server.user(p.get("user_id"));
            server.user(p.get("inviter_uid"));
            if (user.has("inviter_uid") || p.get("inviter_uid").equals(user.getString("id"))) {
                throw new FissionServer.Failure(NOT_ALLOWED, "inviter already bound or self");
            }
            user.put("inviter_uid", p.get("inviter_uid")).put("bind_time", System.currentTimeMillis());
            return null;
        });
        server.route("/tong/api/v1/get_tong_info", p -> {
            JSONObject user = server.user(p.get("user_id"));
            return new JSONObject().put("inviter_uid", user.optString("inviter_uid"))
                    .put("student_count", students(user.getString("id")).size()).put("total_star", star(user.getString("id"), null, 0));
        });
        server.route("/tong/api/v1/get_student_detail", p -> student(p.get("user_id"), server.user(p.get("student_uid"))));
        server.route("/tong/api/v1/get_students", p -> {
            List<JSONObject> list = students(server.user(p.get("user_id")).getString("id"));
            if ("2".equals(p.get("level"))) {
                List<JSONObject> second = new ArrayList<>();
                for (JSONObject s : list) {
                    second.addAll(students(s.getString("id")));
                }
                list = second;
            }
            JSONArray items = new JSONArray();
            for (JSONObject s : page(list, p.get("page_size"), p.get("cur_page"))) {
                items.put(student(s.getString("inviter_uid"), s));
            }
            return new JSONObject().put("total", list.size()).put("cur_page", pageIndex(p.get("cur_page"))).put("students", items);
        });
        server.route("/tong/api/v1/gen_star", p -> {
            JSONObject user = server.user(p.get("user_id"));
            if (!user.has("inviter_uid")) {
                throw new FissionServer.Failure(NOT_ALLOWED, "no inviter");
            }
            records(stars, user.getString("id")).add(new JSONObject().put("time", System.currentTimeMillis()).put("action", p.get("action")));
            return contribution(user.getString("inviter_uid"), user.getString("id"));
        });
        server.route("/tong/api/v1/get_star", p -> contribution(server.user(p.get("master_uid")).getString("id"), p.get("student_uid")));
        server.route("/tong/api/v1/get_star_day_record", p -> {
            String month = String.format(Locale.US, "%s-%02d-", p.get("year"), Integer.parseInt(p.get("month")));
            JSONObject days = new JSONObject();
            for (JSONObject s : students(server.user(p.get("user_id")).getString("id"))) {
                for (JSONObject star : records(stars, s.getString("id"))) {
                    String day = day(star.getLong("time"));
                    if (day.startsWith(month)) {
                        JSONObject record = days.has(day) ? days.getJSONObject(day) : new JSONObject().put("total", "0");
                        record.put("total", String.valueOf(Integer.parseInt(record.getString("total")) + 1));
                        days.put(day, record.put(star.getString("action"), record.optInt(star.getString("action")) + 1));
                    }
                }
            }
            return days;
        });
        server.route("/tong/api/v1/transform", p -> {
            JSONObject user = server.user(p.get("user_id"));
            int star = star(user.getString("id"), null, 0) - user.optInt("transformed_star");
            user.put("transformed_star", user.optInt("transformed_star") + star).put("coin", user.getInt("coin") + star);
            return new JSONObject().put("star", star).put("coins", user.getInt("coin"));
        });
        server.route("/tong/api/v1/get_settings", p -> {
            JSONArray awards = new JSONArray();
            for (int[] award : INVITE_AWARDS) {
                awards.put(new JSONObject().put("count", award[0]).put("award", award[1]));
            }
            return new JSONObject().put("invite_award", awards);
        });
        server.route("/tong/api/v1/get_invite_award", p -> {
            JSONObject user = server.user(p.get("user_id"));
            int index = Integer.parseInt(p.get("count"));
            String claimed = user.optString("claimed_awards");
            if (index < 0 || index >= INVITE_AWARDS.length || claimed.contains("," + index + ",")
                    || students(user.getString("id")).size() < INVITE_AWARDS[index][0]) {
                throw new FissionServer.Failure(NOT_ALLOWED, "award not available");
            }
            int award = INVITE_AWARDS[index][1];
            user.put("claimed_awards", (claimed.isEmpty() ? "," : claimed) + index + ",").put("coin", user.getInt("coin") + award);
            records(redPackets, user.getString("id")).add(new JSONObject().put("uid", user.getString("id"))
                    .put("amount", award).put("time", System.currentTimeMillis()));
            return new JSONObject().put("count", INVITE_AWARDS[index][0]).put("award", award).put("coins", user.getInt("coin"));
        });
        server.route("/tong/api/v1/get_red_packet_record", p -> {
            List<JSONObject> list = records(redPackets, server.user(p.get("user_id")).getString("id"));
            return new JSONObject().put("total", list.size()).put("cur_page", pageIndex(p.get("cur_page")))
                    .put("records", new JSONArray(page(list, p.get("page_size"), p.get("cur_page"))));
        });
        server.route("/tong/api/v1/get_tong_mission", p -> {
            JSONArray list = new JSONArray();
            for (Object[] mission : TONG_MISSIONS) {
                list.put(new JSONObject().put("mission_id", mission[0]).put("name", mission[0]).put("bonus", mission[1]));
            }
            return list;
        });
        server.route("/tong/api/v1/submit_tong_mission", p -> {
            JSONObject user = server.user(p.get("user_id"));
            Object[] mission = find(TONG_MISSIONS, p.get("mission_id"));
            double bonus = p.containsKey("bonus") ? Double.parseDouble(p.get("bonus")) : (Double) mission[1];
            user.put("tong_bonus", user.optDouble("tong_bonus", 0) + bonus);
            List<JSONObject> list = records(tongRecords, user.getString("id"));
            JSONObject record = new JSONObject().put("mission_id", mission[0]).put("record_id", "t" + (list.size() + 1))
                    .put("bonus", bonus).put("time", System.currentTimeMillis());
            list.add(record);
            return new JSONObject(record.toString()).put("total_bonus", user.getDouble("tong_bonus"));
        });
        server.route("/tong/api/v1/query_mission", p -> query(records(tongRecords, server.user(p.get("user_id")).getString("id")),
                p.get("missionId"), p.get("days"), p.get("page_size"), p.get("page_index")));
    }

    private void addMissions() {
        server.route("/mission/api/v1/get_info", p -> {
            JSONArray list = new JSONArray();
            for (Object[] m : MISSIONS) {
                list.put(new JSONObject().put("mission_id", m[0]).put("name", m[0]).put("bonus", m[1]).put("cost", m[2]).put("daily_limit", m[3]));
            }
            return list;
        });
        server.route("/mission/api/v1/submit", p -> {
            JSONObject user = server.user(p.get("user_id"));
            Object[] mission = find(MISSIONS, p.get("mission_id"));
            int bonus = p.containsKey("bonus") ? Integer.parseInt(p.get("bonus")) : (Integer) mission[1];
            int cost = p.containsKey("cost") ? Integer.parseInt(p.get("cost")) : (Integer) mission[2];
            List<JSONObject> list = records(taskRecords, user.getString("id"));
            if (user.getInt("coin") < cost) {
                throw new FissionServer.Failure(NOT_ENOUGH, "not enough coins");
            }
            if (filter(list, p.get("mission_id"), 1).size() >= (Integer) mission[3]) {
                throw new FissionServer.Failure(NOT_ALLOWED, "daily limit reached");
            }
            user.put("coin", user.getInt("coin") + bonus - cost);
            JSONObject record = new JSONObject().put("mission_id", mission[0]).put("record_id", "m" + (list.size() + 1))
                    .put("bonus", bonus).put("time", System.currentTimeMillis());
            list.add(record);
            return new JSONObject(record.toString()).put("coins", user.getInt("coin"));
        });
        server.route("/mission/api/v1/multiply", p -> {
            JSONObject user = server.user(p.get("user_id"));
            for (JSONObject record : records(taskRecords, user.getString("id"))) {
                if (record.getString("record_id").equals(p.get("record_id")) && record.getString("mission_id").equals(p.get("mission_id"))
                        && !record.has("multiple")) {
                    int multiple = Integer.parseInt(p.get("multiple"));
                    int extra = record.getInt("bonus") * (multiple - 1);
                    record.put("multiple", multiple).put("bonus", record.getInt("bonus") + extra);
                    user.put("coin", user.getInt("coin") + extra);
                    return new JSONObject(record.toString()).put("coins", user.getInt("coin"));
                }
            }
            throw new FissionServer.Failure(NOT_ALLOWED, "record not found or multiplied");
        });
        server.route("/mission/api/v1/count", p -> {
            List<JSONObject> list = filter(records(taskRecords, server.user(p.get("user_id")).getString("id")),
                    p.get("mission_id"), Integer.parseInt(p.get("days")));
            int bonus = 0;
            for (JSONObject record : list) {
                bonus += record.getInt("bonus");
            }
            return new JSONObject().put("mission_id", p.get("mission_id")).put("count", list.size()).put("total_bonus", bonus);
        });
        server.route("/mission/api/v1/query", p -> query(records(taskRecords, server.user(p.get("user_id")).getString("id")),
                p.get("mission_id"), p.get("days"), p.get("page_size"), p.get("page_index")));
        server.route("/mission/api/v1/get_today_coins", p -> {
            JSONObject user = server.user(p.get("user_id"));
            JSONObject details = new JSONObject();
            int today = 0;
            for (JSONObject record : filter(records(taskRecords, user.getString("id")), null, 1)) {
                today += record.getInt("bonus");
                details.put(record.getString("mission_id"), details.optInt(record.getString("mission_id")) + record.getInt("bonus"));
            }
            return new JSONObject().put("total", user.getInt("coin")).put("today", today).put("details", details);
        });
    }

    private void addWithdraws() {
        server.route("/withdraw/api/v1/get_info", p -> {
            JSONArray list = new JSONArray();
            for (Object[] w : WITHDRAWS) {
                list.put(new JSONObject().put("mission_id", w[0]).put("amount", w[1]).put("cost", w[2]));
            }
            return new JSONObject().put("coins", server.user(p.get("user_id")).getInt("coin")).put("missions", list);
        });
        FissionServer.Route withdraw = p -> {
            JSONObject user = server.user(p.get("user_id"));
            Object[] w = find(WITHDRAWS, p.get("mission_id"));
            if (user.getInt("coin") < (Integer) w[2]) {
                throw new FissionServer.Failure(NOT_ENOUGH, "not enough coins");
            }
            user.put("coin", user.getInt("coin") - (Integer) w[2]);
            List<JSONObject> list = withdraws(user.getString("id"));
            JSONObject record = new JSONObject(p).put("withdraw_id", user.getString("id") + "-" + (list.size() + 1))
                    .put("amount", w[1]).put("coins", user.getInt("coin")).put("status", "pending");
            list.add(record);
            return record;
        };
        server.route("/withdraw/api/v1/request_withdraw", withdraw);
        server.route("/withdraw/api/v1/request_wxpay_withdraw", withdraw);
    }

    private List<JSONObject> students(String masterId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject user : server.users.values()) {
            if (masterId.equals(user.optString("inviter_uid"))) {
                list.add(user);
            }
        }
        list.sort((a, b) -> a.optString("id").compareTo(b.optString("id")));
        return list;
    }

    private JSONObject student(String masterId, JSONObject student) throws Exception {
        if (!student.optString("inviter_uid").equals(masterId)) {
            throw new FissionServer.Failure(NOT_ALLOWED, "not your apprentice");
        }
        return new JSONObject().put("uid", student.getString("id")).put("nick_name", student.optString("nick_name"))
                .put("star", star(masterId, student.getString("id"), 0)).put("bind_time", student.optLong("bind_time"));
    }

    /** Stars the master's apprentices (or the one apprentice when not null) gave in the last days (see filter). */
    private int star(String masterId, String studentId, int days) {
        int total = 0;
        for (JSONObject s : students(masterId)) {
            if (studentId == null || studentId.equals(s.optString("id"))) {
                total += filter(records(stars, s.optString("id")), null, days).size();
            }
        }
        return total;
    }

    private JSONObject contribution(String masterId, String studentId) throws Exception {
        return new JSONObject().put("total", star(masterId, studentId, 0)).put("today", star(masterId, studentId, 1));
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    private static Object[] find(Object[][] table, String id) throws FissionServer.Failure {
        for (Object[] row : table) {
            if (row[0].equals(id)) {
                return row;
            }
        }
        throw new FissionServer.Failure(NO_MISSION, "no such mission");
    }

    /** The records of a mission (all when null) in the last days, today being day 1 (all when 0 or less). */
    private static List<JSONObject> filter(List<JSONObject> records, String missionId, int days) {
        long since = days > 0 ? System.currentTimeMillis() - days * DAY : 0;
        List<JSONObject> list = new ArrayList<>();
        synchronized (records) {
            for (JSONObject record : records) {
                if ((missionId == null || missionId.equals(record.optString("mission_id"))) && record.optLong("time") >= since
                        && (days != 1 || day(record.optLong("time")).equals(day(System.currentTimeMillis())))) {
                    list.add(record);
                }
            }
        }
        return list;
    }

    private static JSONObject query(List<JSONObject> records, String missionId, String days, String pageSize, String pageIndex)
            throws Exception {
        List<JSONObject> list = filter(records, missionId, days == null ? 0 : Integer.parseInt(days));
        return new JSONObject().put("total", list.size()).put("records", new JSONArray(page(list, pageSize, pageIndex)));
    }

    private static int pageIndex(String pageIndex) {
        return pageIndex == null ? 1 : Integer.parseInt(pageIndex);
    }

    /** One page (default 20 items, page 1) of the list. */
    private static List<JSONObject> page(List<JSONObject> list, String pageSize, String pageIndex) {
        int size = pageSize == null ? 20 : Integer.parseInt(pageSize);
        int from = Math.min(list.size(), (pageIndex(pageIndex) - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }
}
