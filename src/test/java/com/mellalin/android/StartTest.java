/*
 * Starts the main activity and checks that the content container holds the category list fragment.
 * Once the list loads, it checks that the list holds two categories and that the progress
 * indicator is invisible.
 */
package com.mellalin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.mellalin.android.ui.CategoryListFragment;
import com.mellalin.android.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTheCategoryMenuFromThePortal() {
        MainActivity activity = AppHost.startMain().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_container)
                instanceof CategoryListFragment);
        ListView list = (ListView) activity.findViewById(R.id.category_list);
        AppHost.waitUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());

        // The adapter count includes header views, so subtracting them leaves only the category
        // rows.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressIndicator).getVisibility());
    }
}
