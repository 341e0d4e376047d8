/*
 * Each test gets its own server on a free port, started in @Before and stopped in @After. start
 * points the app's static feed and icon addresses at that server and reports mobile and Wi-Fi as
 * connected, so the app's network checks pass. The static helpers advance the main looper by hand:
 * waitFor polls until an asynchronous result lands, backClosesTheOpenMenu checks a slide-in menu,
 * and next turns a recorded start intent into a set-up activity.
 */
package it.dortelio.tecnoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import publisher.PublisherServer;

/**
 * Does the host's part for a run of the app under Robolectric: named, connected networks and the
 * publisher stand-in, with the app's addresses pointed at it. Tests extend it.
 */
public abstract class Host {

    /**
     * Replaced for each test; subclasses read its requested list to see which paths the app
     * fetched.
     */
    protected PublisherServer publisher;

    @Before
    public void startHost() throws IOException {
        publisher = start(0);
    }

    @After
    public void stopHost() {
        publisher.stop();
    }

    public static PublisherServer start(int port) throws IOException {
        PublisherServer server = new PublisherServer(port);
        // These are static fields, so every later request in the run uses this server until the
        // next start overwrites them.
        Utility.LINK_SOURCE = server.address() + "app/source.json";
        Utility.LINK_ICON = server.address() + "app/icon/";
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, connected(ConnectivityManager.TYPE_MOBILE, "MOBILE"));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, connected(ConnectivityManager.TYPE_WIFI, "WIFI"));
        return server;
    }

    private static NetworkInfo connected(int type, String name) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, true);
        // ShadowNetworkInfo.newInstance takes no type name, so the name is written into
        // NetworkInfo's private field by reflection.
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }

    /** Runs the main looper, where Volley delivers, until done holds or 10 s pass. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each pass first drains queued main-looper work, so Volley's responses get delivered, and
        // then tests the condition; the 20 ms sleep gives the network threads time between passes.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
        }
        // One last check after the deadline lets a condition met during the final sleep still
        // pass; otherwise the test fails with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Opens the side menu with its button; back then closes it, and the screen stays. */
    public static void backClosesTheOpenMenu(Activity screen, int button, int slider) {
        screen.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.findViewById(slider).getTranslationX() < 0);
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, screen.findViewById(slider).getTranslationX(), 0f);
        assertFalse(screen.isFinishing());
    }

    /** Opens the activity that from started last, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the queue, so each start can be taken
        // once; if nothing was started, the intent is null and getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
