/*
 * Lets the me-screen tests build server state over its HTTP API and mark a user as signed in in
 * the app. Each helper goes through call, which sends key/value pairs and returns the JSON answer.
 * user returns a [userId, accessToken] pair, which live, event, collect and login take as their
 * owner or me argument. row and next then let a test press a list row and read the screen that
 * press started.
 */
package tv.taldalin.sport.fragment.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import org.robolectric.RuntimeEnvironment;

import replacement.ReplacementServer;

/** Seeds the replacement server over its HTTP API and signs the app in through its prefs. */
public final class MeSeed {
    private final ReplacementServer server;
    private final OkHttpClient client = new OkHttpClient();

    public MeSeed(ReplacementServer server) {
        this.server = server;
    }

    /** method path key value ...: the JSON answer (query for GET/DELETE, form otherwise). */
    public JsonObject call(String method, String path, String... kv) {
        // Any failure, from the network or from a body that is not a JSON object, becomes an
        // AssertionError, so tests fail without declaring checked exceptions.
        try {
            StringBuilder url = new StringBuilder(server.url()).append(path);
            Request.Builder b = new Request.Builder();
            if (method.equals("GET") || method.equals("DELETE")) {
                // Values go into the URL exactly as given, with no encoding; GET "/collect" with
                // ("liveId","7") gives /collect?liveId=7.
                for (int i = 0; i < kv.length; i += 2) url.append(i == 0 ? "?" : "&").append(kv[i]).append("=").append(kv[i + 1]);
                b.url(url.toString());
                // GET is the builder's default method, so only DELETE needs setting.
                if (method.equals("DELETE")) b.delete();
            } else {
                FormEncodingBuilder f = new FormEncodingBuilder();
                for (int i = 0; i < kv.length; i += 2) f.add(kv[i], kv[i + 1]);
                RequestBody body = f.build();
                // Every other method carries the pairs as a form body.
                b.url(url.toString()).method(method, body);
            }
            String text = client.newCall(b.build()).execute().body().string();
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A signed-in user with this nickname and sign; [userId, accessToken]. */
    public String[] user(String phone, String nickName, String sign) {
        JsonObject u = call("POST", "/session", "phone", phone, "password", "pw");
        String[] me = {u.get("userId").getAsString(), u.get("accessToken").getAsString()};
        // The update's answer is ignored, and only the session's id and token are kept. The photo
        // path uses the userId, so user 42 gets /files/avatar-42.png.
        call("PUT", "/updateUser", "userId", me[0], "accessToken", me[1], "nickName", nickName, "sign", sign,
                "photo", server.url() + "/files/avatar-" + me[0] + ".png");
        return me;
    }

    /** The app's prefs hold this user as signed in. */
    public static void login(String[] me) {
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("userId", me[0]).putString("accessToken", me[1]).putString("type", "1").commit();
    }

    public int live(String[] owner, int state, String title) {
        return call("POST", "/live", "userId", owner[0], "accessToken", owner[1], "state", "" + state, "title", title,
                "img", server.url() + "/files/cover.png")
                .get("liveId").getAsInt();
    }

    /** An event: type 1 topic (state -1), 2 show (-2), 3 own show (-3). */
    public int event(String[] owner, int type, String title) {
        // Events are stored with a cover like lives, and the id returned here is passed to collect
        // in the same way as a liveId.
        return call("POST", "/addEvent", "userId", owner[0], "accessToken", owner[1], "eventType", "" + type, "eventTitle", title,
                "eventImg", server.url() + "/files/cover.png")
                .get("eventId").getAsInt();
    }

    public void collect(String[] me, int liveId) {
        // Sent as a GET carrying the userId but no accessToken.
        call("GET", "/collect", "userId", me[0], "liveId", "" + liveId, "collectState", "0");
    }

    public int state(int liveId) {
        // Reads the stored state back; the tests use it to see a deletion, for example 5 after a
        // live is deleted.
        return call("GET", "/live/" + liveId).get("state").getAsInt();
    }

    /** The row view at this position, created and bound as the list would. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter a = list.getAdapter();
        // Builds and binds a fresh holder for the row's view type instead of using whatever the
        // list has laid out, so any position can be pressed without scrolling.
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(position));
        a.bindViewHolder(h, position);
        new android.widget.FrameLayout(list.getContext()).addView(h.itemView);   // a long press needs a parent
        return h.itemView;
    }

    public static Intent next(Activity activity) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call returns
        // the next one started, or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }
}
