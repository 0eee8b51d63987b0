/*
 * Checks that ImageBrowserActivity loads an uploaded image by URL and closes on a tap. post sends
 * a raw body to the test server and returns the reply text. The test uses it to get a token and to
 * upload a small PNG under a key, then opens the browser on a URL ending in that key and waits for
 * Picasso to set the drawable.
 */
package tv.taldalin.sport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import tv.taldalin.sport.AppTest;
import tv.taldalin.sport.R;

public class ImageBrowserActivityTest extends AppTest {

    private String post(String path, byte[] body, String type) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // The \A delimiter makes the whole stream one token; an empty reply gives an empty
            // string.
            return s.hasNext() ? s.next() : "";
        }
    }

    @Test
    public void anUploadedImageIsShownFromItsImageHostAndATapCloses() throws Exception {
        // A type-3 session is opened only for its accessToken, which the upload takes as a query
        // parameter.
        String token = new JSONObject(post("/session", "type=3".getBytes(), "application/x-www-form-urlencoded")).getString("accessToken");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 6 bitmap; the width checked below shows the displayed drawable is this upload.
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        post("/upload?key=picture1&token=" + token, png.toByteArray(), "application/octet-stream");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageBrowserActivity.class)
                .putExtra("image_url", "http://images.example/picture1");
        ImageBrowserActivity browser = Robolectric.buildActivity(ImageBrowserActivity.class, intent).setup().get();
        ImageView image = (ImageView) browser.findViewById(R.id.img_browser);
        // Picasso hands finished images over in batches after a delay on its own looper: let the clock run
        await(() -> {
            // Each poll advances the main looper's clock by 50 ms so a delayed batch can run
            // before the drawable is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return image.getDrawable() != null;
        });
        assertEquals(8, image.getDrawable().getIntrinsicWidth());
        image.performClick();
        assertTrue(browser.isFinishing());
    }
}
