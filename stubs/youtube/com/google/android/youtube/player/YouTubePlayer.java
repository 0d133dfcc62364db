/*
 * Stand-in for the YouTube Android Player API's YouTubePlayer, which no registry serves: just the
 * members that the app calls.
 */
package com.google.android.youtube.player;

/**
 * A player handed to an OnInitializedListener once its Provider has been initialized.
 */
public interface YouTubePlayer {

    /**
     * Loads the video with the given YouTube id without playing it.
     */
    void cueVideo(String videoId);

    /**
     * Frees the player; it plays nothing afterwards.
     */
    void release();

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }
}
