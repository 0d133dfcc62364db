package com.mellalin.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.mellalin.android.ui.MainActivity;

import example.portal.PortalServer;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as its host does, on the portal replacement's data: the replacement runs once per
 * JVM and every plain http request of the app is sent to it.
 */
public final class AppHost {
    private static PortalServer sPortal;

    private AppHost() {
    }

    /**
     * Synchronized so that tests on several threads still share one server.
     */
    public static synchronized PortalServer portal() {
        if (sPortal == null) {
            try {
                sPortal = new PortalServer(new File("stubs/portal"));
                sPortal.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // Requests are routed only once the server has started, so the app never reaches the
            // real portal.
            sPortal.useAsProxy();
        }
        return sPortal;
    }

    /**
     * Launches MainActivity after Robolectric has created the manifest's application.
     */
    public static ActivityController<MainActivity> startMain() {
        // The server must be up before setup, because setup runs onCreate through onResume, which
        // may already request data.
        portal();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds. Its clock moves on
     * with the real one, so delayed posts (the image loader batches its answers) run too.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // idleFor moves the looper clock 20 ms on. The real sleep then gives network threads
            // time to post their answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Clicks the list row for the adapter item at the given position, once the list holds it.
     */
    public static void clickItem(ListView list, int position) {
        // Header views come before the adapter items in the list's positions. With one header,
        // item 0 is row 1.
        int row = position + list.getHeaderViewsCount();
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
        // getChildAt counts only the children on screen, so the first visible position is
        // subtracted. The row also serves as the id.
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
        // Runs the work the click posts, such as fragment transactions, before the caller asserts.
        idle();
    }
}
