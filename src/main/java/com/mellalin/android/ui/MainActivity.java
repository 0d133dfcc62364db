/*
 * Runs the app's main screen, which has a content pane that steps from categories to playlists to
 * videos and a film pane that holds a YouTube player. Each selection arrives through a listener
 * callback and pushes a fragment replacement onto the back stack. Choosing a video either cues it
 * on the live player or adds a player fragment and initializes it first. A back press pops the
 * stack, releases the player and hides the film pane. The video title, bar colour and film pane
 * visibility live in fields that are saved and restored when the activity is recreated. A device
 * shake, detected only while the activity is resumed, shows a dialog, and a failed player start
 * shows an error dialog, some of whose buttons open store pages.
 */
package com.mellalin.android.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer.OnInitializedListener;
import com.google.android.youtube.player.YouTubePlayer.Provider;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.mellalin.android.R;
import com.mellalin.android.model.Category;
import com.mellalin.android.model.Playlist;
import com.mellalin.android.model.Video;

import roboguice.activity.RoboFragmentActivity;
import roboguice.util.Ln;

/**
 * Acts as the selection listener for the category, playlist and video lists, and puts each list
 * into content_container under the tag "CONTENT", so each new list replaces the one before it.
 */
public class MainActivity extends RoboFragmentActivity implements CategoryListFragment.OnCategorySelectedListener,
        PlaylistListFragment.OnPlaylistSelectedListener, VideoListFragment.OnVideoSelectedListener {

    public static final String TAG = MainActivity.class.getSimpleName();
    /**
     * These are the Bundle keys used by onSaveInstanceState and read back in onCreate.
     */
    private static final String ARG_VIDEO_TITLE = "ARG_VIDEO_TITLE";
    private static final String ARG_MENU_TITLE = "ARG_MENU_TITLE";
    private static final String ARG_CATEGORY_COLOUR = "ARG_CATEGORY_COLOUR";
    private static final String ARG_YOUTUBE_CONTAINER_VISIBILITY = "ARG_YOUTUBE_CONTAINER_VISIBILITY";
    /**
     * onCreate always sets it, so onSaveInstanceState stores it whatever its value; opaque white
     * is -1 too.
     */
    private int mCategoryColor = -1;
    /**
     * Set by onYoutubeInitializationFailure and dismissed and cleared in onStop.
     */
    private AlertDialog mYouTubeAlertDialog;
    /**
     * A non-null dialog that is still showing stops a repeated shake from opening a second dialog;
     * onStop clears it.
     */
    private AlertDialog mEasterEggDialog;
    /**
     * setVideoTitle turns null or empty input into "", so after onCreate this is never null.
     */
    private String mVideoTitle;
    /**
     * Holds a View visibility constant. It starts at 0, the value of View.VISIBLE, and changes
     * only through setYouTubeFilmContainerVisibility or a restore in onCreate.
     */
    private int mYouTubeFilmContainerVisibility;
    /**
     * All three stay null when the device has no sensor service or no accelerometer.
     */
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private ShakeDetector mShakeDetector;
    /**
     * Non-null means a player is live. The init callbacks set it, and onBackPressed releases it
     * and sets it back to null.
     */
    protected YouTubePlayer mYoutubePlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that the inflated layout uses it.
        setTheme(R.style.MellaLinThemeNoBG);
        setContentView(R.layout.main);

        //Shake detection for the easter egg dialog
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // The shake detector is built only when both the sensor service and an accelerometer
        // exist.
        if (mSensorManager != null) {
            mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (mAccelerometer != null) {
                mShakeDetector = new ShakeDetector(new OnShakeListener() {
                    @Override
                    public void onShake() {
                        // A dialog is built only when none is showing, so a run of shakes shows
                        // just one.
                        if (mEasterEggDialog == null || !mEasterEggDialog.isShowing()) {
                            mEasterEggDialog =
                                    new AlertDialog.Builder(MainActivity.this)
                                            .setMessage(
                                                    getResources().getString(R.string.easteregg_msg))
                                            .setTitle(
                                                    getResources()
                                                            .getString(R.string.easteregg_title))
                                            .setNeutralButton(android.R.string.ok,
                                                    new OnClickListener() {
                                                        // The body is empty because the AlertDialog button
                                                        // closes the dialog on its own.
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int whichButton) {
                                                        }
                                                    }
                                            )
                                            .show();
                        }
                    }
                });
            }
        }

        final FragmentManager fm = getSupportFragmentManager();
        // On a fresh start only the category list is added. On recreation the fragment manager
        // brings the fragments back by itself, so this code restores only the fields and the film
        // pane.
        if (savedInstanceState == null) {
            //Lets add the Menu
            CategoryListFragment menuFragment = new CategoryListFragment();

            //Default bar colour
            mCategoryColor = getResources().getColor(R.color.header_divider);

            //Add the Fragment
            fm.beginTransaction().replace(R.id.content_container, menuFragment, "CONTENT").commit();

        } else {
            //Set restored title
            if (savedInstanceState.containsKey(ARG_VIDEO_TITLE)) {
                // Example: a title saved as "Intro" comes back here. A missing key falls back to
                // "", the same value setVideoTitle would use.
                mVideoTitle = savedInstanceState.getString(ARG_VIDEO_TITLE);
            } else {
                mVideoTitle = "";
            }

            if (savedInstanceState.containsKey(ARG_CATEGORY_COLOUR)) {
                mCategoryColor = savedInstanceState.getInt(ARG_CATEGORY_COLOUR);
            } else {
                mCategoryColor = getResources().getColor(R.color.header_divider);
            }

            //Set restored YouTube section visibility
            if (savedInstanceState.containsKey(ARG_YOUTUBE_CONTAINER_VISIBILITY)) {
                // If the key is missing, the field keeps 0, which is View.VISIBLE.
                mYouTubeFilmContainerVisibility =
                        savedInstanceState.getInt(ARG_YOUTUBE_CONTAINER_VISIBILITY);
            }

            //Set restored YouTube player state
            YouTubePlayerSupportFragment filmFragment = (YouTubePlayerSupportFragment) fm.
                    findFragmentByTag("FILM");
            // The pane and player come back only when a "FILM" fragment was restored and the pane
            // was saved as visible. In every other case the pane is made INVISIBLE without
            // changing the field.
            if (filmFragment != null && mYouTubeFilmContainerVisibility == View.VISIBLE) {
                //Make fragment container visible
                findViewById(R.id.film_container).setVisibility(View.VISIBLE);

                //add fragment to UI
                fm.beginTransaction().replace(R.id.film_container, filmFragment, "FILM")
                        .commit();

                // A restored fragment needs a new initialize call. On success only the player is
                // stored and no video is cued, so mYoutubePlayer stays null until the callback
                // runs.
                filmFragment.initialize("YOUR_YOUTUBE_DEVELOPER_KEY", new OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(Provider provider,
                            YouTubePlayer player, boolean wasRestored) {
                        mYoutubePlayer = player;
                    }

                    @Override
                    public void onInitializationFailure(Provider provider,
                            YouTubeInitializationResult result) {
                        onYoutubeInitializationFailure(result);
                    }
                });
            } else {
                findViewById(R.id.film_container).setVisibility(View.INVISIBLE);
            }

        }

        //Set video title
        setVideoTitle(mVideoTitle);

        //Set colour of the bar
        setFilmCategoryBarColor(mCategoryColor);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        //Save the current title
        TextView titleView = (TextView) findViewById(R.id.film_title);
        if (titleView != null) {
            // The Bundle may hold this entry; onCreate does not read it back.
            outState.putCharSequence(ARG_MENU_TITLE, titleView.getText());
        }

        //Save the bar coulour
        outState.putInt(ARG_CATEGORY_COLOUR, mCategoryColor);

        //Save the video title
        if (mVideoTitle != null) {
            outState.putString(ARG_VIDEO_TITLE, mVideoTitle);
        }

        //Save video container visibility
        if (mYouTubeFilmContainerVisibility == View.GONE
                || mYouTubeFilmContainerVisibility == View.VISIBLE) {
            outState.putInt(ARG_YOUTUBE_CONTAINER_VISIBILITY, mYouTubeFilmContainerVisibility);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The detector is handed in as the SensorEventListener. It is registered at UI rate while
        // the activity is resumed and removed in onPause.
        mSensorManager.registerListener(mShakeDetector, mAccelerometer,
                SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        // Unregister the shake detector onPause
        mSensorManager.unregisterListener(mShakeDetector);
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both dialogs are dismissed and set to null, so a later shake or failure builds a new
        // dialog.
        if (mYouTubeAlertDialog != null) {
            mYouTubeAlertDialog.dismiss();
            mYouTubeAlertDialog = null;
        }
        if (mEasterEggDialog != null) {
            mEasterEggDialog.dismiss();
            mEasterEggDialog = null;
        }
        System.gc();
    }

    @Override
    public void onBackPressed() {
        // super handles the back press first. The film cleanup below then runs on every back
        // press, even when the entry that was popped was a list.
        super.onBackPressed();

        //Hide video
        View filmContainer = findViewById(R.id.film_container);
        if (filmContainer != null) {
            //Release player
            if (mYoutubePlayer != null) {
                // The player is released and set to null, so the next onVideoSelected builds and
                // initializes a new player fragment instead of cueing on the released one.
                mYoutubePlayer.release();
                mYoutubePlayer = null;
            }

            //Reset video title
            TextView titleView = (TextView) findViewById(R.id.film_title);
            if (titleView != null) {
                titleView.setText("");
            }
            // GONE goes through the setter, so the hidden state is saved and onCreate will not
            // re-show the pane.
            setYouTubeFilmContainerVisibility(filmContainer, View.GONE);
            setVideoTitle("");
        }

        //Nothing left on the back stack
        FragmentManager fm = getSupportFragmentManager();
        // The count is read after super has handled the back press. Example: the category list
        // plus one playlist list is one entry, so backing out of it gives 0 and the bar goes back
        // to the default colour.
        if (fm.getBackStackEntryCount() == 0) {
            //Reset bar
            setFilmCategoryBarColor(getResources().getColor(R.color.header_divider));
        }
    }

    /**
     * The field and the view are always changed together so that the saved state matches what is
     * on screen.
     */
    private void setYouTubeFilmContainerVisibility(View filmContainer, int visibility) {
        this.mYouTubeFilmContainerVisibility = visibility;
        filmContainer.setVisibility(visibility);
    }

    /**
     * The colour is always stored for saving, but it is painted only in the dual-pane layout,
     * which is the only one with a film_category_color view.
     */
    private void setFilmCategoryBarColor(int color) {
        //Save
        this.mCategoryColor = color;

        //Apply it
        if (getResources().getBoolean(R.bool.dual_pane)) {
            View filmColourView = findViewById(
                    R.id.film_category_color);
            if (filmColourView != null) {
                filmColourView.setBackgroundColor(color);
            } else {
                Ln.d("No filmbar found");
            }
        }
    }

    @Override
    public void onCategorySelected(Category category) {
        if (category != null) {
            // Color.parseColor takes strings such as "#RRGGBB". An unparsable colour string throws
            // IllegalArgumentException before any fragment change happens.
            setFilmCategoryBarColor(Color.parseColor(category.getColor()));

            PlaylistListFragment f = PlaylistListFragment.newInstance(category);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content_container, f, "CONTENT");

            // The open transition is used only in the single-pane layout, where the new list
            // covers the old one.
            if (!getResources().getBoolean(R.bool.dual_pane)) {
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            }
            // The back-stack entry lets back return to the category list, and onBackPressed resets
            // the bar when the count reaches 0.
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    @Override
    public void onPlaylistSelected(Category category, Playlist playlist) {
        if (category != null && playlist != null) {

            //Prepare error messages for different playlist restrictions
            String errorTitle = null;
            String errorMessage = null;
            // The checks run in order and the first failing one picks the message. Example: a
            // playlist that is neither embeddable nor playable gets the "not allowed" texts.
            if (!playlist.getStatus().isEmbeddable()) {
                errorTitle = getString(R.string.playlist_error_mobile_not_allowed_title);
                errorMessage = getString(R.string.playlist_error_mobile_not_allowed_msg);
            } else if (!playlist.getStatus().isErrorless()) {
                errorTitle = getString(R.string.playlist_error_mobile_error_title);
                errorMessage = getString(R.string.playlist_error_mobile_error_msg);
            } else if (!playlist.getStatus().isPlayable()) {
                errorTitle = getString(R.string.playlist_error_mobile_unplayable_title);
                errorMessage = getString(R.string.playlist_error_mobile_unplayable_msg);
            }

            //Show error message
            if (errorMessage != null && errorTitle != null) {
                new AlertDialog.Builder(this)
                        .setTitle(errorTitle)
                        .setMessage(errorMessage)
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            } else {
                //Load playlist
                VideoListFragment f = VideoListFragment.newInstance(category, playlist);

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.content_container, f, "CONTENT");

                if (!getResources().getBoolean(R.bool.dual_pane)) {
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                }
                ft.addToBackStack(null);
                ft.commit();
            }
        }
    }

    @Override
    public void onVideoSelected(final Video video) {
        if (video != null) {
            // The title is set before the player is ready, so it appears even while initialization
            // is still running.
            setVideoTitle(video.getName());

            YouTubePlayerSupportFragment f = new YouTubePlayerSupportFragment();

            //Load video if player is already in use
            if (mYoutubePlayer != null) {
                // The live player is reused by cueing the new code. No fragment transaction or
                // back-stack entry is added in this case.
                mYoutubePlayer.cueVideo(video.getCode());
            } else {
                //Init player and cue video
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                View filmContainer = findViewById(R.id.film_container);
                if (filmContainer != null) {
                    // The pane is shown and its state recorded before the fragment goes in under
                    // the "FILM" tag that onCreate looks up on recreation.
                    setYouTubeFilmContainerVisibility(filmContainer, View.VISIBLE);
                    ft.replace(R.id.film_container, f, "FILM");

                    // The back-stack entry means one back press removes the player fragment, while
                    // onBackPressed hides the pane and releases the player.
                    ft.addToBackStack(null);

                    if (!getResources().getBoolean(R.bool.dual_pane)) {
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    }
                    ft.commit();

                    // initialize runs right after commit. The video is cued only in the success
                    // callback, once the player exists.
                    f.initialize("YOUR_YOUTUBE_DEVELOPER_KEY", new OnInitializedListener() {
                        @Override
                        public void onInitializationSuccess(Provider provider,
                                YouTubePlayer player, boolean wasRestored) {
                            mYoutubePlayer = player;
                            player.cueVideo(video.getCode());
                        }

                        @Override
                        public void onInitializationFailure(Provider provider,
                                YouTubeInitializationResult result) {
                            onYoutubeInitializationFailure(result);
                        }
                    });
                }
            }
        }
    }

    private void setVideoTitle(String name) {
        // Null and "" both become "", which keeps mVideoTitle non-null for saving.
        if (name != null && !name.isEmpty()) {
            mVideoTitle = name;
        } else {
            mVideoTitle = "";
        }

        // Only the dual-pane layout shows the title, but the field is always updated so that it
        // survives recreation.
        if (getResources().getBoolean(R.bool.dual_pane)) {
            TextView titleView = (TextView) findViewById(R.id.film_title);
            if (titleView != null) {
                titleView.setText(mVideoTitle);
            }
        }
    }

    /**
     * Builds and shows an error dialog for a failed player initialization. Every default button
     * goes back as the back key does, leaving and hiding the failed player screen.
     */
    private void onYoutubeInitializationFailure(final YouTubeInitializationResult result) {
        String title = null;
        String message = null;

        // The builder starts with an OK button that goes back. The update and missing-app cases
        // below replace it with Yes and Cancel buttons.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        //Make dialog cancellable and return to playlists
        OnClickListener cancelListener = new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                onBackPressed();
            }
        };

        //Default button
        alertDialogBuilder.setPositiveButton(android.R.string.ok, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                onBackPressed();
            }
        });

        switch (result) {
            case INVALID_APPLICATION_SIGNATURE:
                title = getString(R.string.yt_error_app_signature_title);
                message = getString(R.string.yt_error_app_signature_msg);
                break;
            case CLIENT_LIBRARY_UPDATE_REQUIRED:
                title = getString(R.string.yt_error_library_update_title);
                message = getString(R.string.yt_error_library_update_msg);

                alertDialogBuilder
                        .setPositiveButton(android.R.string.yes, new OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // This opens this app's store page. onBackPressed runs afterwards
                                // whether or not a store app handled the link.
                                startIntent("market://details?id=com.mellalin.android");
                                onBackPressed();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, cancelListener);

                break;
            case SERVICE_VERSION_UPDATE_REQUIRED:
            case SERVICE_MISSING:
                // Two results share this branch, and these checks choose the missing-app or the
                // outdated-app texts.
                if (result == YouTubeInitializationResult.SERVICE_MISSING) {
                    title = getString(R.string.yt_error_app_missing_title);
                    message = getString(R.string.yt_error_app_missing_msg);
                } else if (result == YouTubeInitializationResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                    title = getString(R.string.yt_error_app_outdated_title);
                    message = getString(R.string.yt_error_app_outdated_msg);
                }

                //Add button
                alertDialogBuilder
                        .setPositiveButton(android.R.string.yes, new OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // This opens the store page of the YouTube app that the player
                                // service needs.
                                startIntent("market://details?id=com.google.android.youtube");
                                onBackPressed();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, cancelListener);

                break;
            case SERVICE_DISABLED:
                //Not available
                title = getString(R.string.yt_error_unreachable_title);
                message = getString(R.string.yt_error_unreachable_msg);
                break;
            case DEVELOPER_KEY_INVALID:
                title = getString(R.string.yt_error_key_invalid_title);
                message = getString(R.string.yt_error_key_invalid_msg);
                break;
            case ERROR_CONNECTING_TO_SERVICE:
                title = getString(R.string.yt_error_connection_failure_title);
                message = getString(R.string.yt_error_connection_failure_msg);
                break;
            case UNKNOWN_ERROR:
                title = getString(R.string.yt_error_unknown_title);
                message = getString(R.string.yt_error_unknown_msg);
                break;
            case INTERNAL_ERROR:
                title = getString(R.string.yt_error_internal_title);
                message = getString(R.string.yt_error_internal_msg);
                break;
            case NETWORK_ERROR:
                //Connection error after init
                title = getString(R.string.yt_error_network_title);
                message = getString(R.string.yt_error_network_msg);
                break;
            case SERVICE_INVALID:
                title = getString(R.string.yt_error_invalid_title);
                message = getString(R.string.yt_error_invalid_msg);
                break;
            case SUCCESS:
                Ln.d("Youtube API initialised successfully");
                break;
            default:
                //No error to display
                break;
        }

        // The dialog is kept in the field so that onStop can dismiss it. The title is the chosen
        // text with the result name appended.
        mYouTubeAlertDialog = alertDialogBuilder
                .setTitle(title + result.toString())
                .setMessage(message)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    private void startIntent(String url) {
        // A market: URI opens in whatever app handles it.
        Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Ln.w(e, "No market app found.");
        }
    }

    /**
     * This accepts any view tree and does nothing when the root or the progressIndicator view is
     * missing. INVISIBLE keeps the indicator's space in the layout, unlike GONE.
     */
    public static void hideProgressIndicator(View rootView) {
        if (rootView != null) {
            View progressIndicator = rootView.findViewById(R.id.progressIndicator);
            if (progressIndicator != null) {
                progressIndicator.setVisibility(View.INVISIBLE);
            }
        }
    }

}
