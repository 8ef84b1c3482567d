// Stand-in for the Fission game server (the account paths here; the Fission SDK's other paths are
// added with route() from beside this file). A plain HTTP server on 127.0.0.1 and an ephemeral
// port that keeps its users in memory, checks each request's sign the way the clients compute it
// (md5 of the app key and the sorted non-empty parameters, lower-case hex) and answers
// {"code":0,"data":...} or {"code":n,"msg":"..."}. Its thread is a daemon; close() stops it.
package com.sysadex.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class FissionServer implements Closeable {

    /** Answers one path: returns the "data" value (JSONObject, JSONArray, String, number or null). */
    public interface Route {
        Object answer(Map<String, String> params) throws Exception;
    }

    /** Thrown by a route to answer a non-zero code with its msg. */
    public static class Failure extends Exception {
        public final int code;

        public Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static final int SIGN_ERROR = 401;
    public static final int NO_USER = 404;

    public final String key;
    /** The users by id, each the JSON object the user paths answer; routes may add fields. */
    public final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    private final Map<String, String> logins = new ConcurrentHashMap<>();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final AtomicInteger lastId = new AtomicInteger(10000);
    private ServerSocket socket;

    public FissionServer(String key) {
        this.key = key;
        Route register = p -> {
            String type = p.containsKey("bind_code") ? p.get("bind_type")
                    : p.containsKey("open_id") ? "facebook" : p.containsKey("id_token") ? "google" : "visitor";
            String code = p.containsKey("bind_code") ? p.get("bind_code")
                    : p.containsKey("open_id") ? p.get("open_id") : p.containsKey("id_token") ? p.get("id_token") : p.get("device_id");
            String id = logins.get(type + ":" + code);
            if (id != null) {
                return user(id);
            }
            JSONObject user = newUser(p.containsKey("initial_coin") ? Integer.parseInt(p.get("initial_coin")) : 0);
            if (p.containsKey("inviter_uid")) {
                user.put("inviter_uid", p.get("inviter_uid"));
            }
            bind(user, type, code);
            return user;
        };
        for (String path : new String[]{"register", "register_by_wechat", "register_by_fb", "register_by_google"}) {
            route("/app_login/api/v1/" + path, register);
        }
        route("/app_login/api/v1/bind", p -> bind(user(p.get("user_id")), p.get("bind_type"), p.get("bind_code")));
        route("/app_login/api/v1/user_info", p -> user(p.get("user_id")));
        route("/app_login/api/v1/user_ranking", p -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject user : users.values()) {
                if (!"1".equals(p.get("ensure_sns")) || user.getJSONObject("sns").length() > 0) {
                    list.add(user);
                }
            }
            String field = p.containsKey("condition") ? p.get("condition") : "coin";
            list.sort((a, b) -> Double.compare(b.optDouble(field, 0), a.optDouble(field, 0)));
            return new JSONArray(list.subList(0, Math.min(list.size(), Integer.parseInt(p.get("count")))));
        });
        route("/app_login/api/v1/get_user_basic_info", p -> {
            JSONArray items = new JSONArray();
            for (String id : p.containsKey("target_user_ids") ? p.get("target_user_ids").split(",") : new String[0]) {
                if (users.containsKey(id)) {
                    items.put(new JSONObject().put("id", id).put("coin", users.get(id).getInt("coin")));
                }
            }
            return new JSONObject().put("items", items);
        });
        route("/app_login/api/v1/get_access_token", p -> {
            JSONObject user = user(p.get("user_id"));
            return new JSONObject().put("user_id", user.getString("id")).put("token", UUID.randomUUID().toString());
        });
    }

    /** Adds or replaces the route of a path, such as "/tong/api/v1/get_tong_info". */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The user of an id, or a Failure with NO_USER. */
    public JSONObject user(String id) throws Failure {
        JSONObject user = id == null ? null : users.get(id);
        if (user == null) {
            throw new Failure(NO_USER, "user not found");
        }
        return user;
    }

    /** Creates and keeps a user with a new id, the given coins and no bound account. */
    public JSONObject newUser(int coin) throws Exception {
        String id = String.valueOf(lastId.incrementAndGet());
        JSONObject user = new JSONObject().put("id", id).put("coin", coin).put("sns", new JSONObject());
        users.put(id, user);
        return user;
    }

    private JSONObject bind(JSONObject user, String type, String code) throws Exception {
        logins.put(type + ":" + code, user.getString("id"));
        if (!"visitor".equals(type)) {
            user.getJSONObject("sns").put(type, code);
        }
        return user;
    }

    /** The sign the clients send: md5 of key + "k1=v1&k2=v2..." over the sorted non-empty parameters. */
    public String sign(Map<String, String> params) throws Exception {
        List<String> names = new ArrayList<>(params.keySet());
        Collections.sort(names);
        StringBuilder base = new StringBuilder();
        for (String name : names) {
            String value = params.get(name);
            if (!name.equals("sign") && !value.isEmpty()) {
                base.append(base.length() == 0 ? "" : "&").append(name).append('=').append(value);
            }
        }
        byte[] digest = MessageDigest.getInstance("MD5").digest((key + base).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** Starts serving and returns the host URL for the clients' settings, "http://127.0.0.1:port". */
    public String start() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            while (!socket.isClosed()) {
                try (Socket client = socket.accept()) {
                    client.setSoTimeout(10000);
                    serve(client);
                } catch (IOException e) {
                    // closed, or a client gone
                }
            }
        }, "FissionServer");
        thread.setDaemon(true);
        thread.start();
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        if (socket != null) {
            socket.close();
        }
    }

    private void serve(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
        String line = in.readLine();
        if (line == null) {
            return;
        }
        for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
            // headers are not used
        }
        String target = line.split(" ")[1];
        int mark = target.indexOf('?');
        String path = mark < 0 ? target : target.substring(0, mark);
        Map<String, String> params = new HashMap<>();
        if (mark >= 0) {
            for (String pair : target.substring(mark + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        Route route = routes.get(path);
        int status = 200;
        String body;
        try {
            if (route == null) {
                status = 404;
                body = "";
            } else if (!sign(params).equals(params.get("sign"))) {
                body = new JSONObject().put("code", SIGN_ERROR).put("msg", "sign error").toString();
            } else {
                Object data = route.answer(params);
                body = new JSONObject().put("code", 0).put("data", data == null ? JSONObject.NULL : data).toString();
            }
        } catch (Failure f) {
            body = "{\"code\":" + f.code + ",\"msg\":" + JSONObject.quote(f.getMessage()) + "}";
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: application/json; charset=utf-8\r\n"
                + "Content-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.flush();
    }
}
