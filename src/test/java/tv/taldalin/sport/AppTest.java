/*
 * Base for Robolectric tests that talk to a ReplacementServer. Before each test it clears
 * AVIMClient state, starts the server on port 0 and puts its URL in the OkHttpUtil.SERVER system
 * property. After each test it stops the server and releases the media player. await polls a
 * condition while draining the main looper.
 */
package tv.taldalin.sport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import com.avos.avoscloud.im.v2.AVIMClient;

import replacement.ReplacementServer;
import tv.taldalin.sport.mediaplayer.MediaHelp;
import tv.taldalin.sport.utils.OkHttpUtil;

/** Each test gets the replacement server on a free loopback port, and the app pointed at it; shared state is reset. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ReplacementServer server;

    @Before
    public void startServer() {
        AVIMClient.resetAll();
        // Port 0 lets the system pick a free port; url() then reports the one actually bound.
        server = new ReplacementServer().start(0);
        System.setProperty(OkHttpUtil.SERVER, server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        MediaHelp.releasePlayer();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void await(BooleanSupplier condition) {
        // Gives up after ten seconds. Each round idles the main looper, checks the condition, then
        // sleeps 10 ms so that work on other threads can post its results.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
