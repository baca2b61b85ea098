/*
 * Base class of the UI tests. Class setup points OnlineTranslator at a local StubServer through
 * the translator.server property. The helpers start MainActivity, drive its views and wait for
 * work running on other threads.
 */
package com.altefen.translator.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import core.Ids;
import stubserver.StubServer;

/** Starts the stub server once, and MainActivity as the launcher would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static String server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Only the first class to run starts the server; later classes reuse its address, while
        // the property is set again each time.
        if (server == null) {
            server = "http://127.0.0.1:" + StubServer.start(0, "1.0").getAddress().getPort();
        }
        System.setProperty("translator.server", server);
    }

    static ActivityController<MainActivity> controller;

    static MainActivity start(Intent intent) {
        // setup takes the activity through create, start and resume until it is visible, as a
        // launch would.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    static MainActivity start() {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    /** Runs the main looper, its clock going on, until the condition holds; the workers go on too. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Twenty seconds of wall time. Each pass advances the paused main looper by 50 ms so that
        // posted and delayed tasks run, then sleeps 20 ms so worker threads make progress.
        long end = System.currentTimeMillis() + 20000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        // One last check after the deadline, so a condition that turned true during the final
        // sleep still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Chooses a drawer entry. */
    static void select(MainActivity activity, int itemId) {
        NavigationView navigation = activity.findViewById(Ids.navView);
        // Calls the activity's handler with the drawer's menu item directly, without opening the
        // drawer.
        activity.onNavigationItemSelected(navigation.getMenu().findItem(itemId));
    }
}
