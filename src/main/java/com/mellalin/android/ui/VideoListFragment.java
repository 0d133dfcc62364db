/*
 * Shows the videos of one playlist in a list and reacts to a tapped video. It marks the video as
 * played, then either opens Channel9Activity or passes the video to the host activity.
 * onActivityCreated attaches the adapter and reads the category and playlist, from the arguments
 * on a first start or from saved state after re-creation. issueRequestOrFillList then shows a list
 * already held or fetches the playlist's videos as JSON, which Jackson turns into Video objects
 * for updateVideoList. mCategory, mPlaylist and mVideoList are kept in the instance state; the
 * playlist gives the request id and title, and the category gives the bar colour.
 */
package com.mellalin.android.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mellalin.android.R;
import com.mellalin.android.adapter.VideoAdapter;
import com.mellalin.android.application.ApplicationContext;
import com.mellalin.android.model.Category;
import com.mellalin.android.model.Playlist;
import com.mellalin.android.model.Video;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import roboguice.fragment.RoboFragment;
import roboguice.util.Ln;

/**
 * Extends RoboFragment; the host activity must implement OnVideoSelectedListener, otherwise
 * onAttach throws.
 */
public class VideoListFragment extends RoboFragment {

    //--------------------------------------------------------------------------
    // Public Classes
    //--------------------------------------------------------------------------

    /**
     * Call-back to inform the host Activity that a video was selected.
     */
    public interface OnVideoSelectedListener {

        /**
         * Called only for videos of playlists that are not Channel9 playlists; those start
         * Channel9Activity directly.
         */
        public void onVideoSelected(Video video);
    }

    //--------------------------------------------------------------------------
    // Private Constants
    //--------------------------------------------------------------------------
    private static final String ARG_CATEGORY = "category";
    private static final String ARG_PLAYLIST = "playlist";
    /**
     * Key for the saved video list; only saved state carries it, the arguments never hold videos.
     */
    private static final String ARG_VIDEOLIST = "videolist";

    //--------------------------------------------------------------------------
    // Private Fields
    //--------------------------------------------------------------------------
    private View mRootView;

    /**
     * Both read in onActivityCreated; issueRequestOrFillList needs both non-null before it shows
     * or fetches anything.
     */
    private Category mCategory;
    private Playlist mPlaylist;

    /**
     * Starts empty, so a first start goes to the network request.
     */
    private ArrayList<Video> mVideoList = new ArrayList<Video>();

    private ListView mListView;
    private VideoAdapter mVideoAdapter;
    /**
     * Set in onAttach and cleared in onDetach.
     */
    private OnVideoSelectedListener mVideoSelectedListener;

