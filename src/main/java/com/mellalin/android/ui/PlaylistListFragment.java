/*
 * Shows the playlists of one category in a list and reports a tapped playlist to the host
 * activity. The category arrives in the fragment arguments and is read in onCreateView.
 * onActivityCreated then attaches the adapter and either reuses a saved playlist list or fetches
 * one over the network. Fetched JSON goes through Jackson into Playlist objects, and
 * updatePlaylistList keeps only the playable ones and hands them to the adapter. mCategory and
 * mPlaylistList are kept in the instance state, so a re-created fragment with saved items refills
 * the list without a new request.
 */
package com.mellalin.android.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.mellalin.android.adapter.PlaylistAdapter;
import com.mellalin.android.application.ApplicationContext;
import com.mellalin.android.model.Category;
import com.mellalin.android.model.Playlist;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import roboguice.util.Ln;

/**
 * The host activity must implement OnPlaylistSelectedListener, otherwise onAttach throws.
 */
public class PlaylistListFragment extends Fragment {

    //--------------------------------------------------------------------------
    // Public Classes
    //--------------------------------------------------------------------------

    /**
     * Call-back to inform the host Activity that a playlist was selected.
     */
    public interface OnPlaylistSelectedListener {

        /**
         * Receives the category this fragment shows together with the item the list view returns
         * for the tapped position.
         */
        public void onPlaylistSelected(Category category, Playlist playlist);
    }

    //--------------------------------------------------------------------------
    // Private Constants
    //--------------------------------------------------------------------------
    private static final String ARG_CATEGORY = "category";
    /**
     * Holds the playlist list under the string "playlist", which VideoListFragment uses for a
     * single playlist; each class reads only its own state, so the overlap stays internal.
     */
    private static final String ARG_PLAYLIST_LIST = "playlist";

    //--------------------------------------------------------------------------
    // Private Fields
    //--------------------------------------------------------------------------
    private ArrayList<Playlist> mPlaylistList = new ArrayList<Playlist>();

    /**
     * Root of the inflated layout; the request callbacks pass it to
     * MainActivity.hideProgressIndicator.
     */
    private View mRootView;
    /**
     * Set from the arguments in onCreateView and possibly replaced from saved state in
     * onActivityCreated.
     */
    private Category mCategory;
    private ListView mListView;
    /**
     * Created in onActivityCreated, after onCreateView, so updatePlaylistList skips the adapter
     * while it is still null.
     */
    private PlaylistAdapter mPlaylistAdapter;
    /**
     * Set in onAttach and cleared in onDetach, so clicks after detaching are ignored.
     */
    private OnPlaylistSelectedListener mPlaylistSelectedListener;

