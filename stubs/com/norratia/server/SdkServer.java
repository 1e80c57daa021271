/*
 * Stand-in for the video SDK's backend (the SDK host and the data host), which is not part of this
 * code: a plain in-memory HTTP server on 127.0.0.1 at a free port. It keeps accounts, follows,
 * videos with likes, views, comments and privacy, notifications, uploads and device configs, and
 * answers in the envelope the SDK parses: {"status":{"code","reason"},"response":...}. SDK-host
 * requests must carry the "signature" header the SDK computes (hex HMAC-SHA1 keyed by the app
 * secret over app key + user token + device token + body); a bad one is refused with HTTP 401.
 * Point the SDK at it with the system property "norratia.server" set to {@link #authority()}.
 */
package com.norratia.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers the SDK's requests from in-memory maps of accounts, sessions, videos, comments,
 * notifications and file bytes, which are read and changed under the server's own lock. handle
 * sends /oauth/ paths to the token answers and /files/ paths to a byte store that PUT or POST
 * writes and other methods read. It records /v1/ bodies in reports. Every other path must pass the
 * signature check; route then builds a payload, which is wrapped in the status envelope. A Failure
 * thrown anywhere in route becomes an HTTP 200 envelope carrying its code, while any other runtime
 * error gives HTTP 500. The device field keeps the current request's device token, so login, own
 * and upload reservation can tie signed-out uploads to that device. Paged lists use decimal
 * offsets as cursors, pageSize items at a time, and tick and newId hand out rising times and ids.
 */
public final class SdkServer {
    static final int SUCCESS = 0, INVALID_SESSION = 1, MUST_SIGN_IN = 2, INVALID_CREDENTIALS = 3, NOT_FOUND = 4,
            NOT_ALLOWED = 5, EMAIL_TOO_LONG = 10, EMAIL_IN_USE = 11, EMAIL_INVALID = 12, PASSWORD_TOO_SHORT = 20,
            PASSWORD_TOO_LONG = 21, PASSWORD_INVALID = 22, USERNAME_TOO_SHORT = 30, USERNAME_TOO_LONG = 31,
            USERNAME_ILLEGAL = 32, USERNAME_IN_USE = 33;
    static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    /** Page size of every paged list. */
    public int pageSize = 20;
    private final String appKey;
    private final String secret;
    private final HttpServer http;
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, Video> videos = new LinkedHashMap<>();
    private final Map<String, Comment> comments = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> oauthRequests = new HashMap<>();
    private final Map<String, String> deviceConfigs = new HashMap<>();
    /** Bodies the data host received, by path. */
    public final List<String[]> reports = new ArrayList<>();
    private long clock = System.currentTimeMillis();
    /** Videos uploaded while signed out (no owner yet), by device token; the next sign-in there claims them. */
    private final Map<String, List<Video>> unclaimed = new HashMap<>();
    private String device;
    private int nextId = 1;
    /** The feed list: id, title and the order its page lists public videos in (the two personal feeds pick theirs). */
    private final List<String[]> feeds = new ArrayList<>(List.of(new String[] {"my_feed_game_feed", "My Feed", null},
            new String[] {"my_likes_game_feed", "My Likes", null}, new String[] {"featured", "Featured", "FEATURED"}));

    static final class Account {
        String id, username, password, email, tagline = "", profileColor;
        final Set<String> followers = new LinkedHashSet<>(), followees = new LinkedHashSet<>(), likes = new LinkedHashSet<>();
        final List<Notification> notifications = new ArrayList<>();
        int badge;
    }

    static final class Video {
        String id, ownerId, title, description, md5;
        long uploadTime;
        boolean isPrivate, isFeatured, hasVoiceOverlay, uploaded;
        double duration;
        int viewCount;
        final Set<String> likedBy = new LinkedHashSet<>();
        List<String> tags = new ArrayList<>();
        JsonArray meta = new JsonArray();
    }

    static final class Comment {
        String id, videoId, userId, text;
        long timestamp;
    }

    static final class Notification {
        String id, text, type, target, thumbnailUrl, fromId;
        List<String> userIds = new ArrayList<>(), videoIds = new ArrayList<>();
        boolean read;
        long timestamp;
    }

