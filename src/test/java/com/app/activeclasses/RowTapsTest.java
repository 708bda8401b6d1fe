/*
 * Robolectric tests of the taps that lead from a subcategory to its articles and from an article
 * to its details, run against the test server. The static helpers open a screen from an intent and
 * wait for its asynchronous content; DownloadTest shares them.
 */
package com.app.activeclasses;

import static com.app.activeclasses.SubCategoriesActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.activeclasses.activity.ArticleDetailsActivity;
import com.app.activeclasses.activity.SubCategoriesActivity;
import com.app.activeclasses.activity.SubCategoryArticlesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RowTapsTest {

    @Before
    public void server() throws Exception {
        // Every test starts with the test server in use.
        TestServer.use();
    }

    /** The article list of a subcategory's screen, once its rows show. */
    static RecyclerView articles(Intent intent) throws Exception {
        // The list is found by R.id.recycler_view, which the fragment's inflated layout carries.
        // It is null until the answer arrives and the fragment is added, so both conditions must
        // hold before rows can be read.
        SubCategoryArticlesActivity activity = Robolectric.buildActivity(SubCategoryArticlesActivity.class, intent).setup().get();
        TestServer.waitFor(() -> activity.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildCount() > 0);
        return activity.findViewById(R.id.recycler_view);
    }

    static RecyclerView physicsArticles() throws Exception {
        // Opens the Physics list directly with its id and name, without going through the category
        // screens.
        return articles(new Intent().putExtra("subcategory_id", 11).putExtra("subcategory_name", "Physics"));
    }

    @Test
    public void subcategoryTapShowsItsArticlesOnly() throws Exception {
        SubCategoriesActivity category = SubCategoriesActivityTest.openTabs(1, "Science");
        // Tapping the first tile of the Science tab must start the articles screen with that
        // tile's extras, which articles then opens.
        SubCategoriesActivityTest.page(category, 0).getChildAt(0).performClick();
        Intent next = shadowOf(category).getNextStartedActivity();
        RecyclerView list = articles(next);
        assertEquals("Physics", ((SubCategoryArticlesActivity) list.getContext()).getSupportActionBar().getTitle());

        // Only the two Physics articles may show, not the category's other posts.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Light and waves", text(list, 0, R.id.article_txt_title));
        assertEquals("Ada", text(list, 0, R.id.article_txt_author));
        assertEquals("2026-11-02", text(list, 0, R.id.article_txt_date));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.article_btn_download).getVisibility());
        assertEquals("Gravity at school", text(list, 1, R.id.article_txt_title));
        // no file: no download button
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.article_btn_download).getVisibility());
    }

    static ArticleDetailsActivity openedArticle() throws Exception {
        // The next started activity is read from the application, so it does not matter which
        // screen or fragment started it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ArticleDetailsActivity details = Robolectric.buildActivity(ArticleDetailsActivity.class, next).setup().get();
        // The title is filled only in the response callback, so a non-empty title means the
        // details have arrived.
        TestServer.waitFor(() -> ((TextView) details.findViewById(R.id.details_txt_title)).length() > 0);
        return details;
    }

    @Test
    public void articleTapShowsItsDetailsAndComments() throws Exception {
        RecyclerView list = physicsArticles();
        // Both the read-more button and a tap on the row itself open the details; this test uses
        // the button first.
        list.getChildAt(0).findViewById(R.id.article_btn_read_more).performClick();
        ArticleDetailsActivity details = openedArticle();
        assertEquals("Light and waves", ((TextView) details.findViewById(R.id.details_txt_title)).getText().toString());
        // The content is trimmed so that whitespace left by the HTML conversion does not count.
        assertEquals("Light travels as a wave.", ((TextView) details.findViewById(R.id.details_txt_content)).getText().toString().trim());
        RecyclerView comments = details.findViewById(R.id.details_list_comments);
        assertEquals(2, comments.getAdapter().getItemCount());
        // The comment row must show the text wrapped in quotation marks.
        assertEquals("\"Very clear.\"", text(comments, 0, R.id.comment_txt_comment));
        assertEquals("Reader", text(comments, 0, R.id.comment_txt_author));
        assertEquals("2026-11-03", text(comments, 0, R.id.comment_txt_date));

        // a tap on the row itself; this article has no comments
        list.getChildAt(1).performClick();
        details = openedArticle();
        assertEquals("Gravity at school", ((TextView) details.findViewById(R.id.details_txt_title)).getText().toString());
        // An article with no comments still gets an adapter, with zero rows.
        assertEquals(0, ((RecyclerView) details.findViewById(R.id.details_list_comments)).getAdapter().getItemCount());
    }
}
