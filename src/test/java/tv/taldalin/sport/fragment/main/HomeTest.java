/*
 * Gives the home-screen tests a way to seed the replacement server directly over HTTP, to put a
 * signed-in user into the app's prefs, and to drive a fragment and its lists under Robolectric.
 * Every seeding helper goes through call, which encodes key/value pairs and parses the JSON
 * answer. user builds on call, and view and live take the object user returns, since they read its
 * userId and accessToken. Answers the app waits for are run by idling the main looper through
 * settle or idleFor.
 */
package tv.taldalin.sport.fragment.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import tv.taldalin.sport.AppTest;

/** What the home tests share: seeding the replacement server, a signed-in app, a host for one screen. */
public abstract class HomeTest extends AppTest {
    /**
     * One client serves every test; execute runs on the calling thread, so the server's answer is
     * complete before call returns.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    /** A request straight to the replacement server (as another user or the test would make it). */
    protected JsonObject call(String method, String path, String... kv) throws IOException {
        FormEncodingBuilder form = new FormEncodingBuilder();
        StringBuilder query = new StringBuilder();
        // kv holds key, value, key, value and so on; an odd count throws on kv[i + 1]. For GET
        // "/x" with ("a","1","b","x y") the query becomes ?a=1&b=x+y, since URLEncoder turns a
        // space into a plus.
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
            query.append(i == 0 ? "?" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // Both a form and a query are built, but only one is sent: GET and DELETE put the pairs in
        // the URL with no body, and any other method sends the form with no query.
        boolean bodyless = method.equals("GET") || method.equals("DELETE");
        Request request = new Request.Builder().url(server.url() + path + (bodyless ? query : ""))
                .method(method, bodyless ? null : form.build()).build();
        // The answer must be a JSON object; an array or an empty body makes the parser or
        // getAsJsonObject throw.
        return JsonParser.parseString(HTTP.newCall(request).execute().body().string()).getAsJsonObject();
    }

    /** A user signed in on the server, with a name and a photo address on the server. */
    protected JsonObject user(String phone) throws IOException {
        JsonObject u = call("POST", "/session", "phone", phone, "password", "pw");
        // The nickname and photo address are derived from the phone, so each seeded user is
        // distinct; for example, phone 13900000001 gets /files/photo-13900000001.png.
        JsonObject named = call("PUT", "/updateUser", "userId", s(u, "userId"), "accessToken", token(u),
                "nickName", "用户" + phone, "photo", server.url() + "/files/photo-" + phone + ".png");
        // The updateUser answer is what is returned, so the session's token is copied into it;
        // token(named) and signInApp both read that field.
        named.addProperty("accessToken", token(u));
        return named;
    }

    protected static String s(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    protected static String token(JsonObject u) {
        return u.get("accessToken").getAsString();
    }

    protected JsonObject view(JsonObject by, String title, String... more) throws IOException {
        // Every view starts with the creator's credentials, a title and two fixed options, and the
        // pairs in more follow them. view(u, "t", "a", "b") therefore sends twelve strings, which
        // is six pairs.
        String[] kv = {"userId", s(by, "userId"), "accessToken", token(by), "title", title, "optionFirst", "是", "optionLast", "否"};
        String[] all = new String[kv.length + more.length];
        System.arraycopy(kv, 0, all, 0, kv.length);
        System.arraycopy(more, 0, all, kv.length, more.length);
        return call("POST", "/view", all);
    }

    protected JsonObject live(JsonObject by, String title, int state, long reserved) throws IOException {
        return call("POST", "/live", "userId", s(by, "userId"), "accessToken", token(by), "title", title,
                "state", String.valueOf(state), "reserved", String.valueOf(reserved));
    }

    /** The app as this user left it after signing in. */
    protected static void signInApp(JsonObject u) {
        // commit writes synchronously, so a screen created after this call reads these values; the
        // object must carry photo, as the one from user does.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("userId", s(u, "userId")).putString("accessToken", token(u))
                .putString("photo", u.get("photo").getAsString()).putString("type", "1").commit();
    }

    protected static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // Runs the add at once, so the fragment's view exists when host returns.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity;
    }

    /** The user pulls the list down. */
    protected static void pull(SwipeRefreshLayout layout) throws Exception {
        // Reads the private listener by reflection and calls onRefresh directly, as a pull would.
        // The spinner's state is not touched, and a field with any other name throws
        // NoSuchFieldException.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }

    /** The user scrolls to the end of the list and lets go. */
    protected static void scrollToEnd(RecyclerView list) {
        // On an empty adapter the position is -1.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // settle(0) idles the looper so the jump is laid out before the one-pixel smooth scroll,
        // which gives scroll listeners an event at the end of the list.
        settle(0);
        list.smoothScrollBy(0, 1);
    }

    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle(0);
        // The holder is null until the position is laid out, hence the scroll and settle first; a
        // position with no holder fails here with a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lets answers that are not awaited for arrive (a refused request changes nothing one could wait on). */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The do-while idles at least once, so settle(0) still runs every task already queued.
        // With a longer time it keeps idling on the wall clock, so answers posted from network
        // threads during that span also run.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < end);
    }

    protected static void idleFor(long millis) {
        // Unlike settle, this advances the looper's own clock, so delayed posts due within the
        // span run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