    /** Thrown by a handler to answer with an error status. */
    static final class Failure extends RuntimeException {
        final int code;

        Failure(int code, String reason) {
            super(reason);
            this.code = code;
        }
    }

    public SdkServer(String appKey, String secret) throws IOException {
        this.appKey = appKey;
        this.secret = secret;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** host:port, the value for the "norratia.server" setting. */
    public String authority() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The device config JSON that GET /android/v2/device/config answers for this device name. */
    public synchronized void setDeviceConfig(String device, String json) {
        deviceConfigs.put(device, json);
    }

    /** Creates an account as sign-up does; returns its id. */
    public synchronized String addAccount(String username, String password, String email) {
        return signUp(username, password, email).id;
    }

    /** A video recorded on the device while signed out, waiting for the next sign-in there. */
    public synchronized void addUnclaimedVideo(String deviceToken, String title) {
        Video v = newVideo(null, title, "", new ArrayList<>());
        v.uploaded = true;
        unclaimed.computeIfAbsent(deviceToken, k -> new ArrayList<>()).add(v);
    }

    /** A notice from the service itself (no sender) of the given action type and target, naming these users (a VIDEO notice: these videos). */
    public synchronized void addNotice(String accountId, String text, String type, String target, String... ids) {
        boolean video = type.equals("VIDEO");
        notify(account(accountId), null, text, type, target, video ? List.of() : List.of(ids), video ? List.of(ids) : List.of());
    }

    /** Adds a feed to the feed list, its page listing public videos in this order (RECENT, FEATURED, POPULAR, LIKES, TRENDING). */
    public synchronized void addFeed(String id, String title, String order) {
        feeds.add(new String[] {id, title, order});
    }

    /** Adds an uploaded public video of the account with the given description, thumbnail and video bytes; returns its id. */
    public synchronized String addVideo(String ownerId, String title, String description, List<String> tags, boolean featured, byte[] thumbnail, byte[] video) {
        Video v = newVideo(ownerId, title, description, tags);
        v.uploaded = true;
        v.isFeatured = featured;
        files.put(v.id + "/thumbnail.png", thumbnail);
        files.put(v.id + "/video.mp4", video);
        return v.id;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        byte[] raw = readAll(ex.getRequestBody());
        String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
        String method = ex.getRequestMethod();
        try {
            if (path.startsWith("/oauth/")) {
                String answer = oauth(path, query(ex.getRequestURI().getRawQuery()), ex.getRequestHeaders().getFirst("Authorization"));
                send(ex, answer == null ? 400 : 200, answer == null ? "bad request" : answer);
                return;
            }
            if (path.startsWith("/files/")) {
                serveFile(ex, method, path.substring(7), raw);
                return;
            }
            String body = new String(raw, StandardCharsets.UTF_8);
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            Object payload;
            synchronized (this) {
                if (path.startsWith("/v1/")) {
                    reports.add(new String[] {path, body});
                    payload = null;
                } else {
                    if (!signatureOk(ex, body)) {
                        send(ex, 401, "bad signature");
                        return;
                    }
                    device = ex.getRequestHeaders().getFirst("device-token");
                    payload = route(method, path, query, body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject(),
                            ex.getRequestHeaders().getFirst("user-token"));
                }
            }
            send(ex, 200, envelope(SUCCESS, "success", payload));
        } catch (Failure f) {
            send(ex, 200, envelope(f.code, f.getMessage(), null));
        } catch (RuntimeException e) {
            send(ex, 500, String.valueOf(e));
        }
    }

    private boolean signatureOk(HttpExchange ex, String body) {
        String user = ex.getRequestHeaders().getFirst("user-token");
        String device = ex.getRequestHeaders().getFirst("device-token");
        String data = appKey + (user == null ? "" : user) + (device == null ? "" : device) + body.replace("\r", "").replace("\n", "");
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equals(ex.getRequestHeaders().getFirst("signature"));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The networks' sign-in services: OAuth 1.0 request and access tokens (an access token only
     * for an issued request token with a verifier), and the OAuth 2.0 code exchange.
     */
    private synchronized String oauth(String path, Map<String, String> p, String authorization) {
        if (authorization != null) {
            for (Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(authorization); m.find(); ) {
                p.put(m.group(1), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
            }
        }
        if (path.equals("/oauth/request_token") && p.containsKey("oauth_consumer_key")) {
            String token = newId("rt");
            oauthRequests.put(token, newId("rs"));
            return "oauth_token=" + token + "&oauth_token_secret=" + oauthRequests.get(token) + "&oauth_callback_confirmed=true";
        }
        if (path.equals("/oauth/access_token") && p.containsKey("code") && p.containsKey("client_id")) {
            return "access_token=" + newId("at") + "&expires=5183999";
        }
        if (path.equals("/oauth/access_token") && p.containsKey("oauth_verifier") && oauthRequests.remove(p.get("oauth_token")) != null) {
            return "oauth_token=" + newId("at") + "&oauth_token_secret=" + newId("as");
        }
        return null;
    }

    private void serveFile(HttpExchange ex, String method, String name, byte[] raw) throws IOException {
        byte[] data;
        synchronized (this) {
            if (method.equals("PUT") || method.equals("POST")) {
                files.put(name, raw);
                data = new byte[0];
            } else {
                data = files.get(name);
            }
        }
        if (data == null) {
            send(ex, 404, "not found");
            return;
        }
        ex.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private String envelope(int code, String reason, Object payload) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("reason", reason);
        JsonObject env = new JsonObject();
        env.add("status", status);
        env.add("response", gson.toJsonTree(payload));
        return gson.toJson(env);
    }

    private static void send(HttpExchange ex, int code, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    // ---- routes ----

    private Object route(String m, String path, Map<String, String> q, JsonObject b, String token) {
        String page = q.get("page");
        Matcher x;
        if (path.equals("/android/v2/device/config")) {
            return deviceConfigs.get(q.get("device"));
        }
        if (m.equals("POST") && path.equals("/sdk/v1/auth/token")) {
            return signIn(str(b, "username"), str(b, "password"));
        }
        if (m.equals("POST") && path.equals("/sdk/v1/account/")) {
            Account a = signUp(str(b, "username"), str(b, "password"), str(b, "email"));
            return login(a);
        }
        if ((x = match("/sdk/v1/validate/(\\w+)", path)) != null) {
            String field = x.group(1);
            checkField(field, str(b, field));
            return null;
        }
        if (path.equals("/sdk/v1/account/resetpassword")) {
            // The form asks for a username or an email; either finds the account.
            String name = String.valueOf(str(b, "email"));
            if (find(a -> a.email.equalsIgnoreCase(name) || a.username.equalsIgnoreCase(name)) == null) {
                throw new Failure(EMAIL_INVALID, "no account with this username or email");
            }
            return null;
        }
        if (path.equals("/sdk/v1/feeds/get")) {
            List<Object> items = new ArrayList<>();
            for (String[] f : feeds) {
                items.add(map("id", f[0], "title", f[1]));
            }
            return map("items", items);
        }
        if (path.equals("/sdk/v2/videos/feed")) {
            return gallery(visible(v -> !v.isPrivate, q.get("feed_type")), page, session(token, false));
        }
        if ((x = match("/sdk/v1/feeds/([\\w-]+)", path)) != null) {
            Account me = session(token, false);
            String feed = x.group(1);
            if (feed.equals("my_feed_game_feed") || feed.equals("my_likes_game_feed")) {
                Account self = session(token, true);
                return gallery(visible(feed.equals("my_feed_game_feed") ? v -> !v.isPrivate && self.followees.contains(v.ownerId)
                        : v -> !v.isPrivate && self.likes.contains(v.id), "RECENT"), page, self);
            }
            for (String[] f : feeds) {
                if (f[0].equals(feed)) {
                    return gallery(visible(v -> !v.isPrivate, f[2]), page, me);
                }
            }
            throw new Failure(NOT_FOUND, "no such feed");
        }
        if (path.equals("/sdk/v2/account/videos")) {
            Account me = session(token, false);
            if (me == null) {
                // Signed out: the device's videos wait to be claimed, counted but not listed.
                return map("cursor", null, "total", unclaimed.getOrDefault(device, List.of()).size(), "items", List.of());
            }
            return gallery(visible(v -> v.ownerId.equals(me.id), q.get("feed_type")), page, me);
        }
        if ((x = match("/sdk/v2/users/([\\w-]+)/feed", path)) != null) {
            String id = x.group(1);
            return gallery(visible(v -> !v.isPrivate && v.ownerId.equals(id), q.get("feed_type")), page, session(token, false));
        }
        if (path.equals("/sdk/v1/users/recommended")) {
            Account me = session(token, false);
            List<Account> list = new ArrayList<>();
            for (Account a : accounts.values()) {
                if (me == null || (!a.id.equals(me.id) && !me.followees.contains(a.id))) {
                    list.add(a);
                }
            }
            return users(list, null, me);
        }
        if ((x = match("/sdk/v1/users/([\\w-]+)/(followers|followees)", path)) != null) {
            Account who = account(x.group(1));
            if (m.equals("GET")) {
                List<Account> list = new ArrayList<>();
                for (String id : x.group(2).equals("followers") ? who.followers : who.followees) {
                    list.add(accounts.get(id));
                }
                return users(list, page, session(token, false));
            }
            Account me = session(token, true);
            if (m.equals("PUT") && !who.id.equals(me.id) && me.followees.add(who.id)) {
                who.followers.add(me.id);
                notify(who, me, me.username + " is now following you.", "USER", me.id, List.of(me.id), List.of());
            } else if (m.equals("DELETE")) {
                me.followees.remove(who.id);
                who.followers.remove(me.id);
            }
            return user(who, me);
        }
        if ((x = match("/sdk/v1/users/([\\w-]+)", path)) != null) {
            return user(account(x.group(1)), session(token, false));
        }
        if ((x = match("/sdk/v1/videos/comments/([\\w-]+)", path)) != null) {
            Account me = session(token, true);
            Comment c = comments.get(x.group(1));
            if (c == null) {
                throw new Failure(NOT_FOUND, "no such comment");
            }
            if (!c.userId.equals(me.id)) {
                throw new Failure(NOT_ALLOWED, "not your comment");
            }
            comments.remove(c.id);
            return null;
        }
        if ((x = match("/sdk/v1/videos/([\\w-]+)/(likes|views|private|comments|properties)", path)) != null) {
            return videoAction(m, video(x.group(1)), x.group(2), q, b, page, token);
        }
        if (m.equals("DELETE") && (x = match("/sdk/v1/videos/([\\w-]+)", path)) != null) {
            Video v = own(video(x.group(1)), session(token, true));
            videos.remove(v.id);
            // A notice that points only at deleted videos would open none; an unread one leaves the badge.
            Predicate<Notification> gone = n -> !n.videoIds.isEmpty() && n.videoIds.stream().noneMatch(videos::containsKey);
            for (Account a : accounts.values()) {
                a.badge = Math.max(0, a.badge - (int) a.notifications.stream().filter(gone.and(n -> !n.read)).count());
                a.notifications.removeIf(gone);
            }
            return null;
        }
        if (path.equals("/sdk/v1/search/videos")) {
            return search(b, session(token, false));
        }
        if (path.startsWith("/sdk/v1/notifications/")) {
            return notifications(m, path.substring(22), page, session(token, true));
        }
        if (path.startsWith("/sdk/v1/account/") || path.startsWith("/sdk/v2/account/")) {
            // A signed-out player's upload is kept for the device.
            return account(path.substring(16), b, session(token, !path.contains("/video/")));
        }
        if (m.equals("DELETE") && path.equals("/sdk/v1/auth/token")) {
            session(token, true);
            sessions.remove(token);
            return null;
        }
        throw new Failure(NOT_FOUND, "no such endpoint " + m + " " + path);
    }

    private Object videoAction(String m, Video v, String what, Map<String, String> q, JsonObject b, String page, String token) {
        if (what.equals("views")) {
            v.viewCount++;
            return null;
        }
        if (what.equals("properties")) {
            // The tags, or the values of the video's metadata under that key, as search filters read them.
            String name = String.valueOf(q.get("name"));
            List<String> values = new ArrayList<>(name.equals("tags") ? v.tags : List.of());
            for (JsonElement e : v.meta) {
                if (name.equals(str(e.getAsJsonObject(), "key"))) {
                    values.add(str(e.getAsJsonObject(), "value"));
                }
            }
            List<Object> results = new ArrayList<>();
            for (String value : values) {
                results.add(map("type", "STRING", "key", name, "value", value));
            }
            return map("results", results);
        }
        if (what.equals("comments") && m.equals("GET")) {
            List<Comment> list = new ArrayList<>();
            for (Comment c : comments.values()) {
                if (c.videoId.equals(v.id)) {
                    list.add(0, c);
                }
            }
            int from = offset(page);
            List<Object> entries = new ArrayList<>();
            for (Comment c : slice(list, from)) {
                entries.add(map("id", c.id, "text", c.text, "timestamp", c.timestamp, "user", user(accounts.get(c.userId), null)));
            }
            return map("cursor", next(from, list.size()), "count", list.size(), "entries", entries);
        }
        Account me = session(token, true);
        Account owner = accounts.get(v.ownerId);
        if (what.equals("comments")) {
            Comment c = new Comment();
            c.id = newId("c");
            c.videoId = v.id;
            c.userId = me.id;
            c.text = str(b, "text");
            c.timestamp = tick();
            comments.put(c.id, c);
            notify(owner, me, me.username + " commented on " + v.title + ".", "VIDEO", v.id, List.of(), List.of(v.id));
            return map("id", c.id);
        }
        if (what.equals("likes")) {
            if (m.equals("PUT") && v.likedBy.add(me.id)) {
                me.likes.add(v.id);
                notify(owner, me, me.username + " liked " + v.title + ".", "VIDEO", v.id, List.of(), List.of(v.id));
            } else if (m.equals("DELETE")) {
                v.likedBy.remove(me.id);
                me.likes.remove(v.id);
            }
            return video(v, me);
        }
        own(v, me).isPrivate = m.equals("PUT");
        return video(v, me);
    }

    private Object search(JsonObject b, Account me) {
        String text = str(b, "search") == null ? "" : str(b, "search").toLowerCase();
        JsonArray filters = b.has("filters") && b.get("filters").isJsonArray() ? b.getAsJsonArray("filters") : new JsonArray();
        List<Video> found = visible(v -> {
            if (v.isPrivate || !(v.title.toLowerCase().contains(text) || v.tags.contains(text))) {
                return false;
            }
            for (JsonElement f : filters) {
                String key = str(f.getAsJsonObject(), "key"), value = str(f.getAsJsonObject(), "value");
                if (key.equals("tags") ? !v.tags.contains(value) : !hasMeta(v, key, value)) {
                    return false;
                }
            }
            return true;
        }, str(b, "sort") == null ? "TRENDING" : str(b, "sort"));
        List<Object> aggregates = new ArrayList<>();
        if (b.has("aggregates") && b.get("aggregates").isJsonArray()) {
            for (JsonElement a : b.getAsJsonArray("aggregates")) {
                aggregates.add(tagCounts(found, str(a.getAsJsonObject(), "key"), a.getAsJsonObject().get("size").getAsInt()));
            }
        }
        int from = offset(str(b, "pageToken"));
        List<Object> items = new ArrayList<>();
        for (Video v : slice(found, from)) {
            items.add(video(v, me));
        }
        return map("items", items, "pageToken", next(from, found.size()), "filters", aggregates);
    }

    private Object notifications(String m, String what, String page, Account me) {
        if (what.equals("getbadgecount")) {
            return map("count", me.badge);
        }
        if (what.equals("clearbadges")) {
            me.badge = 0;
            return null;
        }
        if (what.equals("list")) {
            int from = offset(page);
            List<Object> items = new ArrayList<>();
            for (Notification n : slice(me.notifications, from)) {
                Account sender = accounts.get(n.fromId);
                items.add(map("id", n.id, "text", n.text, "user", sender == null ? null : user(sender, me), "read", n.read, "timestamp", n.timestamp,
                        "body", n.id, "thumbnailUrl", n.thumbnailUrl, "action", map("type", n.type, "target", n.target),
                        "boldRanges", sender == null ? List.of() : List.of(map("start", 0, "length", sender.username.length()))));
            }
            return map("cursor", next(from, me.notifications.size()), "items", items);
        }
        Notification n = null;
        for (Notification each : me.notifications) {
            if (what.equals(each.id) || what.equals(each.id + "/read")) {
                n = each;
            }
        }
        if (n == null) {
            throw new Failure(NOT_FOUND, "no such notification");
        }
        if (what.endsWith("/read")) {
            n.read = true;
            return null;
        }
        List<Object> users = new ArrayList<>(), vids = new ArrayList<>();
        for (String id : n.userIds) {
            users.add(user(accounts.get(id), me));
        }
        for (String id : n.videoIds) {
            if (videos.containsKey(id)) {
                vids.add(video(videos.get(id), me));
            }
        }
        return map("id", n.id, "sourceId", n.id, "nextPage", null, "title", n.text, "videoResult", map("videos", vids),
                "userResult", map("users", users), "page", map("users", users));
    }

    private Object account(String what, JsonObject b, Account me) {
        switch (what) {
            case "changetagline":
                me.tagline = str(b, "tagline");
                return user(me, me);
            case "changepassword":
                checkPassword(me, str(b, "oldPassword"));
                checkField("password", str(b, "newPassword"));
                me.password = str(b, "newPassword");
                return null;
            case "changeemail":
                checkPassword(me, str(b, "password"));
                checkField("email", str(b, "email"));
                me.email = str(b, "email");
                return null;
            case "video/reserve": {
                List<String> tags = new ArrayList<>();
                if (b.has("tags") && b.get("tags").isJsonArray()) {
                    for (JsonElement t : b.getAsJsonArray("tags")) {
                        tags.add(t.getAsString());
                    }
                }
                Video v = newVideo(me == null ? null : me.id, str(b, "crTitle"), str(b, "description"), tags);
                if (me == null) {
                    unclaimed.computeIfAbsent(device, k -> new ArrayList<>()).add(v);
                }
                v.md5 = str(b, "md5Digest");
                if (b.has("meta") && b.get("meta").isJsonArray()) {
                    v.meta = b.getAsJsonArray("meta");
                }
                String files = "http://" + authority() + "/files/" + v.id + "/";
                return map("id", v.id, "videoUploadUrl", files + "video.mp4", "voiceUploadUrl", files + "voice.mp4",
                        "thumbnailUploadUrl", files + "thumbnail.png");
            }
            case "video/uploaded": {
                Video v = own(video(str(b, "id")), me);
                v.uploaded = b.has("uploadFinished") && b.get("uploadFinished").getAsBoolean();
                v.hasVoiceOverlay = this.files.containsKey(v.id + "/voice.mp4");
                return video(v, me);
            }
            default:
                throw new Failure(NOT_FOUND, "no such endpoint " + what);
        }
    }

    // ---- rules ----

    private Account signUp(String username, String password, String email) {
        checkField("username", username);
        checkField("password", password);
        checkField("email", email);
        Account a = new Account();
        a.id = newId("u");
        a.username = username;
        a.password = password;
        a.email = email;
        a.profileColor = String.format("#%06x", (username.hashCode() & 0x7f7f7f) | 0x404040);
        accounts.put(a.id, a);
        return a;
    }

    private void checkField(String field, String value) {
        value = value == null ? "" : value;
        if (field.equals("username")) {
            if (value.length() < 5) {
                throw new Failure(USERNAME_TOO_SHORT, "username too short");
            } else if (value.length() > 15) {
                throw new Failure(USERNAME_TOO_LONG, "username too long");
            } else if (!value.matches("\\w+")) {
                throw new Failure(USERNAME_ILLEGAL, "username has illegal characters");
            }
            String name = value;
            if (find(a -> a.username.equalsIgnoreCase(name)) != null) {
                throw new Failure(USERNAME_IN_USE, "username in use");
            }
        } else if (field.equals("password")) {
            if (value.length() < 6) {
                throw new Failure(PASSWORD_TOO_SHORT, "password too short");
            } else if (value.length() > 30) {
                throw new Failure(PASSWORD_TOO_LONG, "password too long");
            } else if (!value.matches("\\S+")) {
                throw new Failure(PASSWORD_INVALID, "password has spaces");
            }
        } else if (field.equals("email")) {
            String mail = value;
            if (value.length() > 100) {
                throw new Failure(EMAIL_TOO_LONG, "email too long");
            } else if (!EMAIL.matcher(value).matches()) {
                throw new Failure(EMAIL_INVALID, "email invalid");
            } else if (find(a -> a.email.equalsIgnoreCase(mail)) != null) {
                throw new Failure(EMAIL_IN_USE, "email in use");
            }
        } else {
            throw new Failure(NOT_FOUND, "no such field " + field);
        }
    }

    private Object signIn(String name, String password) {
        Account a = find(x -> x.username.equalsIgnoreCase(String.valueOf(name)) || x.email.equalsIgnoreCase(String.valueOf(name)));
        if (a == null || !a.password.equals(password)) {
            throw new Failure(INVALID_CREDENTIALS, "invalid username or password");
        }
        return login(a);
    }

    private Object login(Account a) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, a);
        List<Video> claimed = unclaimed.remove(device);
        for (Video v : claimed == null ? List.<Video>of() : claimed) {
            v.ownerId = a.id;
        }
        return map("user", user(a, a), "authToken", token, "hasUnclaimedVideos", claimed != null);
    }

    private void checkPassword(Account me, String password) {
        if (!me.password.equals(password)) {
            throw new Failure(INVALID_CREDENTIALS, "wrong password");
        }
    }

    /** The signed-in account; without a token null, or a failure when one is required. */
    private Account session(String token, boolean required) {
        if (token == null) {
            if (required) {
                throw new Failure(MUST_SIGN_IN, "sign in first");
            }
            return null;
        }
        Account a = sessions.get(token);
        if (a == null) {
            throw new Failure(INVALID_SESSION, "invalid session");
        }
        return a;
    }

    /** The video if it is the account's, or signed out (no account) if it waits for this device. */
    private Video own(Video v, Account me) {
        if (me == null ? !unclaimed.getOrDefault(device, List.of()).contains(v) : !me.id.equals(v.ownerId)) {
            throw new Failure(NOT_ALLOWED, "not your video");
        }
        return v;
    }

    private void notify(Account to, Account from, String text, String type, String target, List<String> userIds, List<String> videoIds) {
        if (to == null || to == from) {
            return;
        }
        Notification n = new Notification();
        n.id = newId("n");
        n.text = text;
        n.type = type;
        n.target = target;
        n.fromId = from == null ? null : from.id;
        n.userIds = userIds;
        n.videoIds = videoIds;
        n.timestamp = tick();
        if (!videoIds.isEmpty()) {
            n.thumbnailUrl = "http://" + authority() + "/files/" + videoIds.get(0) + "/thumbnail.png";
        }
        to.notifications.add(0, n);
        to.badge++;
    }

    // ---- lists and JSON ----

    private List<Video> visible(Predicate<Video> which, String order) {
        List<Video> list = new ArrayList<>();
        for (Video v : videos.values()) {
            if (v.uploaded && v.ownerId != null && which.test(v)) {
                list.add(v);
            }
        }
        Comparator<Video> recent = Comparator.comparingLong(v -> -v.uploadTime);
        String by = order == null ? "RECENT" : order;
        if (by.equals("FEATURED")) {
            list.removeIf(v -> !v.isFeatured);
        }
        list.sort(by.equals("MOST_VIEWED") || by.equals("POPULAR") ? Comparator.<Video>comparingInt(v -> -v.viewCount).thenComparing(recent)
                : by.equals("LIKES") ? Comparator.<Video>comparingInt(v -> -v.likedBy.size()).thenComparing(recent)
                : by.equals("TRENDING") ? Comparator.<Video>comparingInt(v -> -(v.viewCount + 3 * v.likedBy.size())).thenComparing(recent)
                : recent);
        return list;
    }

    private Object gallery(List<Video> list, String page, Account me) {
        int from = offset(page);
        List<Object> items = new ArrayList<>();
        for (Video v : slice(list, from)) {
            items.add(video(v, me));
        }
        return map("cursor", next(from, list.size()), "total", list.size(), "items", items);
    }

    private Object users(List<Account> list, String page, Account me) {
        int from = offset(page);
        List<Object> items = new ArrayList<>();
        for (Account a : slice(list, from)) {
            items.add(user(a, me));
        }
        return map("cursor", next(from, list.size()), "offset", from, "pageSize", pageSize, "users", items);
    }

    private Object tagCounts(List<Video> list, String key, int size) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Video v : list) {
            for (String t : v.tags) {
                counts.merge(t, 1, Integer::sum);
            }
        }
        List<Object> values = new ArrayList<>();
        counts.entrySet().stream().sorted((a, c) -> c.getValue() - a.getValue()).limit(size)
                .forEach(e -> values.add(map("value", e.getKey(), "count", e.getValue())));
        return map("type", "STRING", "size", size, "key", key, "values", values);
    }

    private Object user(Account a, Account me) {
        return map("id", a.id, "username", a.username, "tagline", a.tagline, "profileColor", a.profileColor,
                "followerCount", a.followers.size(), "followingCount", a.followees.size(),
                "followed", me != null && me.followees.contains(a.id));
    }

    private Object video(Video v, Account me) {
        Account owner = accounts.get(v.ownerId);
        int comments = 0;
        for (Comment c : this.comments.values()) {
            comments += c.videoId.equals(v.id) ? 1 : 0;
        }
        String base = "http://" + authority() + "/files/" + v.id + "/";
        return map("id", v.id, "title", v.title, "description", v.description, "user", owner == null ? null : user(owner, me),
                "username", owner == null ? null : owner.username,
                "uploadTime", v.uploadTime, "isPrivate", v.isPrivate, "hasVoiceOverlay", v.hasVoiceOverlay, "isFeatured", v.isFeatured,
                "duration", v.duration, "viewCount", v.viewCount, "commentCount", comments, "likeCount", v.likedBy.size(),
                "isLiked", me != null && v.likedBy.contains(me.id), "thumbnail", map("url", base + "thumbnail.png"),
                "videoUrl", base + "video.mp4");
    }

    private static boolean hasMeta(Video v, String key, String value) {
        for (JsonElement e : v.meta) {
            JsonObject o = e.getAsJsonObject();
            if (key.equals(str(o, "key")) && String.valueOf(value).equals(str(o, "value"))) {
                return true;
            }
        }
        return false;
    }

    private Video newVideo(String ownerId, String title, String description, List<String> tags) {
        Video v = new Video();
        v.id = newId("v");
        v.ownerId = ownerId;
        v.title = title == null ? "" : title;
        v.description = description == null ? "" : description;
        v.tags = tags;
        v.uploadTime = tick();
        videos.put(v.id, v);
        return v;
    }

    private Account account(String id) {
        Account a = accounts.get(id);
        if (a == null) {
            throw new Failure(NOT_FOUND, "no such user");
        }
        return a;
    }

    private Video video(String id) {
        Video v = videos.get(id);
        if (v == null) {
            throw new Failure(NOT_FOUND, "no such video");
        }
        return v;
    }

    private Account find(Predicate<Account> which) {
        for (Account a : accounts.values()) {
            if (which.test(a)) {
                return a;
            }
        }
        return null;
    }

    private <T> List<T> slice(List<T> list, int from) {
        return list.subList(Math.min(from, list.size()), Math.min(from + pageSize, list.size()));
    }

    private int offset(String cursor) {
        return cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
    }

    private String next(int from, int total) {
        return from + pageSize < total ? String.valueOf(from + pageSize) : null;
    }

    private String newId(String prefix) {
        return prefix + (nextId++);
    }

    /** Server time in ms; each event one ms after the last so orders are stable. */
    private long tick() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
