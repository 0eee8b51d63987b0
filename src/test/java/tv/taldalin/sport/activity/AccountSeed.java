/*
 * Helpers for account tests. call is the HTTP transport to the ReplacementServer, and user, get
 * and signInApp build on it to create, read back and sign in users. pickAndCrop walks the app's
 * image-pick flow through the selector and crop activities, and find locates a view by type.
 * pickAndCrop depends on order: the caller must already have started the selector for a result.
 * After that result is delivered, the caller is expected to start the cropper.
 */
package tv.taldalin.sport.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import gdg.ninja.croplib.CropImageActivity;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import replacement.ReplacementServer;

/** Account and VIP tests: users seeded over the server's HTTP API, the app signed in by its prefs, images picked. */
public final class AccountSeed {

    private AccountSeed() {
    }

    /** One request with form parameters k1, v1, ...; the answer's JSON (if it is) with its HTTP status as "_status". */
    public static JsonObject call(ReplacementServer server, String method, String path, String... kv) {
        try {
            StringBuilder form = new StringBuilder();
            // Pairs are read two at a time and an odd trailing key is ignored. Keys and values are
            // URL-encoded as UTF-8, with '&' between pairs.
            for (int i = 0; i + 1 < kv.length; i += 2) {
                form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(kv[i], "UTF-8")).append('=')
                        .append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            boolean get = method.equals("GET");
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path
                    + (get && form.length() > 0 ? "?" + form : "")).openConnection();
            c.setRequestMethod(method);
            if (!get) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = c.getResponseCode();
            // Refusals (400 and above) come from the error stream, so their body and status are
            // still returned rather than thrown.
            InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // A body that does not start with '{' becomes an empty object, so a caller can still
            // read _status, as the file check in the edit tests does.
            JsonObject o = body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
            o.addProperty("_status", status);
            return o;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A user signed in on the server (new for a new phone); nickName set when not null. */
    public static JsonObject user(ReplacementServer server, String phone, String nickName) {
        JsonObject u = call(server, "POST", "/session", "phone", phone, "password", "pw");
        // With a null nickName no update call is made, and the object holds only the session
        // answer's fields.
        if (nickName != null) {
            call(server, "PUT", "/updateUser", "userId", u.get("userId").getAsString(), "accessToken",
                    u.get("accessToken").getAsString(), "nickName", nickName);
            u.addProperty("nickName", nickName);
        }
        return u;
    }

    /** The user as the server shows it now. */
    public static JsonObject get(ReplacementServer server, JsonObject user) {
        // This is a GET, so userId travels as a query parameter.
        return call(server, "GET", "/user", "userId", user.get("userId").getAsString());
    }

    /** Stores the user in the app's "userInfo" prefs, as a sign-in does. */
    public static void signInApp(JsonObject u) {
        // Every key read here must be present in u, so u must carry the session answer's fields
        // plus nickName; a missing key throws a NullPointerException.
        prefs("userInfo").edit()
                .putString("userId", u.get("userId").getAsString())
                .putString("accessToken", u.get("accessToken").getAsString())
                .putString("commonUploadToken", u.get("commonUploadToken").getAsString())
                .putString("nickName", u.get("nickName").getAsString())
                .putString("photo", u.get("photo").getAsString())
                .putString("sign", u.get("sign").getAsString())
                .putString("type", "1")
                .commit();
    }

    public static SharedPreferences prefs(String file) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * The caller has just started the image selector for a result: a picture is put in the app's pictures folder,
     * picked in the selector replacement, cropped by the crop replacement, and each result handed back.
     */
    public static void pickAndCrop(Activity caller) throws IOException {
        // A small PNG is written to the app's pictures folder before the selector is built, so the
        // file is already there when the selector starts.
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "avatar.png"))) {
            out.write(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAYAAADED76LAAAAEklEQVR42mMwTjvzHx9mGBkKAJBamQFnN"
                    + "tdYAAAAAElFTkSuQmCC", Base64.DEFAULT));
        }
        ShadowActivity caller1 = shadowOf(caller);
        // Reads the intent-for-result the caller recorded; the shadow only records it and does not
        // launch it.
        ShadowActivity.IntentForResult pick = caller1.getNextStartedActivityForResult();
        MultiImageSelectorActivity selector = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick.intent)
                .setup().get();
        GridView grid = find(selector.getWindow().getDecorView(), GridView.class);
        // Clicks the item at position 1, using a view the adapter makes on demand for that
        // position.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        // Feeds the selector's result code and data to the caller as its activity result; the
        // caller is expected to start the cropper from there.
        caller1.receiveResult(pick.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());

        // Reads the caller's second request for a result, which must be the crop request that
        // followed the selection.
        ShadowActivity.IntentForResult crop = caller1.getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // The cropper gets no input after setup, and whatever result it set during setup is
        // returned to the caller.
        caller1.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /**
     * Searches depth-first in pre-order and returns the first view of the given type, the root
     * included, or null when there is none.
     */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
