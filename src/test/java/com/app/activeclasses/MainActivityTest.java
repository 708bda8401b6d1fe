/*
 * Robolectric test of the opening screen against the test server. The grid must show both
 * categories in order and draw a letter tile for the one without an icon. A tap must start the
 * category screen with the tapped category's extras.
 */
package com.app.activeclasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.app.activeclasses.activity.MainActivity;
import com.app.activeclasses.activity.SubCategoriesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsTheCategoriesAndOpensTheTappedOne() throws Exception {
        TestServer.use();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // The rows appear only after the asynchronous answer, so the test polls until both are
        // laid out.
        TestServer.waitFor(() -> grid.getChildCount() == 2);
        assertEquals("Science", SubCategoriesActivityTest.text(grid, 0, R.id.category_title));
        assertEquals("History", SubCategoriesActivityTest.text(grid, 1, R.id.category_title));
        // History has no icon: the letter tile
        assertTrue(((ImageView) grid.getChildAt(1).findViewById(R.id.category_img)).getDrawable() instanceof TextDrawable);

        // Row 1 is History, so the extras must carry its id 2 and its name; getIntExtra's default
        // of 0 would reveal a missing id.
        grid.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubCategoriesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("category_id", 0));
        assertEquals("History", next.getStringExtra("category_name"));
    }
}
