/*
 * Robolectric tests that walk the phone layout from the category menu to a category's playlists
 * and a playlist's videos, against the stub portal that AppHost starts and proxies to. The static
 * helpers open lists by clicking rows and read text and image resources back out of row views; the
 * other test classes reuse openCategory and openPlaylist. The tests wait for list rows with
 * AppHost.waitUntil, because service answers arrive asynchronously on the main looper.
 */
package com.mellalin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.mellalin.android.model.Category;
import com.mellalin.android.ui.CategoryListFragment;
import com.mellalin.android.ui.MainActivity;
import com.mellalin.android.ui.PlaylistListFragment;
import com.mellalin.android.ui.VideoListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * Clicks the category at an adapter position, header row excluded, and returns the playlist
     * list that the click brings up.
     */
    static ListView openCategory(MainActivity activity, int position) {
        AppHost.clickItem((ListView) activity.findViewById(R.id.category_list), position);
        return (ListView) activity.findViewById(R.id.playlist_list);
    }

    /**
     * Chains openCategory with a click on the playlist at the given position and returns that
     * playlist's video list.
     */
    static ListView openPlaylist(MainActivity activity, int category, int playlist) {
        AppHost.clickItem(openCategory(activity, category), playlist);
        return (ListView) activity.findViewById(R.id.video_list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric's drawable shadow remembers the resource id a drawable was loaded from, which
     * tells which icon an ImageView shows.
     */
    static int imageResource(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void categoryShowsItsUnrestrictedPlaylistsUntilBack() {
        MainActivity activity = AppHost.startMain().get();
        ListView list = openCategory(activity, 0);

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_container)
                instanceof PlaylistListFragment);
        // Both rows must be laid out, not just counted, because the assertions below read the
        // child views.
        AppHost.waitUntil(() -> list.getChildCount() == 2);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Android", text(activity.findViewById(R.id.content_container), R.id.actionbar_title));
        assertEquals(Color.parseColor("#2E7D32"),
                ((ColorDrawable) activity.findViewById(R.id.category_color).getBackground()).getColor());

        View german = list.getChildAt(0);
        assertEquals("Android Grundlagen", text(german, R.id.playlist_name));
        assertEquals("2", text(german, R.id.playlist_count));
        assertEquals("Anna Berger", text(german, R.id.playlist_owner_name));
        // Flags are matched by drawable resource: the first playlist shows the de flag, the second
        // the en flag.
        assertEquals(R.drawable.de, imageResource(german, R.id.playlist_language));
        assertEquals(R.drawable.en, imageResource(list.getChildAt(1), R.id.playlist_language));

        // Back pops the playlist screen, and the menu list can be found again once the transaction
        // has run on the looper.
        activity.onBackPressed();
        AppHost.waitUntil(() -> activity.findViewById(R.id.category_list) != null);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_container)
                instanceof CategoryListFragment);
    }

    @Test
    public void playlistShowsItsVideosWithThumbnails() {
        MainActivity activity = AppHost.startMain().get();
        ListView list = openPlaylist(activity, 0, 0);

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_container)
                instanceof VideoListFragment);
        AppHost.waitUntil(() -> list.getChildCount() == 2);
        assertEquals("Das erste Projekt", text(list.getChildAt(0), R.id.video_name));
        assertEquals("Activities und Fragmente", text(list.getChildAt(1), R.id.video_name));

        NetworkImageView thumb = (NetworkImageView) list.getChildAt(0).findViewById(R.id.video_thumb);
        AppHost.waitUntil(() -> thumb.getDrawable() != null);
    }

    @Test
    public void unknownCategoryLeavesAnEmptyListWithoutIndicator() {
        MainActivity activity = AppHost.startMain().get();
        // A category made in code and passed straight to onCategorySelected, bypassing the menu
        // list.
        Category unknown = new Category();
        unknown.setId(99);
        unknown.setName("Unknown");
        unknown.setColor("#000000");

        activity.onCategorySelected(unknown);
        View indicator = activity.findViewById(R.id.content_container).findViewById(R.id.progressIndicator);
        // The indicator turning INVISIBLE signals that the request has finished, whatever its
        // outcome.
        AppHost.waitUntil(() -> indicator.getVisibility() == View.INVISIBLE);

        // The portal records every request path, which proves the request for id 99 was sent even
        // though no rows arrive.
        assertTrue(AppHost.portal().requests().contains("/rest/service/v1/category/99"));
        assertEquals(0, ((ListView) activity.findViewById(R.id.playlist_list)).getAdapter().getCount());
    }
}
