/*
 * Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment, which no registry
 * serves. On a device the real one binds to the YouTube app and renders the video; this one only
 * checks that the YouTube app is installed and shows the cued video's id as text. It checks no
 * developer key.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A fragment holding one player. It initializes once it is attached to an activity: without the
 * YouTube app it reports SERVICE_MISSING, else it hands a player to the listener.
 */
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    private YouTubePlayer.OnInitializedListener mListener;
    private String mCuedVideo = "";
    private TextView mPlayerView;

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        mListener = listener;
        initializeIfAttached();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        initializeIfAttached();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPlayerView = new TextView(getActivity());
        mPlayerView.setText(mCuedVideo);
        return mPlayerView;
    }

    private void initializeIfAttached() {
        if (mListener == null || getActivity() == null) {
            return;
        }
        YouTubePlayer.OnInitializedListener listener = mListener;
        mListener = null;
        try {
            getActivity().getPackageManager().getPackageInfo(YOUTUBE_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING);
            return;
        }
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void cueVideo(String videoId) {
                showVideo(videoId);
            }

            @Override
            public void release() {
                showVideo("");
            }
        }, false);
    }

    private void showVideo(String videoId) {
        mCuedVideo = videoId;
        if (mPlayerView != null) {
            mPlayerView.setText(videoId);
        }
    }
}
