/*
 * Seeds live streams, events and comments on the ReplacementServer through an OkHttp client, then
 * opens the detail screens with a Live bean read back from the server. A user is handled as a
 * two-element array {userId, accessToken}, and login copies such a user into the app's prefs. The
 * static helpers act on a screen that is already open: row builds a comment row from the adapter,
 * and thumbUp clicks in a row and advances the clock. next and awaitNext read the activity the
 * screen started.
 */
package tv.taldalin.sport.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import replacement.ReplacementServer;
import tv.taldalin.sport.AppTest;
import tv.taldalin.sport.bean.Live;

/** Seeds the replacement server for the detail screens (over its HTTP API) and signs the app in through its prefs. */
final class DetailSeed {
    private final ReplacementServer server;
    /**
     * A single client serves every call made through this seed.
     */
    private final OkHttpClient client = new OkHttpClient();

    DetailSeed(ReplacementServer server) {
        this.server = server;
    }

    /** method path key value ...: the JSON answer (a query for GET, a form otherwise). */
    JsonObject call(String method, String path, String... kv) {
        try {
            StringBuilder url = new StringBuilder(server.url()).append(path);
            Request.Builder b = new Request.Builder();
            if (method.equals("GET")) {
                // For GET the pairs become the query string, appended as given: the first gets '?'
                // and the rest '&'. For example, userId 5 and criticismState 0 give
                // ?userId=5&criticismState=0.
                for (int i = 0; i < kv.length; i += 2) url.append(i == 0 ? "?" : "&").append(kv[i]).append("=").append(kv[i + 1]);
                b.url(url.toString());
            } else {
                FormEncodingBuilder f = new FormEncodingBuilder();
                // Other methods send a form body, which FormEncodingBuilder encodes.
                for (int i = 0; i < kv.length; i += 2) f.add(kv[i], kv[i + 1]);
                b.url(url.toString()).method(method, f.build());
            }
            // Every answer must be a JSON object. Anything else, like any transport failure, fails
            // the test as an AssertionError.
            return JsonParser.parseString(client.newCall(b.build()).execute().body().string()).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A signed-up user with this nickname: [userId, accessToken]. */
    String[] user(String phone, String nickName) {
        JsonObject u = call("POST", "/session", "phone", phone, "password", "pw");
        // Only the two ids are kept; the rename below does not change them.
        String[] who = {u.get("userId").getAsString(), u.get("accessToken").getAsString()};
        call("PUT", "/updateUser", "userId", who[0], "accessToken", who[1], "nickName", nickName);
        return who;
    }

    /** The app's prefs hold this user as signed in, of this type ("3" is a guest). */
    static void login(String[] who, String type) {
        // The type is written as given, while the nickname is fixed and the photo empty for every
        // such login.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("userId", who[0]).putString("accessToken", who[1]).putString("type", type)
                .putString("nickName", "我").putString("photo", "").commit();
    }

    /** A live of this owner in this state; more: extra form fields (eventId, img, ...). */
    int live(String[] owner, int state, String title, String... more) {
        // The fixed fields go first and the extra pairs are copied after them, so more must hold
        // key-value pairs.
        String[] kv = {"userId", owner[0], "accessToken", owner[1], "state", "" + state, "title", title};
        String[] all = new String[kv.length + more.length];
        System.arraycopy(kv, 0, all, 0, kv.length);
        System.arraycopy(more, 0, all, kv.length, more.length);
        return call("POST", "/live", all).get("liveId").getAsInt();
    }

    /** An event: type 1 topic, 2 show. */
    int event(String[] owner, int type, String title) {
        return call("POST", "/addEvent", "userId", owner[0], "accessToken", owner[1], "eventType", "" + type,
                "eventTitle", title).get("eventId").getAsInt();
    }

    /** The live (or event) as the screens are handed it. */
    Live bean(int id, String[] reader) {
        // Gson maps the GET answer onto Live; the reader's userId is sent along as a query
        // parameter.
        return new Gson().fromJson(call("GET", "/live/" + id, "userId", reader[0]), Live.class);
    }

    void comment(String[] who, int state, int id, String text) {
        // State 0 names its target by liveId and every other state by eventId; for example,
        // comment(who, 1, 7, "hi") posts eventId=7.
        call("POST", "/criticism", "userId", who[0], "criticismContent", text, "criticismState", "" + state,
                state == 0 ? "liveId" : "eventId", "" + id);
    }

    /** The stored comments: state 0 of a live, 1 of a topic, 2 of a show. */
    JsonArray criticisms(int state, int id, String[] reader) {
        return call("GET", "/criticisms", "userId", reader[0], "criticismState", "" + state,
                state == 0 ? "liveId" : "eventId", "" + id).getAsJsonArray("criticisms");
    }

    JsonObject criticism(int state, int id, String[] reader, int index) {
        // Each array element wraps its comment under a "criticism" key; index counts from 0 in the
        // order the server returns them.
        return criticisms(state, id, reader).get(index).getAsJsonObject().getAsJsonObject("criticism");
    }

    static <T extends Activity> T open(Class<T> screen, Live live) {
        // The Live travels in the "live" extra, and the activity is built through its full setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("live", live);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A comment row as the list's adapter makes it (index counts comments, not the header). */
    static View row(ListView list, int index) {
        // Header views come first in the adapter, so comment i sits at position i + header count;
        // with one header, comment 0 is at position 1.
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }

    /** Taps the thumb-up of a comment row and lets its 200 ms delay pass. */
    static void thumbUp(ListView list, int index, int areaId) {
        row(list, index).findViewById(areaId).performClick();
        // Advances the main looper clock by 250 ms, past the 200 ms delay, so the delayed work
        // runs before the caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The next screen this one starts, once a network answer has started it. */
    static Intent awaitNext(Activity activity) {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it found; await stops at the first
        // non-null one.
        AppTest.await(() -> (started[0] = next(activity)) != null);
        return started[0];
    }
}
