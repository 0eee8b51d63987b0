/*
 * Creates test accounts, votes and chat rooms through the server's HTTP API with form-encoded
 * requests. It also writes a user's session into the app's userInfo preferences so screens run
 * signed in. Every request goes through call(), which turns a non-2xx answer or any transport or
 * parse error into an AssertionError, so a failed setup stops the test at once. The User returned
 * by user() or signIn() carries the id and token that the other methods send.
 */
package tv.taldalin.sport.chat;

import android.content.Context;

import com.google.gson.Gson;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import replacement.ReplacementServer;
import tv.taldalin.sport.bean.Viewdetails;

/** Seeds users and votes through the replacement server's HTTP API, and signs a user in on this device. */
public class ChatSeed {

    /**
     * Holds the session fields the server returns; rename() keeps nickName in step with the
     * server.
     */
    public static class User {
        public String userId;
        public String accessToken;
        public String nickName;
    }

    private final ReplacementServer server;
    private final OkHttpClient http = new OkHttpClient();

    public ChatSeed(ReplacementServer server) {
        this.server = server;
    }

    /**
     * Uses the given method only when params is non-null. With null params no body is built and
     * the request stays a GET, which is how details() and members() call it.
     */
    private JSONObject call(String method, String path, Map<String, String> params) {
        try {
            Request.Builder builder = new Request.Builder().url(server.url() + path);
            if (params != null) {
                FormEncodingBuilder form = new FormEncodingBuilder();
                for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
                builder.method(method, form.build());
            }
            Response response = http.newCall(builder.build()).execute();
            String body = response.body().string();
            // The body is read before the status check so that the failure message can include it.
            if (!response.isSuccessful()) throw new AssertionError(path + ": " + response.code() + " " + body);
            return new JSONObject(body);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public User user(String phone) {
        // Every phone uses the same password. optString leaves missing keys without throwing, so a
        // short answer shows up later as a wrong id, not here.
        JSONObject j = call("POST", "/session", Map.of("phone", phone, "password", "pw"));
        User u = new User();
        u.userId = j.optString("userId");
        u.accessToken = j.optString("accessToken");
        u.nickName = j.optString("nickName");
        return u;
    }

    /** Stores the user as LoginActivity does, so the app runs signed in as him. */
    public User signIn(String phone) {
        User u = user(phone);
        // Writes the keys LoginActivity stores, with an empty photo, and commits synchronously so
        // the next activity built reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("userId", u.userId).putString("accessToken", u.accessToken)
                .putString("nickName", u.nickName).putString("photo", "").commit();
        return u;
    }

    public void rename(User u, String nickName) {
        // The local nickname changes only after the server accepted the rename, since call()
        // throws on failure.
        call("PUT", "/updateUser", Map.of("userId", u.userId, "accessToken", u.accessToken, "nickName", nickName));
        u.nickName = nickName;
    }

    /** A vote by this user with a chat room; returns its id. */
    public int view(User maker, String title, String groupId) {
        // Every vote gets the same two options. groupId is the chat conversation id that the room
        // list and chat screen use for this vote.
        JSONObject j = call("POST", "/view", Map.of("userId", maker.userId, "accessToken", maker.accessToken,
                "title", title, "optionFirst", "主队", "optionLast", "客队", "groupId", groupId));
        return j.optInt("viewId");
    }

    public void vote(User voter, int viewId, int option) {
        call("POST", "/vote", Map.of("userId", voter.userId, "accessToken", voter.accessToken,
                "viewId", String.valueOf(viewId), "option", String.valueOf(option)));
    }

    public Viewdetails details(int viewId) {
        // Maps the server's JSON for the vote into the app's Viewdetails bean by way of its text.
        return new Gson().fromJson(call("GET", "/view/" + viewId, null).toString(), Viewdetails.class);
    }

    public int members(int viewId) {
        // Asks for at most the first 100 members and returns the server's count field.
        return call("GET", "/member?viewId=" + viewId + "&start=0&count=100", null).optInt("count");
    }
}
