/*
 * Seeds the shared test server and chat rooms for the watching-screen tests, and acts as a second
 * chat client. call sends a form-encoded request to the server whose base URL is read from the
 * system property named by OkHttpUtil.SERVER, and parses the reply as a JSON object. user, live
 * and reload build on call to make a session, open a live and read a live back into the app's Live
 * bean. signInApp stores a session in the app's preferences so a screen built afterwards starts
 * signed in. member and send drive the chat SDK and block on AppTest.await until each callback has
 * set its flag.
 */
package tv.taldalin.sport.activity;

import static tv.taldalin.sport.AppTest.await;

import android.content.Context;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import tv.taldalin.sport.bean.Live;
import tv.taldalin.sport.utils.OkHttpUtil;

/** Test-side seeding for the watching screens: server calls, a signed-in viewer, a live, another chat member. */
final class Watch {

    /**
     * Holds no state: every member is static.
     */
    private Watch() {
    }

    /**
     * form is read as name/value pairs, and a trailing unpaired entry is ignored. For example,
     * ("phone", "1", "password", "pw") becomes phone=1&password=pw. Values are URL-encoded as
     * UTF-8, but names are sent as given. Any failure, including a reply that is not a JSON
     * object, becomes an AssertionError, so the calling test fails at that point.
     */
    static JsonObject call(String method, String path, String... form) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i + 1 < form.length; i += 2) {
                body.append(body.length() > 0 ? "&" : "").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(OkHttpUtil.SERVER) + path).openConnection();
            c.setRequestMethod(method);
            // A body and its content type are sent only when there was at least one pair, so the
            // GET calls send none. setDoOutput has to come before getOutputStream.
            if (body.length() > 0) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // Statuses of 400 and above are read from the error stream, so the server's JSON error
            // body comes back as the result instead of an exception being thrown.
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static JsonObject user(String phone) {
        // Every seeded user gets the same password. The reply must carry userId and accessToken,
        // because signInApp, live and id read those fields.
        return call("POST", "/session", "phone", phone, "password", "pw");
    }

    /** Keeps the user in the app's "userInfo" prefs as LoginActivity does; type "3" is a guest. */
    static void signInApp(JsonObject u, String type) {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the preferences are already in place when a test builds
        // the activity right after this call.
        app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("userId", u.get("userId").getAsString())
                .putString("accessToken", u.get("accessToken").getAsString())
                .putString("nickName", "观众" + u.get("userId").getAsString())
                .putString("photo", "").putString("type", type).commit();
    }

    /** A live opened by host on the server, read back as the list screens hand it on. */
    static Live live(JsonObject host, String title) {
        // The host's own token authorises opening the live. Gson then maps the reply's fields onto
        // Live by name.
        JsonObject l = call("POST", "/live", "userId", id(host), "accessToken", host.get("accessToken").getAsString(), "title", title);
        return new Gson().fromJson(l, Live.class);
    }

    static Live reload(Live live) {
        // Fetches the live again, so that counts changed on the server after it was opened (such
        // as likes) are in the returned bean.
        return new Gson().fromJson(call("GET", "/live/" + live.getLiveId()), Live.class);
    }

    static String id(JsonObject u) {
        return u.get("userId").getAsString();
    }

    /** Another member of the chat room, as the chat replacement runs it in this process. */
    static AVIMConversation member(String clientId, String room) {
        AVIMClient client = AVIMClient.getInstance(clientId);
        // done has one flag per step, because the join can start only after open has finished.
        final boolean[] done = {false, false};
        client.open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient c, AVIMException e) {
                done[0] = true;
            }
        });
        await(() -> done[0]);
        AVIMConversation conversation = client.getConversation(room);
        conversation.join(new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                done[1] = true;
            }
        });
        await(() -> done[1]);
        return conversation;
    }

    /** Sends a chat-room message of the screens' kind (attrs type, userId, userNickname, ...). */
    static void send(AVIMConversation conversation, int userId, int type, String text, Object... attrs) {
        // The extra attrs are put after the defaults, so a pair can override any of them. For
        // example, send(c, 99, 3, "donation", "donation", 500) gives type 3, userNickname 成员99 and
        // donation 500. Every odd-position attr must be a String key.
        AVIMTextMessage message = new AVIMTextMessage();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("userNickname", "成员" + userId);
        map.put("userPhoto", "");
        map.put("type", type);
        for (int i = 0; i + 1 < attrs.length; i += 2) {
            map.put((String) attrs[i], attrs[i + 1]);
        }
        message.setAttrs(map);
        message.setText(text);
        final boolean[] done = {false};
        conversation.sendMessage(message, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                done[0] = true;
            }
        });
        // Returns only once the SDK has reported the send, so a test can wait for the screen's
        // reaction right after this call.
        await(() -> done[0]);
    }
}
