/*
 * Prepares data on the ReplacementServer through plain HttpURLConnection calls and copies a user's
 * session into the app's prefs. call is the single transport: user signs a user in and then
 * renames them, and tip posts a payment. signInApp writes the prefs fields listed in its body. The
 * JsonObject that user returns carries the session answer plus nickName, and every other helper
 * reads its keys from it.
 */
package tv.taldalin.sport;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import replacement.ReplacementServer;

/** Seeds the replacement server through its HTTP API for the wallet and vote tests, and signs the app in. */
public final class WalletVoteSeed {

    private WalletVoteSeed() {
    }

    /** One request with form parameters k1, v1, k2, v2 ...; the answer's JSON (empty when it is not JSON) with its HTTP status as "_status". */
    public static JsonObject call(ReplacementServer server, String method, String path, String... kv) {
        try {
            StringBuilder form = new StringBuilder();
            // Arguments are read in pairs, and an odd trailing key is ignored; for example, kv =
            // {a, 1, b} gives the form a=1. Keys and values are URL-encoded as UTF-8.
            for (int i = 0; i + 1 < kv.length; i += 2) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(kv[i], "UTF-8")).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            boolean get = method.equals("GET");
            // GET sends the form as the query string; every other method sends it as a urlencoded
            // body.
            URL url = new URL(server.url() + path + (get && form.length() > 0 ? "?" + form : ""));
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod(method);
            if (!get) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = c.getResponseCode();
            // Statuses of 400 and above are read from the error stream, so a refused request still
            // returns its body and status instead of throwing.
            InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Only bodies starting with '{' are parsed. Anything else yields an empty object,
            // which still gets _status.
            JsonObject o = body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
            o.addProperty("_status", status);
            return o;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A user signed in on the server (made on first use of the phone), with nickName set. */
    public static JsonObject user(ReplacementServer server, String phone, String nickName) {
        // The session answer supplies the userId and accessToken that the update call must
        // present.
        JsonObject u = call(server, "POST", "/session", "phone", phone, "password", "pw");
        call(server, "PUT", "/updateUser", "userId", id(u), "accessToken", u.get("accessToken").getAsString(),
                "nickName", nickName);
        // The session answer was read before the rename, so the local object is given the new
        // nickName by hand.
        u.addProperty("nickName", nickName);
        return u;
    }

    public static String id(JsonObject user) {
        return user.get("userId").getAsString();
    }

    public static String token(JsonObject user) {
        return user.get("accessToken").getAsString();
    }

    /** Stores the user in the app's preferences as a sign-in does. */
    public static void signInApp(JsonObject user) {
        // commit writes synchronously, so the prefs hold the user before any activity the caller
        // builds next reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("userId", id(user))
                .putString("accessToken", token(user))
                .putString("commonUploadToken", user.get("commonUploadToken").getAsString())
                .putString("nickName", user.get("nickName").getAsString())
                .putString("type", "1")
                .commit();
    }

    /** payer tips host this much (fen), as PayMethod records a paid reward. */
    public static void tip(ReplacementServer server, JsonObject payer, JsonObject host, int fen) {
        JsonObject r = call(server, "POST", "/pay", "userId", id(payer), "accessToken", token(payer),
                "toUserId", id(host), "money", "" + fen, "nickName", payer.get("nickName").getAsString());
        // Any status other than 201 fails the test, reporting the whole answer including _status.
        if (r.get("_status").getAsInt() != 201) throw new AssertionError(r);
    }
}
