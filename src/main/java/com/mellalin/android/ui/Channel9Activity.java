/*
 * Plays one Video's download URL in a VideoView with a MediaController. The Video arrives as a
 * parcelable extra set by newIntent, or on re-creation from saved state together with the last
 * paused position. A progress dialog titled with the video name stays up while the stream buffers.
 * The prepared listener dismisses it and starts playback, while the error listener shows a toast,
 * dismisses it and finishes the activity. onPause records the playback position, onResume starts
 * playback and seeks to that position, and onSaveInstanceState carries both across re-creation.
 */
package com.mellalin.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.mellalin.android.R;
import com.mellalin.android.application.ApplicationContext;
import com.mellalin.android.model.Video;

import roboguice.util.Ln;

public class Channel9Activity extends Activity {
    /**
     * One key serves both the launch intent extra and the saved instance state.
     */
    private static final String ARG_VIDEO = "ARG_LINK";
    private static final String ARG_POSITION = "ARG_POSITION";
    static final String C9_BASE_URL_PREFIX = "<video poster preload=\"true\" controls allowFullScreen autoplay "
        + "with=\"100%\" height=\"100%\"><source src=\"";
    static final String C9_BASE_URL_POSTFIX = "\" type=\"video/mp4\"></video>";
    private ProgressDialog pDialog;
    /**
     * Playback position in milliseconds as reported by VideoView; it starts at 0.
     */
    private long mPausedPosition;
    private Video mVideo;
    VideoView mVideoView;

    /**
     * Callers should launch the player through this factory so the Video sits under the key
     * onCreate reads.
     */
    public static Intent newIntent(final Video selectedVideo, final Context ctx) {
        final Intent intent = new Intent(ctx, Channel9Activity.class);
        intent.putExtra(ARG_VIDEO, selectedVideo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel9);
        mVideoView = (VideoView) findViewById(R.id.surface_view);

        if (mVideoView != null) {
            // Saved state takes precedence over the intent, so a re-created activity keeps the
            // video it was showing.
            if (savedInstanceState != null) {
                if (mVideo == null) {
                    // On recreation the video and its position come from saved state, and the
                    // player is set up again below.
                    mVideo = savedInstanceState.getParcelable(ARG_VIDEO);
                    mPausedPosition = savedInstanceState.getLong(ARG_POSITION);
                }
            } else {
                if (getIntent() != null) {
                    final Bundle extras = getIntent().getExtras();
                    if (extras != null) {
                        mVideo = extras.getParcelable(ARG_VIDEO);
                    }
                }
            }
            if (mVideo != null) {
                pDialog = new ProgressDialog(this);
                // A null or empty name falls back to the default title string.
                if (mVideo.getName() != null && !mVideo.getName().isEmpty()) {
                    pDialog.setTitle(mVideo.getName());
                } else {
                    pDialog.setTitle(getString(R.string.channel_9_default_title));
                }
                pDialog.setMessage(getString(R.string.channel9_buffering));
                pDialog.setIndeterminate(false);
                pDialog.show();
                // Any exception from here on, such as parsing a missing download URL, is caught
                // below; the dialog is dismissed but the activity stays open.
                try {
                    final MediaController mediacontroller = new MediaController(this);
                    mediacontroller.setAnchorView(mVideoView);

                    final Uri video = Uri.parse(mVideo.getDownloadUrl());
                    mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            Toast.makeText(ApplicationContext.getContext(),
                                    R.string.ch9_video_error, Toast.LENGTH_SHORT).show();
                            if (pDialog != null) {
                                pDialog.dismiss();
                                // Cleared so onDestroy does not dismiss the same dialog again.
                                pDialog = null;
                            }
                            finish();
                            // Returning true marks the error as handled, so VideoView shows no
                            // error dialog of its own and does not call a completion listener.
                            return true;
                        }
                    });
                    mVideoView.setMediaController(mediacontroller);
                    mVideoView.setVideoURI(video);
                    mVideoView.requestFocus();

                    mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            if (pDialog != null) {
                                pDialog.dismiss();
                            }

                            if (mVideoView != null) {
                                // Playback starts only once the player is prepared, after
                                // buffering has ended.
                                mVideoView.start();
                            }
                        }
                    });
                } catch (Exception e) {
                    pDialog.dismiss();
                    Ln.e(e, "Error in videoplayer");
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(ARG_VIDEO, mVideo);
        outState.putLong(ARG_POSITION, mPausedPosition);
    }

    @Override
    public void onPause() {
        if (mVideoView != null) {
            try {
                mVideoView.pause();
                // Pausing first keeps the saved position from running past the frame left on
                // screen, e.g. 42000 ms.
                mPausedPosition = mVideoView.getCurrentPosition();
            } catch (Exception ex) {
                Ln.e(ex);
                // If reading the position fails, the next resume starts playback from the
                // beginning.
                mPausedPosition = 0L;
            }
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        if (mVideoView != null) {
            try {
                mVideoView.start();
                if (mPausedPosition != -1L) {
                    // The stored long is cast back to the int that seekTo takes; on the first
                    // resume after a launch it seeks to 0.
                    mVideoView.seekTo((int) mPausedPosition);
                }
            } catch (Exception ex) {
                Ln.e(ex);
            }
        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pDialog != null) {
            // A dialog still showing when its activity is destroyed causes a leaked-window error,
            // so it is dismissed here.
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