    //--------------------------------------------------------------------------
    // Methods
    //--------------------------------------------------------------------------
    public static VideoListFragment newInstance(final Category category,
            final Playlist playlist)
    {
        // A null category yields a null fragment; a null playlist is still stored, reads back as
        // null and leads to the "No playlist or category found." toast.
        VideoListFragment fragment = null;
        
        if (category != null) {
            fragment = new VideoListFragment();
            Bundle args = new Bundle();
            args.putParcelable(ARG_CATEGORY, category);
            args.putParcelable(ARG_PLAYLIST, playlist);
            fragment.setArguments(args);
        }
        
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Verify activity implements callback.
        try {
            // Casting here makes a host without the callback fail at attach time, with a message
            // naming the activity.
            mVideoSelectedListener = (OnVideoSelectedListener) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnVideoSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only non-null values are saved; the restore path checks containsKey before reading each
        // one.
        if (mCategory != null) {
            outState.putParcelable(ARG_CATEGORY, mCategory);
        }

        if (mPlaylist != null) {
            outState.putParcelable(ARG_PLAYLIST, mPlaylist);
        }

        if (mVideoList != null) {
            outState.putParcelableArrayList(ARG_VIDEOLIST, mVideoList);
        }
    }

    /**
     * Needs mPlaylist; queues a GET for the playlist's videos by its id on the shared request
     * queue. Both listeners hide the progress indicator, and failures are logged while the current
     * list is kept.
     */
    private void issueVideoListRequest() {
        if (mPlaylist != null) {
            // Prepare request to services.
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest("http://www.service.example/rest/service/v1/playlist/" + mPlaylist.getId(), new Response.Listener<JSONArray>() {

                @Override
                public void onResponse(JSONArray jsonResponse) {
                    ObjectMapper mapper = new ObjectMapper();
                    try {
                        if (jsonResponse != null) {
                            // A collection type lets Jackson build a List<Video> from the array
                            // text; parse and mapping failures are logged.
                            List<Video> list = mapper.readValue(jsonResponse.toString(), mapper.getTypeFactory().constructCollectionType(List.class, Video.class));
                            updateVideoList(list);
                        }
                    }
                    catch (JsonParseException e) {
                        Ln.e(e);
                    }
                    catch (JsonMappingException e) {
                        Ln.e(e);
                    }
                    catch (IOException e) {
                        Ln.e(e);
                    }
                    finally {
                        //Hide progress indicator.
                        MainActivity.hideProgressIndicator(mRootView);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Hide progress indicator.
                    MainActivity.hideProgressIndicator(mRootView);
                    
                    Ln.e(error, "Error on fetching playlist.");

                }
            });

            // Add request to services for execution.
            ApplicationContext.getLoaderRequestQueue().add(jsonArrayRequest);
        }
    }

    /**
     * No filtering here: every video received is shown. A null list changes nothing.
     */
    protected void updateVideoList(List<Video> list) {
        // Add fetched data to view.
        MainActivity.hideProgressIndicator(mRootView);

        if (list != null) {
            // A new ArrayList keeps the field apart from the list passed in, and
            // putParcelableArrayList needs that type when the state is saved.
            mVideoList = new ArrayList<Video>(list);

            if (mVideoAdapter != null) {
                mVideoAdapter.setData(mVideoList);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // Inflated without attaching to container, since the framework adds the returned view
        // itself.
        mRootView = inflater.inflate(R.layout.video_list, container, false);

        if (mRootView != null) {
            // Assign mListView instance.
            mListView = (ListView) mRootView.findViewById(R.id.video_list);

            // Listen to item click and propagate the event to the Activities.
            if (mListView != null) {
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (mListView != null) {
                            Video selectedVideo = (Video) mListView.getItemAtPosition(position);

                            if (selectedVideo != null) {
                                // Mark Video as played.
                                ApplicationContext.putBooleanAppSetting(String.valueOf(selectedVideo.getId()), true);

                                // The view here is the tapped row passed to onItemClick, so only
                                // that row's arrow changes to the played icon at once.
                                ImageView arrowView = (ImageView) view.findViewById(R.id.video_list_arrow_icon);
                                if (arrowView != null) {
                                    arrowView.setImageResource(R.drawable.arrow_played);
                                }

                                // Start corresponding Activity.
                                if (mPlaylist.isChannel9()) {
                                    // Special implementation for Channel9 types of videos.
                                    startActivity(Channel9Activity.newIntent(selectedVideo, getActivity()));
                                }
                                else {

                                    // Propagate onclick event to parent
                                    // Activity/Fragment.
                                    if (mVideoSelectedListener != null) {
                                        // Skipped when the listener is null, in which case the tap
                                        // only marks the video as played.
                                        mVideoSelectedListener.onVideoSelected(selectedVideo);
                                    }
                                }
                            }
                        }
                    }
                });
            }

            view = mRootView;
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Attached empty to mListView and filled later through setData.
        mVideoAdapter = new VideoAdapter(ApplicationContext.getContext(), R.layout.video_list_row_layout);

        if (mListView != null) {
            mListView.setAdapter(mVideoAdapter);
        }

        // On a first start the category and playlist come from the arguments, which newInstance
        // set, and issueRequestOrFillList then shows or requests the videos.
        if (savedInstanceState == null) {
            // Fetch data from arguments as data comes from
            // PlaylistListFragment to VideoList Fragment.

            // Fetch the category from arguments.
            if (getArguments().containsKey(ARG_CATEGORY)) {
                mCategory = getArguments().getParcelable(ARG_CATEGORY);
            }
            // Fetch the playlist from arguments.
            if (getArguments().containsKey(ARG_PLAYLIST)) {
                mPlaylist = getArguments().getParcelable(ARG_PLAYLIST);
            }

            issueRequestOrFillList();
        }
        else {
            // Restore data from saved instance state.

            if ((mVideoList != null) && (!mVideoList.isEmpty())) {
                // Update videos list.
                updateVideoList(mVideoList);
            }
            else {
                // Fetch data from savedInstanceState.
                if (savedInstanceState.containsKey(ARG_CATEGORY)) {
                    // Reached only when this instance holds no videos; the bundle then supplies
                    // the category, the playlist and any saved videos.
                    mCategory = savedInstanceState.getParcelable(ARG_CATEGORY);
                }

                // Fetch the playlist from savedInstance.
                if (savedInstanceState.containsKey(ARG_PLAYLIST)) {
                    mPlaylist = savedInstanceState.getParcelable(ARG_PLAYLIST);
                }

                // Fetch the videos from savedInstance.
                if (savedInstanceState.containsKey(ARG_VIDEOLIST)) {
                    mVideoList = savedInstanceState.getParcelableArrayList(ARG_VIDEOLIST);
                }

                // A non-empty restored list is shown directly; an empty one leads to a fresh
                // request.
                issueRequestOrFillList();
            }
        }

        // Add playlist data to top view bar.
        if (mPlaylist != null && mRootView != null) {
            // The title is set here rather than in onCreateView, because mPlaylist is only known
            // once arguments or saved state have been read.
            TextView titleView = (TextView) mRootView.findViewById(R.id.actionbar_title);
            if (titleView != null) {
                titleView.setText(mPlaylist.getName());
            }
        }

        //Set category color in ActionBar.
        if (mPlaylist != null && mRootView != null) {
            // The bar colour comes from the category's colour string, parsed with
            // Color.parseColor.
            View categoryColourView = mRootView.findViewById(R.id.category_color);
            if (categoryColourView != null && mCategory.getColor() != null) {
                categoryColourView.setBackgroundColor(Color.parseColor(mCategory.getColor()));
            }
        }
    }

    /**
     * Both category and playlist are required; with them a non-empty held list is shown and an
     * empty one triggers issueVideoListRequest, without them a toast is shown.
     */
    private void issueRequestOrFillList() {
        if (mPlaylist != null && mCategory != null) {
            if ((mVideoList != null) && (!mVideoList.isEmpty())) {
                // Update videos list.
                updateVideoList(mVideoList);
            }
            else {
                issueVideoListRequest();
            }
        }
        else {
            Toast.makeText(ApplicationContext.getContext(), "No playlist or category found.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Reset the active callback interface to be on the safe side.
        mVideoSelectedListener = null;
    }

}
