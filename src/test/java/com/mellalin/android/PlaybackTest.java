/*
 * Robolectric tests of what selecting a video or playlist does on the phone layout. YouTube videos
 * are cued in a player fragment tagged FILM and marked as watched, player failures and restricted
 * playlists show dialogs, and Channel9 videos open Channel9Activity with a VideoView.
 * installYouTube and cuedVideo are shared with DualPaneTest, and ReflectionHelpers reaches private
 * activity members to force failure results and check the stored player.
 */
package com.mellalin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.mellalin.android.application.ApplicationContext;
import com.mellalin.android.model.Category;
import com.mellalin.android.model.Playlist;
import com.mellalin.android.model.Status;
import com.mellalin.android.ui.CategoryListFragment;
import com.mellalin.android.ui.Channel9Activity;
import com.mellalin.android.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /**
     * Registers a package named like the YouTube app in the shadow package manager; without it the
     * player setup fails with SERVICE_MISSING, as missingYouTubeAppOffersItsStorePage expects.
     */
    static void installYouTube() {
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(youtube);
    }

    /**
     * Reads the cued video code as the text of the first child of the FILM fragment's view.
     */
    static String cuedVideo(MainActivity activity) {
        Fragment film = activity.getSupportFragmentManager().findFragmentByTag("FILM");
        return ((TextView) ((ViewGroup) film.getView()).getChildAt(0)).getText().toString();
    }

    @Test
    public void youTubeVideoIsWatchedAndCuedUntilBack() {
        installYouTube();
        MainActivity activity = AppHost.startMain().get();
        ListView list = BrowseTest.openPlaylist(activity, 0, 0);
        AppHost.waitUntil(() -> list.getChildCount() == 2);
        // An unwatched video shows the arrow_play icon.
        assertEquals(R.drawable.arrow_play, BrowseTest.imageResource(list.getChildAt(0), R.id.video_list_arrow_icon));

        AppHost.clickItem(list, 0);
        // Playing the first video sets the boolean app setting keyed "101" and switches its arrow
        // to arrow_played in the same list.
        assertTrue(ApplicationContext.getBooleanAppSetting("101", false));
        assertEquals(R.drawable.arrow_played, BrowseTest.imageResource(list.getChildAt(0), R.id.video_list_arrow_icon));
        View film = activity.findViewById(R.id.film_container);
        assertEquals(View.VISIBLE, film.getVisibility());
        assertEquals("aBcD1234xyz", cuedVideo(activity));

        // The second click must cue into the same player fragment instead of replacing it.
        Fragment player = activity.getSupportFragmentManager().findFragmentByTag("FILM");
        AppHost.clickItem(list, 1);
        assertSame(player, activity.getSupportFragmentManager().findFragmentByTag("FILM"));
        assertEquals("eFgH5678uvw", cuedVideo(activity));

        // The first back only closes the player: the FILM fragment is removed, its container set
        // to GONE and the activity's player reference cleared, while the video list stays.
        activity.onBackPressed();
        AppHost.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("FILM") == null);
        assertEquals(View.GONE, film.getVisibility());
        assertNull(ReflectionHelpers.getField(activity, "mYoutubePlayer"));

        // The list built again keeps both marks.
        activity.onBackPressed();
        // The reopened list is a new view, so the played arrows on both rows come from what was
        // stored when each video was clicked.
        AppHost.clickItem((ListView) activity.findViewById(R.id.playlist_list), 0);
        ListView rebuilt = (ListView) activity.findViewById(R.id.video_list);
        AppHost.waitUntil(() -> rebuilt.getChildCount() == 2);
        assertEquals(R.drawable.arrow_played, BrowseTest.imageResource(rebuilt.getChildAt(0), R.id.video_list_arrow_icon));
        assertEquals(R.drawable.arrow_played, BrowseTest.imageResource(rebuilt.getChildAt(1), R.id.video_list_arrow_icon));
    }

    @Test
    public void missingYouTubeAppOffersItsStorePage() {
        MainActivity activity = AppHost.startMain().get();
        ListView list = BrowseTest.openPlaylist(activity, 0, 0);
        AppHost.clickItem(list, 0);

        // With no YouTube package installed, the click shows an AlertDialog titled with the
        // app-missing text followed by the result's name.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.yt_error_app_missing_title) + "SERVICE_MISSING",
                shadowOf(dialog).getTitle().toString());
        // The positive button opens the YouTube app's store page through a market URI, and the
        // FILM fragment goes away.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("FILM") == null);
        assertEquals("market://details?id=com.google.android.youtube",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void otherPlayerFailuresShowTheirDialog() {
        MainActivity activity = AppHost.startMain().get();
        // Each row holds a failure result, the title resource its dialog starts with, and the
        // store URI the positive button must open, or null when it opens none.
        Object[][] cases = {
                {YouTubeInitializationResult.SERVICE_VERSION_UPDATE_REQUIRED, R.string.yt_error_app_outdated_title,
                        "market://details?id=com.google.android.youtube"},
                {YouTubeInitializationResult.CLIENT_LIBRARY_UPDATE_REQUIRED, R.string.yt_error_library_update_title,
                        "market://details?id=com.mellalin.android"},
                {YouTubeInitializationResult.NETWORK_ERROR, R.string.yt_error_network_title, null},
        };
        for (Object[] c : cases) {
            YouTubeInitializationResult result = (YouTubeInitializationResult) c[0];
            // The failure handler is private, so reflection calls it with each result directly
            // instead of setting up a failing player.
            ReflectionHelpers.callInstanceMethod(activity, "onYoutubeInitializationFailure",
                    ClassParameter.from(YouTubeInitializationResult.class, result));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(activity.getString((Integer) c[1]) + result, shadowOf(dialog).getTitle().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AppHost.idle();
            // getNextStartedActivity removes the intent it returns, so each case sees only what
            // its own button started; for NETWORK_ERROR it is null.
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(c[2], store == null ? null : store.getDataString());
        }
    }

    @Test
    public void restrictedPlaylistShowsItsDialogInstead() {
        MainActivity activity = AppHost.startMain().get();
        // Each row switches one flag off, in the order embeddable, errorless, playable used by the
        // setters below, and titles holds the dialog expected for that row.
        boolean[][] statuses = {{false, true, true}, {true, false, true}, {true, true, false}};
        int[] titles = {R.string.playlist_error_mobile_not_allowed_title,
                R.string.playlist_error_mobile_error_title, R.string.playlist_error_mobile_unplayable_title};
        for (int i = 0; i < statuses.length; i++) {
            Status status = new Status();
            status.setEmbeddable(statuses[i][0]);
            status.setErrorless(statuses[i][1]);
            status.setPlayable(statuses[i][2]);
            Playlist playlist = new Playlist();
            playlist.setStatus(status);

            // A bare Category and a Playlist holding only a status are enough to reach the dialog,
            // and the content stays on the category menu.
            activity.onPlaylistSelected(new Category(), playlist);
            AppHost.idle();
            assertEquals(activity.getString(titles[i]), shadowOf(ShadowDialog.getLatestDialog()).getTitle());
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_container)
                    instanceof CategoryListFragment);
        }
    }

    @Test
    public void channel9VideoPlaysInItsOwnScreen() {
        MainActivity main = AppHost.startMain().get();
        // The first playlist of the second category is a Channel9 one: the click starts
        // Channel9Activity and no FILM fragment is added.
        ListView list = BrowseTest.openPlaylist(main, 1, 0);
        AppHost.clickItem(list, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Channel9Activity.class.getName(), intent.getComponent().getClassName());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("FILM"));

        // The started intent is replayed into a separately built Channel9Activity, which plays the
        // video's download URL.
        ActivityController<Channel9Activity> controller = Robolectric.buildActivity(Channel9Activity.class, intent).setup();
        ShadowVideoView video = shadowOf((VideoView) controller.get().findViewById(R.id.surface_view));
        assertEquals("http://www.service.example/media/201.mp4", video.getVideoURIString());
        // A ProgressDialog stays up while the video buffers; onPrepared dismisses it and starts
        // playback.
        Dialog buffering = ShadowDialog.getLatestDialog();
        assertTrue(buffering instanceof ProgressDialog && buffering.isShowing());
        assertEquals("Building Apps", shadowOf(buffering).getTitle());

        video.getOnPreparedListener().onPrepared(null);
        assertFalse(buffering.isShowing());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Pause and resume keep the position.
        VideoView view = (VideoView) controller.get().findViewById(R.id.surface_view);
        // Seeking to 0 while paused and then finding 4200 after resume shows that the position
        // saved on pause is sought again on resume.
        view.seekTo(4200);
        controller.pause();
        view.seekTo(0);
        controller.resume();
        assertEquals(4200, view.getCurrentPosition());

        // Rotation sets the player up again, at the same video and position.
        controller.recreate();
        // After recreate the new VideoView gets the same URI and the saved 4200 ms position.
        VideoView again = (VideoView) controller.get().findViewById(R.id.surface_view);
        assertEquals("http://www.service.example/media/201.mp4", shadowOf(again).getVideoURIString());
        assertEquals(4200, again.getCurrentPosition());

        // A playback error shows the ch9_video_error toast and finishes the activity.
        shadowOf(again).getOnErrorListener().onError(null, 1, 0);
        assertEquals(main.getString(R.string.ch9_video_error), ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());
    }
}
