/*
 * Starts the main activity through AppHost, waits until the category list shows rows beyond its
 * header views, prints the text of each row, then draws the window's root view into a bitmap and
 * saves it as a PNG.
 */
package com.mellalin.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mellalin.android.ui.MainActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under its host (README): not a test, so `mvn test` leaves it out. Prints the
 * rows of the category menu and writes a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        MainActivity activity = AppHost.startMain().get();
        ListView list = (ListView) activity.findViewById(R.id.category_list);
        // Counts child views rather than adapter items, because the loop below reads those child
        // views.
        AppHost.waitUntil(() -> list.getChildCount() > list.getHeaderViewsCount());

        // Header views are children too, so the first printed rows may be headers.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("row " + i + ": " + text(list.getChildAt(i)).trim());
        }

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and opening the stream fails
        // if the target folder is missing.
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }

    /**
     * Walks the tree depth first and joins every TextView's text, each followed by a space. For
     * example, a row holding TextViews "A" and "B" gives "A B ", which the caller trims to "A B".
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
