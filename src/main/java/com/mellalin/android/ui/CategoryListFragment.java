/*
 * Shows categories in a ListView, fetching them as a JSON array through the shared Volley queue
 * and mapping it with Jackson into Category objects for a CategoryAdapter. The host activity must
 * implement OnCategorySelectedListener, and each row click passes the tapped Category to it.
 * mCategoryList is the fragment's only cache: it is saved into instance state as parcelables and
 * restored on re-creation. A network request goes out only when that list is empty. The success
 * and error callbacks both hide MainActivity's progress indicator in the root view.
 */
package com.mellalin.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mellalin.android.R;
import com.mellalin.android.adapter.CategoryAdapter;
import com.mellalin.android.application.ApplicationContext;
import com.mellalin.android.model.Category;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import roboguice.util.Ln;

public class CategoryListFragment extends Fragment {
    private static final String ARG_CATEGORY_LIST = "CATEGORY_LIST";

    /**
     * Starts empty rather than null, so the first issueRequestOrFillList call always triggers a
     * fetch; updateCategoryList replaces it with a new list instead of mutating it.
     */
    private ArrayList<Category> mCategoryList = new ArrayList<Category>();
    /**
     * Set in onAttach and cleared in onDetach, so clicks after detaching reach no activity.
     */
    private OnCategorySelectedListener mCategorySelectedListener;
    /**
     * Created in onActivityCreated; until then updateCategoryList only stores data without pushing
     * it to the adapter.
     */
    private CategoryAdapter mCategoryAdapter;
    private ListView mListView;
    /**
     * Kept so the network callbacks can hide the progress indicator inside this fragment's layout.
     */
    private View mRootView;

    /**
     * The only purpose of this interface is notifying the consumer (the
     * activity, library etc.) that a category was selected and
     * the data can be displayed (details related). This is usually how the
     * master detail pattern works.
     */
    public interface OnCategorySelectedListener {
        public void onCategorySelected(Category category);
    }

    public CategoryListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Casting at attach time makes a host that lacks the interface fail immediately, with
            // its name in the message.
            mCategorySelectedListener = (OnCategorySelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnCategorySelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCategoryList != null) {
            // Saved even when empty; onActivityCreated then finds an empty restored list and
            // fetches again.
            outState.putParcelableArrayList(ARG_CATEGORY_LIST, mCategoryList);
        }
    }

    /**
     * Volley delivers both listeners on the main thread, so they may touch views and the adapter
     * directly.
     */
    private void issueCategoryListRequest() {
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(
            "http://www.sample-portal.example/rest/service/v1/categories",
            new Response.Listener<JSONArray>() {

                @Override
                public void onResponse(JSONArray jsonResponse) {
                    ObjectMapper mapper = new ObjectMapper();
                    try {
                        // A null response skips the update, but the finally block still hides the
                        // indicator.
                        if (jsonResponse != null) {
                            // convert JSON string to List
                            List<Category> list = mapper.readValue(jsonResponse.toString(),
                                    mapper.getTypeFactory().constructCollectionType(List.class, Category.class));
                            updateCategoryList(list);
                        }
                    } catch (JsonParseException e) {
                        Ln.e(e);
                    } catch (JsonMappingException e) {
                        Ln.e(e);
                    } catch (IOException e) {
                        Ln.e(e);
                    } finally {
                        // Runs after parse failures too; on success updateCategoryList has already
                        // hidden the indicator once, so the call repeats harmlessly.
                        MainActivity.hideProgressIndicator(mRootView);
                    }
                }
            },
            new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Ln.e(error, "Error on fetching categories.");
                    MainActivity.hideProgressIndicator(mRootView);
                }
            }
        );

        ApplicationContext.getLoaderRequestQueue().add(jsonArrayRequest);
    }

    /**
     * Copies the given list so the cache does not share the caller's list. A null list keeps the
     * current data, e.g. three loaded categories stay shown.
     */
    protected void updateCategoryList(List<Category> list) {
        MainActivity.hideProgressIndicator(mRootView);
        if (list != null) {
            mCategoryList = new ArrayList<Category>(list);
            if (mCategoryAdapter != null) {
                mCategoryAdapter.setData(mCategoryList);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.category_list, container, false);

        if (mRootView == null) {
            return null;
        }

        mListView = (ListView) mRootView.findViewById(R.id.category_list);

        if (mListView != null) {
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    if ((mCategorySelectedListener != null) && (mListView != null)) {
                        // With a header added, positions count it: tapping the first category
                        // gives position 1, and getItemAtPosition maps that to adapter item 0. The
                        // header is added as not selectable, so tapping it does not deliver a
                        // click here.
                        mCategorySelectedListener.onCategorySelected((Category) mListView.getItemAtPosition(position));
                    }
                }
            });
        }

        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Uses the application context, so the adapter holds no reference to the activity.
        mCategoryAdapter = new CategoryAdapter(ApplicationContext.getContext(), R.layout.category_list_row_layout);

        // The dual_pane resource differs per layout configuration; only the single-pane variant
        // gets the banner header.
        final boolean isDualPane = getResources().getBoolean(R.bool.dual_pane);
        if (!isDualPane) {
            // setup banner header
            final View header = getActivity().getLayoutInflater().inflate(R.layout.category_list_header, null);
            if (mListView != null && header != null) {
                // Added before setAdapter below, because on older platform versions a header view
                // cannot be added after the adapter is set.
                mListView.addHeaderView(header, null, false);
                mListView.setHeaderDividersEnabled(false);
            }
        }

        // Looked up in the root view and null-checked because not every layout variant contains
        // this container.
        View bannerView = mRootView.findViewById(R.id.category_list_header_container);
        if (bannerView != null) {
            bannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openMellaLinWebsite();
                }
            });
        }

        if (mListView != null) {
            mListView.setAdapter(mCategoryAdapter);
        }

        if (savedInstanceState == null) {
            // A fresh start holds the initial empty list, so this fetches from the network.
            issueRequestOrFillList();
        } else {
            // during onRotation savedInstance becomes not null
            if ((mCategoryList == null || mCategoryList.isEmpty()) && savedInstanceState.containsKey(ARG_CATEGORY_LIST)) {
                // during activity lifecycle orientation changes fragment list is empty
                mCategoryList = savedInstanceState.getParcelableArrayList(ARG_CATEGORY_LIST);
                // A non-empty restored list is shown directly; an empty one leads to a new
                // request.
                issueRequestOrFillList();
            } else {
                // updating list from fragment field, where we stored a real data
                updateCategoryList(mCategoryList);
            }
        }
    }

    /**
     * Chooses between the network and the in-memory list, so a list that survives in the fragment
     * instance is never fetched twice.
     */
    private void issueRequestOrFillList() {
        // Item list wasn't set before(otherwise it stays in memory) or
        // it was lost during re-creation scenario(static won't help)
        if (mCategoryList == null || mCategoryList.isEmpty()) {
            issueCategoryListRequest();
        } else {
            updateCategoryList(mCategoryList);
        }
    }

    private void openMellaLinWebsite() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.sample-portal.example"));
        // startActivity throws ActivityNotFoundException if no installed app can handle a VIEW
        // intent for this URI.
        startActivity(browserIntent);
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
        // Dropping the listener keeps the detached activity from being referenced after onDetach.
        mCategorySelectedListener = null;
    }
}
