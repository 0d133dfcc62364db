/*
 * Robolectric tests of the two-pane tablet layout, chosen by the sw600dp qualifier. A film bar
 * beside the lists shows the selected category's colour and the playing video's title above the
 * player fragment tagged FILM. One test goes forward into a video and back to the menu; the other
 * recreates the activity mid-playback and checks that lists, bar and player survive without new
 * service requests.
 */
package com.mellalin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mellalin.android.ui.MainActivity;
import com.mellalin.android.ui.VideoListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp")
public class DualPaneTest {

    static int barColor(MainActivity activity) {
        return ((ColorDrawable) activity.findViewById(R.id.film_category_color).getBackground()).getColor();
    }

    static String title(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.film_title)).getText().toString();
    }

    /**
     * Counts only requests whose path starts with /rest/, so the comparison covers service calls
     * and not other traffic through the portal.
     */
    static long serviceRequests() {
        return AppHost.portal().requests().stream().filter(path -> path.startsWith("/rest/")).count();
    }

    @Test
    public void filmBarFollowsCategoryAndVideoUntilTheMenu() {
        PlaybackTest.installYouTube();
        MainActivity activity = AppHost.startMain().get();
        // With nothing selected the bar shows the header_divider colour.
        int defaultColor = activity.getResources().getColor(R.color.header_divider);
        assertEquals(defaultColor, barColor(activity));
        // Unlike the phone layout, the tablet menu list has no banner header.
        assertEquals(0, ((ListView) activity.findViewById(R.id.category_list)).getHeaderViewsCount());

        // Second category, second playlist; the bar takes that category's colour as soon as it is
        // opened.
        ListView videos = BrowseTest.openPlaylist(activity, 1, 1);
        assertEquals(Color.parseColor("#1565C0"), barColor(activity));
        AppHost.clickItem(videos, 0);
        assertEquals("Die Startseite", title(activity));
        assertEquals("yZaB5678fgh", PlaybackTest.cuedVideo(activity));

        // Three backs lead from the playing video all the way to the menu, where the title is
        // emptied and the bar colour reset.
        for (int i = 0; i < 3; i++) {
            activity.onBackPressed();
            AppHost.idle();
        }
        assertEquals("", title(activity));
        assertEquals(defaultColor, barColor(activity));
        assertTrue(activity.findViewById(R.id.category_list) != null);
    }

    @Test
    public void rotationKeepsListsTitleBarAndPlayer() {
        PlaybackTest.installYouTube();
        ActivityController<MainActivity> controller = AppHost.startMain();
        ListView videos = BrowseTest.openPlaylist(controller.get(), 0, 0);
        AppHost.clickItem(videos, 0);
        // Recorded before recreate; an equal count afterwards shows the restored lists were not
        // fetched again.
        long requests = serviceRequests();
        Fragment player = controller.get().getSupportFragmentManager().findFragmentByTag("FILM");

        controller.recreate();
        AppHost.idle();
        MainActivity activity = controller.get();
        ListView restored = (ListView) activity.findViewById(R.id.video_list);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_container)
                instanceof VideoListFragment);
        assertEquals(2, restored.getAdapter().getCount());
        assertEquals(requests, serviceRequests());
        assertEquals("Das erste Projekt", title(activity));
        assertEquals(Color.parseColor("#2E7D32"), barColor(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.film_container).getVisibility());

        // The player initialized again is kept for the next video.
        Fragment restoredPlayer = activity.getSupportFragmentManager().findFragmentByTag("FILM");
        // Recreation builds a new player fragment under the same tag, and the later click must
        // reuse it rather than add another.
        assertNotSame(player, restoredPlayer);
        assertNotNull(ReflectionHelpers.getField(activity, "mYoutubePlayer"));
        AppHost.clickItem(restored, 1);
        assertSame(restoredPlayer, activity.getSupportFragmentManager().findFragmentByTag("FILM"));
        assertEquals("eFgH5678uvw", PlaybackTest.cuedVideo(activity));
    }
}
