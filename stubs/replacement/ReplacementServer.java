// Replacement for the app's backend servers, for running and testing the app on this machine; not the original server.
// One HTTP API on loopback over one in-memory store. OkHttpUtil sends every request of the app here (scheme, host and
// port replaced, path and query kept), so the paths below are those the app's code writes, from all its original hosts.
package replacement;

import com.avos.avoscloud.im.v2.ChatServer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import replacement.Store.Comment;
import replacement.Store.Criticism;
import replacement.Store.Draw;
import replacement.Store.Live;
import replacement.Store.Pay;
import replacement.Store.Trade;
import replacement.Store.User;
import replacement.Store.View;
import replacement.Store.Vote;

public class ReplacementServer {

    interface Handler {
        Reply handle(Req r);
    }

    static final class Route {
        final String methods;
        final Pattern path;
        final Handler handler;

        Route(String methods, String path, Handler handler) {
            this.methods = methods;
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    /** A refusal: answered with this status and {"responseCode","responseMsg","code"}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A request: method, path, the groups of the route's pattern, and the query and body parameters together. */
    static final class Req {
        String method, path;
        String[] g = new String[0];
        final Map<String, String> p = new HashMap<>();
        byte[] body = new byte[0];

        String s(String k) {
            return p.get(k);
        }

        String s(String k, String def) {
            String v = p.get(k);
            return v == null ? def : v;
        }

        boolean has(String k) {
            String v = p.get(k);
            return v != null && !v.isEmpty();
        }

        String need(String k) {
            if (!has(k)) throw new Fail(400, "缺少参数 " + k);
            return p.get(k);
        }

        long l(String k, long def) {
            if (!has(k)) return def;
            try {
                return Long.parseLong(p.get(k).trim());
            } catch (NumberFormatException e) {
                throw new Fail(400, "参数错误 " + k);
            }
        }

        int i(String k, int def) {
            return (int) l(k, def);
        }

        int needInt(String k) {
            need(k);
            return i(k, 0);
        }
    }

    static final class Reply {
        final int status;
        final byte[] body;
        final String type;

        Reply(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Store db = new Store();
    private final List<Route> routes = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private ExecutorService executor;

    public ReplacementServer() {
        // sessions and users
        on("POST", "/session", this::signIn);
        on("DELETE", "/session/([^/]+)", this::signOut);
        on("GET", "/user", this::user);
        on("GET", "/user/v1/info", this::userV1Info);
        on("GET", "/api/userInfo/getUserInfo", this::apiUserInfo);
        on("GET", "/userapis/queryUser", this::queryUser);
        on("PUT POST", "/updateUser", this::updateUser);
        on("GET", "/users", this::recommendUsers);
        on("GET", "/findUserRelatives", this::relatives);
        // follows
        on("POST", "/follow", this::follow);
        on("POST", "/api/userInfo/friendship/follow", this::follow);
        on("DELETE", "/follow/(\\d+)/(\\d+)", this::unfollow);
        on("DELETE", "/follow", this::unfollow);
        on("DELETE", "/api/userInfo/friendship/follow", this::unfollow);
        // lives
        on("POST", "/live", this::createLive);
        on("GET", "/live/(\\d+)", this::getLive);
        on("PUT POST", "/live/(\\d+)", this::updateLive);
        on("GET", "/lives", this::lives);
        on("GET", "/api/live/liveInfo", this::apiLiveInfo);
        on("GET", "/liveapis/queryLiveDetail", this::queryLiveDetail);
        // live comments and likes
        on("GET", "/(\\d+)/liveComments/?", this::comments);
        on("GET", "/content/v1/video/commits", this::comments);
        on("GET", "/liveapis/queryLiveComments", this::comments);
        on("POST", "/liveComment", this::postComment);
        on("POST", "/api/live/addLiveContent\\.api", this::postComment);
        on("POST", "/liveapis/saveLiveComment", this::postComment);
        on("POST", "/liveLike", this::like);
        on("POST", "/api/live/addLiveLikeContent", this::like);
        on("POST", "/liveapis/loveLive", this::like);
        // subscriptions, collections, events
        on("POST", "/liveSubscribe", this::subscribe);
        on("DELETE", "/liveSubscribe", this::unsubscribe);
        on("GET", "/collect", this::collect);
        on("GET", "/eventFollow", this::eventFollow);
        on("POST", "/addEvent", this::addEvent);
        on("POST", "/toEvent", this::toEvent);
        on("GET", "/event/(\\d+)", this::getEvent);
        on("PUT POST", "/updateEvent/(\\d+)", this::updateEvent);
        // criticisms (comments on schedules, topics, shows and replays)
        on("GET", "/criticisms", this::criticisms);
        on("POST", "/criticism", this::postCriticism);
        on("POST", "/thumbup", this::thumbUp);
        // views (votes)
        on("POST", "/view", this::createView);
        on("GET", "/view/(\\d+)", this::getView);
        on("GET", "/views", this::hotViews);
        on("GET", "/newestViews", this::newestViews);
        on("GET", "/pictures", this::pictures);
        on("GET", "/findVote", this::findVote);
        on("POST", "/vote", this::vote);
        on("PUT POST", "/updateView", this::updateView);
        on("PUT POST", "/updateViewItem", this::updateViewItem);
        on("GET", "/member", this::members);
        on("PUT POST", "/joinRoom", this::joinRoom);
        // money
        on("POST", "/pay", this::pay);
        on("GET", "/pays", this::pays);
        on("GET", "/getDraw", this::drawCount);
        on("GET", "/trades", this::trades);
        on("POST", "/trade", this::addTrade);
        on("POST", "/draw", this::draw);
        on("GET", "/draws", this::draws);
        // reports, feedback, verification
        on("POST", "/complain", this::complain);
        on("POST", "/news", this::postNews);
        on("GET", "/news", this::news);
        on("POST", "/sms", this::sms);
        on("POST", "/oauth", this::oauth);
        on("GET", "/oauth", this::oauthState);
        // uploads
        on("POST PUT", "/upload", this::upload);
        on("GET", "/files/(.+)", this::file);
    }

    private void on(String methods, String path, Handler handler) {
        routes.add(new Route(methods, path, handler));
    }

    // ---- life cycle ----

    public ReplacementServer start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread t = new Thread(runnable, "replacement-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        server.start();
        synchronized (db) {
            db.base = url();
        }
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    /** The code last sent by POST /sms to this phone (a test reads it as the user would from the message). */
    public String smsCode(String phone) {
        synchronized (db) {
            return db.smsCodes.get(phone);
        }
    }

    /** The complaints stored by POST /complain, as sent (a test reads them as the operator would). */
    public List<Map<String, Object>> complaints() {
        synchronized (db) {
            return new ArrayList<>(db.complaints);
        }
    }

    /** The verification requests stored by POST /oauth, as sent (a test reads them as the operator would). */
    public List<Map<String, Object>> applications() {
        synchronized (db) {
            return new ArrayList<>(db.oauths);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ReplacementServer s = new ReplacementServer().start(port);
        System.out.println("Replacement server listening on " + s.url());
    }

    // ---- HTTP plumbing ----

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = dispatch(read(ex));
        } catch (Fail f) {
            reply = json(f.status, failure(f.status, f.getMessage()));
        } catch (RuntimeException e) {
            reply = json(500, failure(500, String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase();
        r.path = ex.getRequestURI().getRawPath();
        parseForm(ex.getRequestURI().getRawQuery(), r.p);
        try (InputStream in = ex.getRequestBody()) {
            r.body = in.readAllBytes();
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(r.body, StandardCharsets.UTF_8), r.p);
        } else if (type.startsWith("application/json") && r.body.length > 0) {
            JsonElement e;
            try {
                e = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8));
            } catch (RuntimeException bad) {
                throw new Fail(400, "JSON 格式错误");
            }
            if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                    JsonElement v = f.getValue();
                    r.p.put(f.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        }
        return r;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private Reply dispatch(Req r) {
        synchronized (db) {
            boolean pathKnown = false;
            for (Route route : routes) {
                Matcher m = route.path.matcher(r.path);
                if (!m.matches()) continue;
                pathKnown = true;
                if (!(" " + route.methods + " ").contains(" " + r.method + " ")) continue;
                r.g = new String[m.groupCount()];
                for (int i = 0; i < r.g.length; i++) r.g[i] = URLDecoder.decode(m.group(i + 1), StandardCharsets.UTF_8);
                return route.handler.handle(r);
            }
            // an uploaded file, asked for at the path its image host gives it (http://images.example/<key> and the like)
            String key = URLDecoder.decode(r.path.substring(1), StandardCharsets.UTF_8);
            if ("GET".equals(r.method) && db.files.containsKey(key)) return bytes(db.files.get(key));
            throw new Fail(pathKnown ? 405 : 404, (pathKnown ? "不支持的方法 " : "没有此接口 ") + r.method + " " + r.path);
        }
    }

    private Reply json(int status, Object body) {
        return new Reply(status, gson.toJson(body).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private Reply ok(Object body) {
        return json(200, body);
    }

    private Reply created(Object body) {
        return json(201, body);
    }

    private static Reply bytes(byte[] data) {
        String type = "application/octet-stream";
        if (data.length > 3 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8) type = "image/jpeg";
        else if (data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N') type = "image/png";
        return new Reply(200, data, type);
    }

    private static Map<String, Object> failure(int status, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("responseCode", String.valueOf(status));
        m.put("responseMsg", message);
        m.put("code", status);
        return m;
    }

    private static Map<String, Object> done(String message, Object... more) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("responseCode", "200");
        m.put("responseMsg", message);
        for (int i = 0; i + 1 < more.length; i += 2) m.put((String) more[i], more[i + 1]);
        return m;
    }

    private static <T> List<T> page(List<T> list, Req r, int defaultCount) {
        int start = Math.max(0, r.i("start", 0));
        int count = Math.max(0, r.i("count", defaultCount));
        if (start >= list.size()) return new ArrayList<>();
        return new ArrayList<>(list.subList(start, Math.min(list.size(), start + count)));
    }

    private static Map<String, Object> list(String name, List<?> items) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(name, items);
        m.put("responseCode", "200");
        m.put("responseMsg", "ok");
        return m;
    }

    private String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- who is asking ----

    /** The user named by the userId parameter; 401 when there is none. */
    private User userParam(Req r) {
        String id = r.s("userId");
        User u = null;
        try {
            if (id != null) u = db.users.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException ignored) {
        }
        if (u == null) throw new Fail(401, "用户不存在或未登录");
        return u;
    }

    /**
     * The acting user of a write: the userId parameter, whose accessToken (where one is sent) must be that user's.
     * Routes whose every caller sends the token require it.
     */
    private User me(Req r, boolean tokenRequired) {
        User u = userParam(r);
        String t = r.s("accessToken");
        if (t == null || t.isEmpty()) {
            if (tokenRequired) throw new Fail(401, "未登录");
            return u;
        }
        Integer owner = db.sessions.get(t);
        if (owner == null || owner != u.userId) throw new Fail(401, "登录已失效");
        return u;
    }

    /** The user reading, where known (by accessToken, else by userId); null for nobody. */
    private User viewer(Req r) {
        String t = r.s("accessToken");
        if (t != null && db.sessions.containsKey(t)) return db.users.get(db.sessions.get(t));
        try {
            return r.has("userId") ? db.users.get(Integer.parseInt(r.s("userId").trim())) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private User userById(int id) {
        User u = db.users.get(id);
        if (u == null) throw new Fail(404, "用户不存在");
        return u;
    }

    private Live liveById(int id) {
        Live l = db.lives.get(id);
        if (l == null) throw new Fail(404, "直播不存在");
        return l;
    }

    private Live eventById(int id) {
        Live e = db.lives.get(id);
        if (e == null || e.state >= 0) throw new Fail(404, "活动不存在");
        return e;
    }

    private View viewById(int id) {
        View v = db.views.get(id);
        if (v == null || v.state == 1) throw new Fail(404, "投票不存在");
        return v;
    }

    // ---- sessions and users ----

    private Reply signIn(Req r) {
        User u;
        if ("3".equals(r.s("type"))) {
            u = newUser(3);
            u.nickName = "游客" + u.userId;
        } else {
            String phone = r.need("phone").trim(), password = r.need("password");
            u = null;
            for (User x : db.users.values()) if (phone.equals(x.phone)) u = x;
            if (u == null) {
                u = newUser(0);
                u.phone = phone;
                u.password = password;
            } else if (!password.equals(u.password)) {
                throw new Fail(401, "手机号或密码错误");
            }
        }
        String accessToken = token(), uploadToken = token();
        db.sessions.put(accessToken, u.userId);
        db.uploadTokens.put(uploadToken, u.userId);
        Map<String, Object> m = db.userJson(u, u);
        m.put("accessToken", accessToken);
        m.put("commonUploadToken", uploadToken);
        m.put("phone", u.phone == null ? "" : u.phone);
        m.put("responseCode", "201");
        return created(m);
    }

    private User newUser(int type) {
        User u = new User();
        u.userId = db.next("user");
        u.type = type;
        u.photo = url() + "/files/default-photo";
        u.created = db.now();
        db.users.put(u.userId, u);
        return u;
    }

    private Reply signOut(Req r) {
        if (db.sessions.remove(r.g[0]) == null) throw new Fail(404, "会话不存在");
        return ok(done("已退出"));
    }

    /** GET /user?userId={reader}&id={target}; without id the target is userId itself. */
    private Reply user(Req r) {
        User reader = viewer(r);
        int id = r.has("id") ? r.i("id", 0) : r.i("userId", 0);
        return ok(db.userJson(userById(id), reader));
    }

    /** GET /user/v1/info?accessToken=&userId={target}: the user at the top level and again under "user". */
    private Reply userV1Info(Req r) {
        String t = r.s("accessToken");
        User reader = t != null && db.sessions.containsKey(t) ? db.users.get(db.sessions.get(t)) : null;
        Map<String, Object> m = db.userJson(userById(r.needInt("userId")), reader);
        m.put("user", new LinkedHashMap<>(m));
        return ok(m);
    }

    /** GET /api/userInfo/getUserInfo?accessToken=&masterUserId=&targetUserId= → {"state":200,"body":{user}}. */
    private Reply apiUserInfo(Req r) {
        User target = db.users.get(r.i("targetUserId", 0));
        if (target == null) {
            Map<String, Object> m = failure(404, "用户不存在");
            m.put("state", 404);
            return json(404, m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", 200);
        m.put("body", db.userJson(target, viewer(r)));
        return ok(m);
    }

    /** GET /userapis/queryUser?userId=&accessToken= → the user with "code":200 at the top level and under "user". */
    private Reply queryUser(Req r) {
        User u = db.users.get(r.i("userId", 0));
        if (u == null) return json(404, failure(404, "用户不存在"));
        Map<String, Object> m = db.userJson(u, viewer(r));
        m.put("user", new LinkedHashMap<>(m));
        m.put("code", 200);
        return ok(m);
    }

    private Reply updateUser(Req r) {
        User u = me(r, true);
        if (r.s("nickName") != null) u.nickName = r.s("nickName");
        if (r.s("sign") != null) u.sign = r.s("sign");
        if (r.has("photo")) u.photo = r.s("photo");
        // the link a user shows on the end-of-live card: url ("0" for none) and its title
        if (r.has("url")) u.url = r.s("url");
        if (r.has("title")) u.title = r.s("title");
        return ok(db.userJson(u, u));
    }

    /** GET /users?userId= : the users to recommend (not the reader, no guests), most fans first. */
    private Reply recommendUsers(Req r) {
        User reader = viewer(r);
        List<User> all = new ArrayList<>();
        for (User u : db.users.values()) if (u.type != 3 && (reader == null || u.userId != reader.userId)) all.add(u);
        all.sort(Comparator.comparingInt((User u) -> -db.fans(u.userId)).thenComparingInt(u -> u.userId));
        List<Object> out = new ArrayList<>();
        for (User u : page(all, r, 50)) out.add(db.userJson(u, reader));
        return ok(list("users", out));
    }

    /** GET /findUserRelatives?userId={reader}&queryUserId=&userType=0 (fans) | 1 (those followed) */
    private Reply relatives(Req r) {
        User reader = viewer(r);
        int of = r.has("queryUserId") ? r.i("queryUserId", 0) : (reader == null ? 0 : reader.userId);
        userById(of);
        boolean fans = !"1".equals(r.s("userType"));
        List<Object> out = new ArrayList<>();
        for (String f : db.follows) {
            String[] ab = f.split(":");
            int a = Integer.parseInt(ab[0]), b = Integer.parseInt(ab[1]);
            if (fans && b == of) out.add(db.userJson(db.users.get(a), reader));
            if (!fans && a == of) out.add(db.userJson(db.users.get(b), reader));
        }
        return ok(list("users", out));
    }

    // ---- follows ----

    private Reply follow(Req r) {
        User u = me(r, true);
        User to = userById(r.needInt("toUserId"));
        if (to.userId == u.userId) throw new Fail(400, "不能关注自己");
        if (!db.follows.add(Store.key(u.userId, to.userId))) throw new Fail(409, "已经关注");
        return ok(done("关注成功", "code", 0, "toUserId", to.userId, "fansNum", db.fans(to.userId)));
    }

    /** DELETE /follow/{userId}/{toUserId}?accessToken=, or DELETE with userId, toUserId, accessToken in the query. */
    private Reply unfollow(Req r) {
        if (r.g.length == 2) {
            r.p.put("userId", r.g[0]);
            r.p.put("toUserId", r.g[1]);
        }
        User u = me(r, true);
        int to = r.needInt("toUserId");
        if (!db.follows.remove(Store.key(u.userId, to))) throw new Fail(404, "没有关注");
        return ok(done("已取消关注", "code", 0, "toUserId", to));
    }

    // ---- lives ----

    /** POST /live: a user opens a live (state 1, the default) or schedules one (state 0, reserved = start in ms). */
    private Reply createLive(Req r) {
        User u = me(r, true);
        Live l = new Live();
        l.liveId = db.next("live");
        l.userId = u.userId;
        l.state = r.i("state", 1);
        if (l.state < 0) throw new Fail(400, "参数错误 state");
        l.title = r.s("title", "");
        l.img = r.s("img", url() + "/files/default-cover");
        l.describe = r.s("describe", "");
        l.addr = r.s("addr", "");
        l.category = r.s("category", "");
        l.created = db.now();
        l.reserved = r.l("reserved", l.created);
        l.chatroomId = r.has("chatroomId") ? r.s("chatroomId") : "live-" + l.liveId;
        if (isLive(l.state)) l.begin = l.created;
        if (r.has("eventId")) {
            Live event = eventById(r.i("eventId", 0));
            l.eventId = event.liveId;
            if (event.state == -1) {
                // a live started in a topic stands in the topic's list as an entry that leads to it
                Criticism c = newCriticism(u, 1, l.title);
                c.eventId = event.liveId;
                c.liveId = l.liveId;
            }
        }
        db.lives.put(l.liveId, l);
        return created(db.liveJson(l, u));
    }

    private static boolean isLive(int state) {
        return state == 1 || state == 3;
    }

    /** GET /live/{liveId}?userId={reader}: the live; a reader other than its host is counted in its audience. */
    private Reply getLive(Req r) {
        Live l = db.lives.get(Integer.parseInt(r.g[0]));
        if (l == null) return json(404, failure(404, "直播不存在"));
        User reader = viewer(r);
        watch(l, reader);
        return ok(db.liveJson(l, reader));
    }

    private void watch(Live l, User reader) {
        if (reader != null && reader.userId != l.userId && l.state >= 1) l.viewers.add(reader.userId);
    }

    /** PUT or POST /live/{liveId}: the host changes the state (1 start, 2 end, 4 and 5 delete) or the details. */
    private Reply updateLive(Req r) {
        User u = me(r, true);
        Live l = liveById(Integer.parseInt(r.g[0]));
        if (l.userId != u.userId) throw new Fail(403, "不是你的直播");
        if (r.has("state")) {
            int state = r.i("state", l.state);
            long now = db.now();
            if (isLive(state) && l.begin == 0) l.begin = now;
            if (isLive(l.state) && !isLive(state)) l.end = now;
            l.state = state;
        }
        if (r.has("title")) l.title = r.s("title");
        if (r.has("img")) l.img = r.s("img");
        if (r.has("describe")) l.describe = r.s("describe");
        if (r.has("addr")) l.addr = r.s("addr");
        if (r.has("reserved")) l.reserved = r.l("reserved", l.reserved);
        if (r.has("chatroomId")) l.chatroomId = r.s("chatroomId");
        return ok(db.liveJson(l, u));
    }

    /**
     * GET /lives: liveState=0 the scheduled lives (soonest first); liveState=1 the lives on now; otherwise by
     * liveSort for publisherId: 5 on now, 0 events, 1 replays, 3 what publisherId collected or follows;
     * eventId= the lives of an event in their order. Paged by start and count.
     */
    private Reply lives(Req r) {
        User reader = viewer(r);
        Integer publisher = r.has("publisherId") ? r.i("publisherId", 0) : null;
        String state = r.s("liveState", ""), sort = r.s("liveSort", "");
        List<Live> out = new ArrayList<>();
        if (r.has("eventId")) {
            int event = r.i("eventId", 0);
            for (Live l : db.lives.values()) if (l.state >= 0 && Store.listed(l) && l.eventId == event) out.add(l);
            out.sort(Comparator.comparingInt(l -> l.order));
        } else if ("3".equals(state) && "3".equals(sort) && publisher != null) {
            Map<Live, Long> picked = new LinkedHashMap<>();
            for (Map.Entry<String, Long> e : db.collects.entrySet()) pick(picked, e, publisher);
            for (Map.Entry<String, Long> e : db.eventFollows.entrySet()) pick(picked, e, publisher);
            out.addAll(picked.keySet());
            out.sort(Comparator.comparingLong(l -> -picked.get(l)));
        } else {
            for (Live l : db.lives.values()) {
                if (!Store.listed(l) || (publisher != null && l.userId != publisher)) continue;
                boolean take;
                if ("0".equals(state)) take = l.state == 0;
                else if ("1".equals(state)) take = isLive(l.state);
                else if ("5".equals(sort)) take = isLive(l.state);
                else if ("0".equals(sort)) take = l.state < 0;
                else if ("1".equals(sort)) take = Store.isReplay(l);
                else take = true;
                if (take) out.add(l);
            }
            if ("0".equals(state)) out.sort(Comparator.comparingLong(l -> l.reserved));
            else out.sort(Comparator.comparingLong(l -> -l.created));
        }
        List<Object> items = new ArrayList<>();
        for (Live l : page(out, r, 20)) items.add(db.liveJson(l, reader));
        return ok(list("lives", items));
    }

    private void pick(Map<Live, Long> picked, Map.Entry<String, Long> e, int publisher) {
        String[] ul = e.getKey().split(":");
        Live l = db.lives.get(Integer.parseInt(ul[1]));
        if (Integer.parseInt(ul[0]) == publisher && l != null && Store.listed(l)) picked.put(l, e.getValue());
    }

    /** GET /api/live/liveInfo?liveId=&accessToken= (or &userId=): the live, with playCount, likeCount and followCount. */
    private Reply apiLiveInfo(Req r) {
        Live l = liveById(r.needInt("liveId"));
        User reader = viewer(r);
        watch(l, reader);
        Map<String, Object> m = db.liveJson(l, reader);
        m.put("playCount", l.viewers.size());
        m.put("likeCount", l.likes);
        m.put("followCount", db.fans(l.userId));
        return ok(m);
    }

    /**
     * GET /liveapis/queryLiveDetail?liveId= : {"code":200, live fields, "live":{..., "actor":1.0 while on, else 0.0}}.
     * The app casts code to Integer and actor to Double, so actor is written as a decimal.
     */
    private Reply queryLiveDetail(Req r) {
        Live l = db.lives.get(r.i("liveId", 0));
        if (l == null) return json(404, failure(404, "直播不存在"));
        Map<String, Object> m = db.liveJson(l, viewer(r));
        double actor = isLive(l.state) ? 1 : 0;
        Map<String, Object> inner = new LinkedHashMap<>(m);
        inner.put("actor", actor);
        m.put("actor", actor);
        m.put("live", inner);
        m.put("code", 200);
        return ok(m);
    }

    // ---- live comments and likes ----

    /** The last count (20) comments of a live, oldest first; with timeline= or beginTime= only those before it. */
    private Reply comments(Req r) {
        int liveId = r.g.length > 0 ? Integer.parseInt(r.g[0]) : r.needInt("liveId");
        liveById(liveId);
        long before = r.has("timeline") ? r.l("timeline", 0) : r.l("beginTime", 0);
        List<Comment> all = new ArrayList<>();
        for (Comment c : db.comments) if (c.liveId == liveId && (before <= 0 || c.created < before)) all.add(c);
        int count = Math.max(0, r.i("count", 20));
        List<Object> out = new ArrayList<>();
        for (Comment c : all.subList(Math.max(0, all.size() - count), all.size())) out.add(db.commentJson(c));
        Map<String, Object> m = list("comments", out);
        m.put("code", 200);
        return ok(m);
    }

    private Reply postComment(Req r) {
        User u = me(r, false);
        Live l = liveById(r.needInt("liveId"));
        Comment c = new Comment();
        c.liveId = l.liveId;
        c.userId = u.userId;
        c.content = r.need("content");
        c.created = db.now();
        db.comments.add(c);
        return ok(db.commentJson(c));
    }

    private Reply like(Req r) {
        me(r, false);
        Live l = liveById(r.needInt("liveId"));
        int count = r.i("count", 1);
        if (count < 0) throw new Fail(400, "参数错误 count");
        l.likes += count;
        return ok(done("ok", "likes", l.likes));
    }

    // ---- subscriptions, collections, events ----

    private Reply subscribe(Req r) {
        User u = me(r, true);
        Live l = liveById(r.needInt("liveId"));
        String k = Store.key(u.userId, l.liveId);
        if (db.subscriptions.containsKey(k)) throw new Fail(409, "已经预约");
        int id = db.next("subscription");
        db.subscriptions.put(k, id);
        Map<String, Object> m = done("预约成功", "subscibeId", id);
        m.put("responseCode", "201");
        return created(m);
    }

    private Reply unsubscribe(Req r) {
        User u = me(r, true);
        int liveId = r.needInt("liveId");
        if (db.subscriptions.remove(Store.key(u.userId, liveId)) == null) throw new Fail(404, "没有预约");
        return ok(done("已取消预约"));
    }

    /** GET /collect?userId=&liveId=[&collectState=0 collect | 1 cancel; without it the call toggles][&accessToken=] */
    private Reply collect(Req r) {
        User u = me(r, false);
        Live l = liveById(r.needInt("liveId"));
        return toggle(l.state < 0 ? db.eventFollows : db.collects, Store.key(u.userId, l.liveId), r.s("collectState"), "collect");
    }

    /** GET /eventFollow?userId=&eventId=&userFollow=0 follow | 1 cancel (without it the call toggles) */
    private Reply eventFollow(Req r) {
        User u = me(r, false);
        Live e = eventById(r.needInt("eventId"));
        return toggle(db.eventFollows, Store.key(u.userId, e.liveId), r.s("userFollow"), "userFollowEvent");
    }

    /** want "0" adds (201), "1" removes (200), null flips. */
    private Reply toggle(Map<String, Long> set, String k, String want, String name) {
        boolean has = set.containsKey(k);
        boolean add = want == null || want.isEmpty() ? !has : !"1".equals(want);
        if (add) {
            if (has) throw new Fail(409, "已经收藏");
            set.put(k, db.now());
            Map<String, Object> m = done("收藏成功", name, "collect".equals(name) ? (Object) true : 0);
            m.put("responseCode", "201");
            return created(m);
        }
        if (set.remove(k) == null) throw new Fail(404, "没有收藏");
        return ok(done("已取消收藏", name, "collect".equals(name) ? (Object) false : 1));
    }

    /** POST /addEvent: eventType 1 topic, 2 and 3 shows; answers 201 {"eventId"}. */
    private Reply addEvent(Req r) {
        User u = me(r, false);
        int type = r.i("eventType", 1);
        if (type < 1 || type > 3) throw new Fail(400, "参数错误 eventType");
        Live e = new Live();
        e.liveId = db.next("live");
        e.userId = u.userId;
        e.state = -type;
        e.title = r.need("eventTitle");
        e.describe = r.s("eventDescribe", "");
        e.img = r.s("eventImg", url() + "/files/default-cover");
        e.created = db.now();
        e.reserved = e.created;
        db.lives.put(e.liveId, e);
        Map<String, Object> m = done("创建成功", "eventId", e.liveId);
        m.put("responseCode", "201");
        return created(m);
    }

    /** POST /toEvent: liveIds={"liveIds":[{"liveId","order","eventId"}]}, the user's own lives into the user's own event. */
    private Reply toEvent(Req r) {
        User u = me(r, false);
        JsonArray items;
        try {
            JsonObject o = JsonParser.parseString(r.need("liveIds")).getAsJsonObject();
            items = o.getAsJsonArray("liveIds");
        } catch (RuntimeException e) {
            throw new Fail(400, "参数错误 liveIds");
        }
        List<Live> changed = new ArrayList<>();
        List<int[]> links = new ArrayList<>();
        for (JsonElement item : items) {
            JsonObject o = item.getAsJsonObject();
            Live l = liveById(o.get("liveId").getAsInt());
            Live e = eventById(o.get("eventId").getAsInt());
            if (l.userId != u.userId || e.userId != u.userId || l.state < 0) throw new Fail(403, "不是你的直播");
            changed.add(l);
            links.add(new int[]{e.liveId, o.has("order") ? o.get("order").getAsInt() : 0});
        }
        for (int i = 0; i < changed.size(); i++) {
            changed.get(i).eventId = links.get(i)[0];
            changed.get(i).order = links.get(i)[1];
        }
        return ok(done("添加成功", "count", changed.size()));
    }

    /** GET /event/{eventId}?userId= : EventInfo (eventId, eventTitle, eventImg, count = followers, userFollowEvent). */
    private Reply getEvent(Req r) {
        return ok(db.eventJson(eventById(Integer.parseInt(r.g[0])), viewer(r)));
    }

    /** POST /updateEvent/{eventId}: userId, eventTitle, eventState (1 = deleted), accessToken. */
    private Reply updateEvent(Req r) {
        User u = me(r, true);
        Live e = eventById(Integer.parseInt(r.g[0]));
        if (e.userId != u.userId) throw new Fail(403, "不是你的节目");
        if (r.has("eventTitle")) e.title = r.s("eventTitle");
        if (r.has("eventDescribe")) e.describe = r.s("eventDescribe");
        if (r.has("eventState")) e.eventState = r.i("eventState", 0);
        return ok(db.eventJson(e, u));
    }

    // ---- criticisms ----

    /** GET /criticisms?userId={reader}&criticismState=0&liveId= | criticismState=1 or 2&eventId= ; newest first. */
    private Reply criticisms(Req r) {
        User reader = viewer(r);
        int state = r.i("criticismState", 0);
        int target = state == 0 ? r.needInt("liveId") : (r.has("eventId") ? r.i("eventId", 0) : r.needInt("liveId"));
        List<Criticism> all = new ArrayList<>();
        for (Criticism c : db.criticisms.values()) {
            if (c.state == state && (state == 0 ? c.liveId : c.eventId) == target) all.add(0, c);
        }
        List<Object> out = new ArrayList<>();
        for (Criticism c : page(all, r, 20)) out.add(db.criticismJson(c, reader));
        return ok(list("criticisms", out));
    }

    /** POST /criticism: userId, userNickName, userPhoto, criticismContent, criticismState (0 with liveId, 1 or 2 with eventId). */
    private Reply postCriticism(Req r) {
        User u = me(r, false);
        int state = r.i("criticismState", 0);
        Criticism c = newCriticism(u, state, r.need("criticismContent"));
        if (state == 0) c.liveId = liveById(r.needInt("liveId")).liveId;
        else c.eventId = liveById(r.needInt("eventId")).liveId;
        if (r.has("userNickName")) c.nickName = r.s("userNickName");
        if (r.has("userPhoto")) c.photo = r.s("userPhoto");
        return ok(done("评论成功", "criticismId", c.criticismId));
    }

    private Criticism newCriticism(User u, int state, String content) {
        Criticism c = new Criticism();
        c.criticismId = db.next("criticism");
        c.userId = u.userId;
        c.state = state;
        c.content = content;
        c.nickName = u.nickName;
        c.photo = u.photo;
        c.created = db.now();
        db.criticisms.put(c.criticismId, c);
        return c;
    }

    /** POST /thumbup: userId, criticismId, thumbupState "0" likes (once per user), "1" takes the like back. */
    private Reply thumbUp(Req r) {
        User u = me(r, false);
        Criticism c = db.criticisms.get(r.needInt("criticismId"));
        if (c == null) throw new Fail(404, "评论不存在");
        if ("1".equals(r.s("thumbupState"))) {
            if (!c.thumbs.remove(u.userId)) throw new Fail(404, "没有点赞");
        } else if (!c.thumbs.add(u.userId)) {
            throw new Fail(409, "您已经点过赞了");
        }
        return ok(done("ok", "thumbupCount", c.thumbs.size()));
    }

    // ---- views (votes) ----

    private Reply createView(Req r) {
        User u = me(r, true);
        View v = new View();
        v.viewId = db.next("view");
        v.userId = u.userId;
        v.title = r.need("title");
        v.optionFirst = r.need("optionFirst");
        v.optionLast = r.need("optionLast");
        v.img = r.has("img") ? r.s("img") : "0";
        v.type = r.i("type", 0);
        v.groupId = r.s("groupId", "");
        if ("0".equals(r.s("type"))) {   // 创建群聊: a chat room with the creator as its first member
            v.groupId = ChatServer.create(String.valueOf(u.userId));
        }
        v.videoPath = r.s("videoPath", "");
        v.liveId = r.i("liveId", 0);
        v.created = db.now();
        db.views.put(v.viewId, v);
        Map<String, Object> m = done("创建成功", "viewId", v.viewId);
        m.put("responseCode", "201");
        return created(m);
    }

    private Reply getView(Req r) {
        return ok(db.viewJson(viewById(Integer.parseInt(r.g[0])), viewer(r)));
    }

    private List<View> openViews() {
        List<View> out = new ArrayList<>();
        for (View v : db.views.values()) if (v.state != 1) out.add(v);
        return out;
    }

    private int votesOn(View v) {
        int n = 0;
        for (Vote x : db.votes) if (x.viewId == v.viewId) n++;
        return n;
    }

    private Reply viewList(Req r, List<View> views) {
        User reader = viewer(r);
        List<Object> out = new ArrayList<>();
        for (View v : page(views, r, 10)) out.add(db.viewJson(v, reader));
        return ok(list("views", out));
    }

    /** GET /views: the hot feed, most votes first. */
    private Reply hotViews(Req r) {
        List<View> all = openViews();
        all.sort(Comparator.comparingInt((View v) -> -votesOn(v)).thenComparingLong(v -> -v.created));
        return viewList(r, all);
    }

    /** GET /newestViews: views and lives (rows of type 4), newest first. */
    private Reply newestViews(Req r) {
        User reader = viewer(r);
        List<Object[]> rows = new ArrayList<>();
        for (View v : openViews()) rows.add(new Object[]{v.created, db.viewJson(v, reader)});
        for (Live l : db.lives.values()) {
            if (l.state >= 1 && Store.listed(l)) rows.add(new Object[]{l.created, db.liveRowJson(l)});
        }
        rows.sort(Comparator.comparingLong(row -> -(Long) row[0]));
        List<Object> out = new ArrayList<>();
        for (Object[] row : page(rows, r, 10)) out.add(row[1]);
        return ok(list("views", out));
    }

    /** GET /pictures: the carousel, the newest five views that have a picture. */
    private Reply pictures(Req r) {
        List<View> all = new ArrayList<>();
        for (View v : openViews()) if (!v.img.isEmpty() && !"0".equals(v.img)) all.add(0, v);
        r.p.put("start", "0");
        r.p.put("count", "5");
        return viewList(r, all);
    }

    /** GET /findVote?userId=: the views the user made or voted on (less those removed), newest first. */
    private Reply findVote(Req r) {
        User u = userParam(r);
        Map<View, Long> mine = new LinkedHashMap<>();
        for (View v : openViews()) if (v.userId == u.userId) mine.put(v, v.created);
        for (Vote x : db.votes) {
            View v = db.views.get(x.viewId);
            if (x.userId == u.userId && !x.hidden && v.state != 1) mine.merge(v, x.created, Math::max);
        }
        List<View> all = new ArrayList<>(mine.keySet());
        all.sort(Comparator.comparingLong(v -> -mine.get(v)));
        return viewList(r, all);
    }

    /** POST /vote: userId, viewId, option 0 | 1, accessToken; once per user and view. */
    private Reply vote(Req r) {
        User u = me(r, true);
        View v = viewById(r.needInt("viewId"));
        int option = r.i("option", -1);
        if (option != 0 && option != 1) throw new Fail(400, "参数错误 option");
        for (Vote x : db.votes) if (x.viewId == v.viewId && x.userId == u.userId) throw new Fail(409, "已经投过票");
        Vote x = new Vote();
        x.viewId = v.viewId;
        x.userId = u.userId;
        x.option = option;
        x.created = db.now();
        db.votes.add(x);
        Map<String, Object> m = db.viewJson(v, u);
        m.put("responseCode", "201");
        return created(m);
    }

    /** PUT /updateView: userId, viewId, state (1 = deleted) or title (the new text), accessToken; only the maker. */
    private Reply updateView(Req r) {
        User u = me(r, true);
        View v = viewById(r.needInt("viewId"));
        if (v.userId != u.userId) throw new Fail(403, "不是你的投票");
        if (r.has("title")) v.title = r.s("title").trim();
        if (r.has("state") || !r.has("title")) v.state = r.i("state", 1);
        return ok(done(v.state == 1 ? "删除成功" : "修改成功", "viewId", v.viewId));
    }

    private Vote voteOf(User u, int viewId) {
        for (Vote x : db.votes) if (x.viewId == viewId && x.userId == u.userId) return x;
        throw new Fail(404, "没有投票记录");
    }

    /** PUT /updateViewItem: userId, viewId, state (1 = removed from the user's list), accessToken. */
    private Reply updateViewItem(Req r) {
        User u = me(r, true);
        Vote x = voteOf(u, r.needInt("viewId"));
        x.hidden = r.i("state", 1) == 1;
        return ok(done("删除成功", "viewId", x.viewId));
    }

    /** GET /member?viewId=&start=&count= : the voters of a view still in its room, {"viewItems":[...]}. */
    private Reply members(Req r) {
        View v = viewById(r.needInt("viewId"));
        List<Vote> in = new ArrayList<>();
        for (Vote x : db.votes) if (x.viewId == v.viewId && x.isJoinRoom == 0) in.add(x);
        List<Object> out = new ArrayList<>();
        for (Vote x : page(in, r, 10)) out.add(db.memberJson(x));
        Map<String, Object> m = list("viewItems", out);
        m.put("count", in.size());
        return ok(m);
    }

    /** PUT /joinRoom: userId, viewId, isJoinRoom (1 leaves the room, 0 comes back), accessToken. */
    private Reply joinRoom(Req r) {
        User u = me(r, true);
        Vote x = voteOf(u, r.needInt("viewId"));
        x.isJoinRoom = r.i("isJoinRoom", 0);
        return ok(done("ok", "isJoinRoom", x.isJoinRoom));
    }

    // ---- money (amounts in fen) ----

    /** POST /pay: a reward paid to a host; 201, 406 for a payment already recorded, 415 for a bad amount. */
    private Reply pay(Req r) {
        User u = me(r, true);
        int money = r.i("money", 0);
        if (money <= 0) throw new Fail(415, "金额错误");
        User to = userById(r.needInt("toUserId"));
        String billNo = r.s("billNo", ""), objectId = r.s("objectId", "");
        for (Pay p : db.pays) {
            if ((!billNo.isEmpty() && billNo.equals(p.billNo)) || (!objectId.isEmpty() && objectId.equals(p.objectId))) {
                throw new Fail(406, "重复的支付");
            }
        }
        Pay p = new Pay();
        p.payId = db.next("pay");
        p.userId = u.userId;
        p.nickName = r.s("nickName", u.nickName);
        p.photo = r.s("photo", u.photo);
        p.toUserId = to.userId;
        p.toUserNickName = r.s("toUserNickName", to.nickName);
        p.toUserPhoto = r.s("toUserPhoto", to.photo);
        p.liveId = r.i("liveId", 0);
        p.money = money;
        p.paymentPlatform = r.i("paymentPlatform", 0);
        p.billNo = billNo;
        p.objectId = objectId;
        p.created = db.now();
        db.pays.add(p);
        Map<String, Object> m = db.payJson(p);
        m.put("responseCode", "201");
        return created(m);
    }

    /** GET /pays?userId=&payDirection=1 received | 0 paid ; newest first. */
    private Reply pays(Req r) {
        int userId = r.needInt("userId");
        boolean received = !"0".equals(r.s("payDirection"));
        List<Pay> all = new ArrayList<>();
        for (Pay p : db.pays) if ((received ? p.toUserId : p.userId) == userId) all.add(0, p);
        List<Object> out = new ArrayList<>();
        for (Pay p : page(all, r, 30)) out.add(db.payJson(p));
        return ok(list("pay", out));
    }

    private int drawsToday(int userId) {
        long start = Store.todayStart();
        int n = 0;
        for (Draw d : db.draws) if (d.userId == userId && d.created >= start) n++;
        return n;
    }

    /** GET /getDraw?userId= : how many withdrawals today, as "count". */
    private Reply drawCount(Req r) {
        int n = drawsToday(r.needInt("userId"));
        return ok(done("ok", "count", n));
    }

    private Reply trades(Req r) {
        int userId = r.needInt("userId");
        List<Object> out = new ArrayList<>();
        for (Trade t : db.trades) if (t.userId == userId) out.add(db.tradeJson(t));
        return ok(list("trade", out));
    }

    /** POST /trade: userId, idCardNo, cardNo, realName, platform → 201 {"tradeId"}. */
    private Reply addTrade(Req r) {
        User u = me(r, false);
        Trade t = new Trade();
        t.userId = u.userId;
        t.cardNo = r.need("cardNo");
        t.realName = r.need("realName");
        t.idCardNo = r.need("idCardNo");
        t.platform = r.need("platform");
        for (Trade x : db.trades) if (x.userId == u.userId && x.cardNo.equals(t.cardNo)) throw new Fail(409, "银行卡已添加");
        t.tradeId = db.next("trade");
        db.trades.add(t);
        Map<String, Object> m = db.tradeJson(t);
        m.put("responseCode", "201");
        return created(m);
    }

    /** POST /draw: a withdrawal to one of the user's cards, once a day, not above the balance (drawMoney). */
    private Reply draw(Req r) {
        User u = me(r, true);
        int money = r.needInt("money");
        if (money <= 0) throw new Fail(400, "参数错误 money");
        Trade card = null;
        for (Trade t : db.trades) if (t.userId == u.userId && t.tradeId == r.i("tradeId", 0)) card = t;
        if (card == null) throw new Fail(404, "银行卡不存在");
        if (drawsToday(u.userId) > 0) throw new Fail(406, "你今日取款次数已达到上限");
        if (money > db.received(u.userId, false) - db.drawn(u.userId)) throw new Fail(406, "余额不足");
        Draw d = new Draw();
        d.drawId = db.next("draw");
        d.userId = u.userId;
        d.nickName = r.s("nickName", u.nickName);
        d.tradeId = card.tradeId;
        d.cardNo = card.cardNo;
        d.platform = r.s("platform", card.platform);
        d.money = money;
        d.created = db.now();
        db.draws.add(d);
        Map<String, Object> m = db.drawJson(d);
        m.put("responseCode", "201");
        return created(m);
    }

    private Reply draws(Req r) {
        int userId = r.needInt("userId");
        List<Draw> all = new ArrayList<>();
        for (Draw d : db.draws) if (d.userId == userId) all.add(0, d);
        List<Object> out = new ArrayList<>();
        for (Draw d : page(all, r, 30)) out.add(db.drawJson(d));
        return ok(list("drawMoney", out));
    }

    // ---- reports, feedback, verification ----

    /** POST /complain: userId, complainType, toUserId, complainReason, [toLiveId], complainContent → 201. */
    private Reply complain(Req r) {
        User u = me(r, false);
        userById(r.needInt("toUserId"));
        Map<String, Object> c = new LinkedHashMap<>(r.p);
        c.remove("accessToken");
        int id = db.next("complain");
        c.put("complainId", id);
        c.put("userId", u.userId);
        c.put("created", db.now());
        db.complaints.add(c);
        Map<String, Object> m = done("举报成功", "complainId", id);
        m.put("responseCode", "201");
        return created(m);
    }

    /** POST /news: a message (feedback goes to the official account as newsType 8). */
    private Reply postNews(Req r) {
        User u = me(r, true);
        Map<String, Object> n = new LinkedHashMap<>();
        int id = db.next("news");
        n.put("newsId", id);
        n.put("userId", u.userId);
        n.put("nickName", r.s("nickName", u.nickName));
        n.put("photo", r.s("photo", u.photo));
        n.put("toUserId", r.i("toUserId", 0));
        n.put("toUserNickName", r.s("toUserNickName", ""));
        n.put("toUserPhoto", r.s("toUserPhoto", ""));
        n.put("type", r.i("newsType", 0));
        n.put("newsType", r.i("newsType", 0));
        n.put("content", r.need("newsContent"));
        n.put("newsContent", r.s("newsContent"));
        n.put("created", db.now());
        db.news.add(n);
        return ok(done("提交成功", "newsId", id));
    }

    /** GET /news?userId= : the messages sent to the user, newest first, as {"news":[...]}. */
    private Reply news(Req r) {
        int userId = r.needInt("userId");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> n : db.news) if (n.get("toUserId").equals(userId)) out.add(0, n);
        return ok(list("news", page(out, r, 30)));
    }

    /** POST /sms: phone → a six-digit code is "sent" (kept for POST /oauth; a test reads it with smsCode). */
    private Reply sms(Req r) {
        String phone = r.need("phone").trim();
        db.smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return ok(done("验证码已发送"));
    }

    /** POST /oauth: a verification request; type 0 (a person) needs the SMS code sent to message (the phone). */
    private Reply oauth(Req r) {
        User u = me(r, false);
        int type = r.i("type", 0);
        for (Map<String, Object> o : db.oauths) {
            if (o.get("userId").equals(u.userId)) {
                Map<String, Object> m = failure(409, "已经提交过申请");
                m.put("exist", 1);
                m.put("oauthId", o.get("oauthId"));
                return json(409, m);
            }
        }
        if (type == 0) {
            String phone = r.need("message").trim();
            String code = db.smsCodes.get(phone);
            if (code == null || !code.equals(r.s("code", "").trim())) throw new Fail(400, "验证码错误");
            db.smsCodes.remove(phone);
        }
        Map<String, Object> o = new LinkedHashMap<>(r.p);
        o.remove("code");
        o.remove("accessToken");
        int id = db.next("oauth");
        o.put("oauthId", id);
        o.put("userId", u.userId);
        o.put("type", type);
        o.put("created", db.now());
        db.oauths.add(o);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("oauthId", id);
        m.put("exist", 0);
        m.put("responseCode", 201);
        return created(m);
    }

    /** GET /oauth?userId= : {"exist":0|1,"oauthId","responseCode":200} (the VIPinfo shape). */
    private Reply oauthState(Req r) {
        int userId = r.needInt("userId");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("exist", 0);
        m.put("oauthId", 0);
        for (Map<String, Object> o : db.oauths) {
            if (o.get("userId").equals(userId)) {
                m.put("exist", 1);
                m.put("oauthId", o.get("oauthId"));
            }
        }
        m.put("responseCode", 200);
        return ok(m);
    }

    // ---- uploads ----

    /** POST /upload?key=&token= with the file's bytes as the body; token is a commonUploadToken or an accessToken. */
    private Reply upload(Req r) {
        String t = r.s("token", "");
        if (!db.uploadTokens.containsKey(t) && !db.sessions.containsKey(t)) throw new Fail(401, "上传凭证无效");
        if (r.body.length == 0) throw new Fail(400, "文件为空");
        String key = r.has("key") ? r.s("key") : token();
        db.files.put(key, r.body);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("key", key);
        m.put("hash", sha1(r.body));
        m.put("url", db.base + "/files/" + key);
        return ok(m);
    }

    private Reply file(Req r) {
        byte[] data = db.files.get(r.g[0]);
        if (data == null) throw new Fail(404, "文件不存在");
        return bytes(data);
    }

    private static String sha1(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