    //--------------------------------------------------------------------------
    // Methods
    //--------------------------------------------------------------------------
    public static PlaylistListFragment newInstance(final Category category) {
        // A null category yields a null fragment, so callers must check the result; otherwise the
        // category goes into the arguments, which the framework keeps when it re-creates the
        // fragment.
        PlaylistListFragment fragment = null;

        if (category != null) {
            fragment = new PlaylistListFragment();
            Bundle args = new Bundle();
            args.putParcelable(ARG_CATEGORY, category);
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
            // naming the activity, instead of at the first click.
            mPlaylistSelectedListener = (OnPlaylistSelectedListener) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnPlaylistSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only non-null values are saved; onActivityCreated checks containsKey before reading each
        // one back.
        if (mCategory != null) {
            outState.putParcelable(ARG_CATEGORY, mCategory);
        }

        // mPlaylistList only ever holds the filtered list, so the saved list contains no item the
        // status filter removed.
        if (mPlaylistList != null) {
            outState.putParcelableArrayList(ARG_PLAYLIST_LIST, mPlaylistList);
        }
    }

    /**
     * Does nothing without a category. Otherwise it queues a GET for a JSON array addressed by the
     * category id on the shared request queue; both listeners run later and both hide the progress
     * indicator, whatever the outcome.
     */
    private void issuePlaylistListRequest() {
        if (mCategory != null) {
            // Prepare request to services.
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest("http://www.service.example/rest/service/v1/category/" + mCategory.getId(), new Response.Listener<JSONArray>() {

                @Override
                public void onResponse(JSONArray jsonResponse) {
                    ObjectMapper mapper = new ObjectMapper();
                    try {
                        if (jsonResponse != null) {
                            // Jackson builds a List<Playlist> from the array text through a
                            // collection type, since a class literal cannot carry the element
                            // type; parse and mapping failures are logged and leave the current
                            // list unchanged.
                            List<Playlist> list = mapper.readValue(jsonResponse.toString(), mapper.getTypeFactory().constructCollectionType(List.class, Playlist.class));
                            updatePlaylistList(list);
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
                    // On a failed request the shown list stays as it was and only the indicator is
                    // hidden.
                    Ln.e(error, "Error on fetching playlist.");
                    // Hide progress indicator.
                    MainActivity.hideProgressIndicator(mRootView);
                }
            });

            // Add request to services for execution.
            ApplicationContext.getLoaderRequestQueue().add(jsonArrayRequest);
        }
    }

    /**
     * Replaces the shown list with the playable subset of list; a null list leaves mPlaylistList
     * and the adapter untouched. For example, three fetched playlists of which one has a null
     * status and one is not embeddable leave a single row.
     */
    protected void updatePlaylistList(List<Playlist> list) {
        // Add fetched data to view.
        MainActivity.hideProgressIndicator(mRootView);

        if (list != null) {
            // Filter list items for non-broken items.
            ArrayList<Playlist> prunedList = new ArrayList<Playlist>();
            for (Playlist playlist : list) {
                // The null check comes first so getStatus() is never dereferenced when absent; all
                // three flags must hold for an item to be kept.
                if (playlist.getStatus() != null && playlist.getStatus().isEmbeddable() && playlist.getStatus().isPlayable() && playlist.getStatus().isErrorless()) {
                    prunedList.add(playlist);
                }
            }
            // Copying into a new ArrayList keeps the field apart from the list passed in,
            // including when that list is mPlaylistList itself during a restore.
            mPlaylistList = new ArrayList<Playlist>(prunedList);

            if (mPlaylistAdapter != null) {
                mPlaylistAdapter.setData(mPlaylistList);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // Inflated without attaching to container, since the framework adds the returned view
        // itself.
        mRootView = inflater.inflate(R.layout.playlist_list, container, false);

        if (mRootView != null) {
            // Fetch the category from arguments.
            if (getArguments().containsKey(ARG_CATEGORY)) {
                mCategory = getArguments().getParcelable(ARG_CATEGORY);
            }

            // Assign mListView instance.
            mListView = (ListView) mRootView.findViewById(R.id.playlist_list);

            // Listen to item click and propagate the event to the Activities.
            if (mListView != null) {
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (mPlaylistSelectedListener != null && mListView != null) {
                            // The item is the adapter's object at that position, cast to Playlist;
                            // the category passed along is the one this fragment shows.
                            mPlaylistSelectedListener.onPlaylistSelected(mCategory, (Playlist) mListView.getItemAtPosition(position));
                        }
                    }
                });
            }

            if (mCategory != null) {
                // Add category data to top view bar.
                TextView titleView = (TextView) mRootView.findViewById(R.id.actionbar_title);
                if (titleView != null && mCategory.getName() != null) {
                    titleView.setText(mCategory.getName());
                }

                View categoryColourView = mRootView.findViewById(R.id.category_color);
                if (categoryColourView != null && mCategory.getColor() != null) {
                    // Color.parseColor expects a colour string such as "#RRGGBB" and throws
                    // IllegalArgumentException for one it cannot read.
                    categoryColourView.setBackgroundColor(Color.parseColor(mCategory.getColor()));
                }
            }
            view = mRootView;
        }
        // Null only if inflation produced no view.
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With mListView already found in onCreateView, the adapter is attached empty and filled
        // later through setData.
        mPlaylistAdapter = new PlaylistAdapter(ApplicationContext.getContext(), R.layout.playlist_list_row_layout);

        if (mListView != null) {
            mListView.setAdapter(mPlaylistAdapter);
        }

        // A first start goes straight to issueRequestOrFillList; after re-creation the saved
        // category and list replace the field values first, so a non-empty saved list is shown
        // again without a network call.
        if (savedInstanceState == null) {
            issueRequestOrFillList();
        }
        else {
            // Restore data from saved instance state.
            if (savedInstanceState.containsKey(ARG_CATEGORY)) {
                mCategory = savedInstanceState.getParcelable(ARG_CATEGORY);
            }

            if (savedInstanceState.containsKey(ARG_PLAYLIST_LIST)) {
                mPlaylistList = savedInstanceState.getParcelableArrayList(ARG_PLAYLIST_LIST);
            }

            issueRequestOrFillList();
        }
    }

    /**
     * A non-empty mPlaylistList is filtered again and shown; otherwise a request is made if a
     * category is known, or a toast appears if not. An empty saved list therefore leads to a fresh
     * request.
     */
    private void issueRequestOrFillList() {
        if ((mPlaylistList != null) && (!mPlaylistList.isEmpty())) {
            // Update Playlists.
            updatePlaylistList(mPlaylistList);
        }
        else {
            // Check if we have a category.
            if (mCategory == null) {
                Toast.makeText(ApplicationContext.getContext(), "No tutorial found.", Toast.LENGTH_LONG).show();
            }
            else {
                // Request Playlists.
                issuePlaylistListRequest();
            }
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
        mPlaylistSelectedListener = null;
    }

}
