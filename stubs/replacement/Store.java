// Replacement for the app's backend servers, for running and testing the app on this machine; not the original server.
// The data the replacement server keeps in memory, and the JSON shapes it answers with.
package replacement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Store {

    static final class User {
        int userId, type, level;
        String phone, password, nickName = "", photo = "", sign = "", url = "0", title = "0";
        long created;
    }

    /** A live, or (state below 0) an event: -1 topic, -2 and -3 shows. Events share the live id space. */
    static final class Live {
        int liveId, userId, state, eventId, order, eventState;
        String title = "", img = "", describe = "", addr = "", category = "", chatroomId = "";
        long created, begin, reserved, end;
        int likes;
        final Set<Integer> viewers = new LinkedHashSet<>();
    }

    static final class Comment {
        int liveId, userId, type;
        String content;
        long created;
    }

    static final class Criticism {
        int criticismId, userId, liveId, eventId, state;
        String nickName, photo, content;
        long created;
        final Set<Integer> thumbs = new LinkedHashSet<>();
    }

    static final class View {
        int viewId, userId, type, state, liveId;
        String title, optionFirst, optionLast, img, groupId = "", videoPath = "";
        long created;
    }

    static final class Vote {
        int viewId, userId, option, isJoinRoom;
        boolean hidden;
        long created;
    }

    static final class Pay {
        int payId, userId, toUserId, liveId, money, paymentPlatform;
        String nickName, photo, toUserNickName, toUserPhoto, billNo, objectId;
        long created;
    }

    static final class Draw {
        int drawId, userId, tradeId, money, state;
        String nickName, cardNo, platform;
        long created;
    }

    static final class Trade {
        int tradeId, userId;
        String cardNo, platform, realName, idCardNo;
    }

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();      // accessToken -> userId
    final Map<String, Integer> uploadTokens = new HashMap<>();  // commonUploadToken -> userId
    final Map<Integer, Live> lives = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final Map<Integer, Criticism> criticisms = new LinkedHashMap<>();
    final Map<Integer, View> views = new LinkedHashMap<>();
    final List<Vote> votes = new ArrayList<>();
    final List<Pay> pays = new ArrayList<>();
    final List<Draw> draws = new ArrayList<>();
    final List<Trade> trades = new ArrayList<>();
    final List<Map<String, Object>> complaints = new ArrayList<>();
    final List<Map<String, Object>> news = new ArrayList<>();
    final List<Map<String, Object>> oauths = new ArrayList<>();
    final Map<String, String> smsCodes = new HashMap<>();       // phone -> code
    final Map<String, byte[]> files = new HashMap<>();          // upload key -> bytes
    final Set<String> follows = new LinkedHashSet<>();          // "from:to"
    final Map<String, Integer> subscriptions = new LinkedHashMap<>(); // "user:live" -> subscibeId
    final Map<String, Long> collects = new LinkedHashMap<>();   // "user:live" -> time
    final Map<String, Long> eventFollows = new LinkedHashMap<>(); // "user:event" -> time

    /** The server's own URL, for the links it hands out. */
    String base = "http://127.0.0.1";

    private final Map<String, Integer> seq = new HashMap<>();
    private long lastTime;

    int next(String kind) {
        int id = seq.getOrDefault(kind, 0) + 1;
        seq.put(kind, id);
        return id;
    }

    /** Milliseconds, strictly increasing, so that times order the records. */
    long now() {
        lastTime = Math.max(lastTime + 1, clock());
        return lastTime;
    }

    /** The machine's own clock (read through java.time, so that a test host's stand-in for System's clock leaves it alone). */
    static long clock() {
        return java.time.Instant.now().toEpochMilli();
    }

    static String key(int a, int b) {
        return a + ":" + b;
    }

    static boolean isLiveNow(Live l) {
        return l.state == 1 || l.state == 3;
    }

    static boolean isReplay(Live l) {
        return l.state == 2 || l.state == 7;
    }

    /** Deleted lives (4 by the schedule screen, 5 by the host) and deleted events are left out of lists. */
    static boolean listed(Live l) {
        return l.state != 4 && l.state != 5 && l.eventState != 1;
    }

    boolean following(User from, int to) {
        return from != null && follows.contains(key(from.userId, to));
    }

    int fans(int userId) {
        int n = 0;
        for (String f : follows) if (f.endsWith(":" + userId)) n++;
        return n;
    }

    int focus(int userId) {
        int n = 0;
        for (String f : follows) if (f.startsWith(userId + ":")) n++;
        return n;
    }

    boolean collected(User viewer, Live l) {
        if (viewer == null) return false;
        return l.state < 0 ? eventFollows.containsKey(key(viewer.userId, l.liveId))
                : collects.containsKey(key(viewer.userId, l.liveId));
    }

    int received(int userId, boolean todayOnly) {
        long dayStart = todayStart();
        int sum = 0;
        for (Pay p : pays) if (p.toUserId == userId && (!todayOnly || p.created >= dayStart)) sum += p.money;
        return sum;
    }

    int drawn(int userId) {
        int sum = 0;
        for (Draw d : draws) if (d.userId == userId) sum += d.money;
        return sum;
    }

    static long todayStart() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(clock());
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    long duration(Live l) {
        if (l.state < 0) {
            long sum = 0;
            for (Live x : lives.values()) if (x.state >= 0 && x.eventId == l.liveId && listed(x)) sum += duration(x);
            return sum;
        }
        if (l.begin == 0) return 0;
        return ((l.end > 0 ? l.end : clock()) - l.begin) / 1000;
    }

    // ---- JSON shapes (field names as the app's beans and org.json reads name them) ----

    Map<String, Object> userJson(User u, User viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.userId);
        m.put("nickName", u.nickName);
        m.put("photo", u.photo);
        m.put("sign", u.sign);
        m.put("type", u.type);
        m.put("level", u.level);
        m.put("fansNum", fans(u.userId));
        m.put("focusNum", focus(u.userId));
        int livesCount = 0, liveLikes = 0;
        for (Live l : lives.values()) {
            if (l.userId == u.userId && l.state >= 0 && listed(l)) {
                livesCount++;
                liveLikes += l.likes;
            }
        }
        m.put("livesCount", livesCount);
        m.put("liveLikes", liveLikes);
        int money = received(u.userId, false);
        m.put("money", money);
        m.put("earnings", received(u.userId, true));
        m.put("drawMoney", money - drawn(u.userId));
        boolean follow = following(viewer, u.userId);
        m.put("follow", follow);
        m.put("isFollow", follow);
        m.put("url", u.url);
        m.put("title", u.title);
        m.put("lng", 0);
        m.put("created", u.created);
        m.put("responseCode", "200");
        m.put("responseMsg", "ok");
        return m;
    }

    Map<String, Object> liveJson(Live l, User viewer) {
        User owner = users.get(l.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("liveId", l.liveId);
        m.put("id", l.liveId);
        m.put("userId", l.userId);
        m.put("nickName", owner == null ? "" : owner.nickName);
        m.put("photo", owner == null ? "" : owner.photo);
        m.put("title", l.title);
        m.put("img", l.img);
        m.put("describe", l.describe);
        m.put("addr", l.addr);
        m.put("category", l.category);
        m.put("state", l.state);
        m.put("created", l.created);
        m.put("begin", l.begin);
        m.put("reserved", l.reserved);
        m.put("duration", duration(l));
        m.put("audience", l.viewers.size());
        m.put("likes", l.likes);
        int subscibes = 0;
        for (String s : subscriptions.keySet()) if (s.endsWith(":" + l.liveId)) subscibes++;
        m.put("subscibes", subscibes);
        Integer sub = viewer == null ? null : subscriptions.get(key(viewer.userId, l.liveId));
        m.put("subscibeId", sub == null ? 0 : sub);
        m.put("rtmpPlayUrl", "rtmp://127.0.0.1/live/" + l.liveId);
        m.put("hlsPlayBackUrl", base + "/hls/" + l.liveId + ".m3u8");
        m.put("chatroomId", l.chatroomId);
        m.put("lchatroomId", l.chatroomId);
        m.put("shareUrl", base + "/share/" + l.liveId);
        m.put("eventId", l.state < 0 ? l.liveId : l.eventId);
        m.put("order", l.order);
        boolean follow = following(viewer, l.userId);
        m.put("follow", follow);
        m.put("isFollow", follow);
        boolean collect = collected(viewer, l);
        m.put("collect", collect);
        m.put("isCollect", collect);
        m.put("collected", collect);
        m.put("isCollected", collect);
        int event = l.state < 0 ? l.liveId : l.eventId;
        m.put("userFollowEvent", viewer != null && eventFollows.containsKey(key(viewer.userId, event)) ? 0 : 1);
        m.put("followCount", fans(l.userId));
        int liveCount = 0;
        for (Live x : lives.values()) {
            if (x.state >= 0 && listed(x) && (l.state < 0 ? x.eventId == l.liveId : x.userId == l.userId)) liveCount++;
        }
        m.put("liveCount", liveCount);
        m.put("responseCode", "200");
        m.put("responseMsg", "ok");
        return m;
    }

    /** An event as EventInfo reads it, over the fields of the Live that stands for it. */
    Map<String, Object> eventJson(Live e, User viewer) {
        Map<String, Object> m = liveJson(e, viewer);
        int followers = 0;
        for (String f : eventFollows.keySet()) if (f.endsWith(":" + e.liveId)) followers++;
        m.put("eventId", e.liveId);
        m.put("eventTitle", e.title);
        m.put("eventImg", e.img);
        m.put("eventDescribe", e.describe);
        m.put("eventType", -e.state);
        m.put("eventState", e.eventState);
        m.put("count", followers);
        return m;
    }

    Map<String, Object> commentJson(Comment c) {
        User u = users.get(c.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", c.userId);
        m.put("nickName", u == null ? "" : u.nickName);
        m.put("photo", u == null ? "" : u.photo);
        m.put("content", c.content);
        m.put("created", c.created);
        m.put("type", c.type);
        m.put("liveId", c.liveId);
        return m;
    }

    Map<String, Object> criticismJson(Criticism c, User viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("criticismId", c.criticismId);
        m.put("userId", c.userId);
        m.put("userNickName", c.nickName);
        m.put("userPhoto", c.photo);
        m.put("criticismContent", c.content);
        m.put("criticismState", c.state);
        m.put("thumbupState", viewer != null && c.thumbs.contains(viewer.userId) ? 0 : 1);
        m.put("thumbupCount", c.thumbs.size());
        m.put("created", c.created);
        m.put("eventId", c.eventId);
        // on a topic or show, liveId is 0 for a plain comment; the entry for a live started in a topic carries the live
        m.put("liveId", c.liveId);
        Live l = lives.get(c.liveId);
        m.put("liveImg", l == null ? "" : l.img);
        Map<String, Object> wrap = new LinkedHashMap<>();
        wrap.put("criticism", m);
        return wrap;
    }

    Map<String, Object> viewJson(View v, User viewer) {
        User u = users.get(v.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("viewId", v.viewId);
        m.put("userId", v.userId);
        m.put("nickName", u == null ? "" : u.nickName);
        m.put("photo", u == null ? "" : u.photo);
        m.put("title", v.title);
        m.put("img", v.img);
        m.put("type", v.type);
        m.put("optionFirst", v.optionFirst);
        m.put("optionLast", v.optionLast);
        int first = 0, last = 0, option = 2;
        for (Vote x : votes) {
            if (x.viewId != v.viewId) continue;
            if (x.option == 0) first++; else last++;
            if (viewer != null && x.userId == viewer.userId) option = x.option;
        }
        m.put("optionFirstCount", first);
        m.put("optionLastCount", last);
        m.put("option", option);
        int members = 0;
        for (Vote x : votes) if (x.viewId == v.viewId && x.isJoinRoom == 0) members++;
        m.put("memberCount", members);
        m.put("created", String.valueOf(v.created));
        m.put("groupId", v.groupId);
        m.put("videoPath", v.videoPath);
        m.put("liveId", v.liveId);
        m.put("state", v.state);
        m.put("responseCode", "200");
        return m;
    }

    /** A live shown as a row (type 4) of the newest feed. */
    Map<String, Object> liveRowJson(Live l) {
        User u = users.get(l.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("viewId", 0);
        m.put("type", 4);
        m.put("liveId", l.liveId);
        m.put("userId", l.userId);
        m.put("nickName", u == null ? "" : u.nickName);
        m.put("photo", u == null ? "" : u.photo);
        m.put("title", l.title);
        m.put("img", l.img.isEmpty() ? "0" : l.img);
        m.put("option", 2);
        m.put("created", String.valueOf(l.created));
        return m;
    }

    Map<String, Object> memberJson(Vote v) {
        User u = users.get(v.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("viewId", v.viewId);
        m.put("userId", v.userId);
        m.put("nickName", u == null ? "" : u.nickName);
        m.put("photo", u == null ? "" : u.photo);
        m.put("option", v.option);
        m.put("isJoinRoom", v.isJoinRoom);
        m.put("created", v.created);
        return m;
    }

    Map<String, Object> payJson(Pay p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("payId", p.payId);
        m.put("userId", p.userId);
        m.put("nickName", p.nickName);
        m.put("photo", p.photo);
        m.put("toUserId", p.toUserId);
        m.put("toUserNickName", p.toUserNickName);
        m.put("toUserPhoto", p.toUserPhoto);
        m.put("liveId", p.liveId);
        m.put("money", p.money);
        m.put("paymentPlatform", p.paymentPlatform);
        m.put("billNo", p.billNo);
        m.put("objectId", p.objectId);
        m.put("created", p.created);
        return m;
    }

    Map<String, Object> drawJson(Draw d) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("drawId", d.drawId);
        m.put("userId", d.userId);
        m.put("nickName", d.nickName);
        m.put("cardNo", d.cardNo);
        m.put("platform", d.platform);
        m.put("tradeId", d.tradeId);
        m.put("money", d.money);
        m.put("state", d.state);
        m.put("created", d.created);
        return m;
    }

    Map<String, Object> tradeJson(Trade t) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("tradeId", t.tradeId);
        m.put("userId", t.userId);
        m.put("cardNo", t.cardNo);
        m.put("platform", t.platform);
        m.put("realName", t.realName);
        return m;
    }
}
