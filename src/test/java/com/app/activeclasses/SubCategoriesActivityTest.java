/*
 * Robolectric tests of the category screen, which builds its tabs only after its asynchronous
 * requests answer. The static helpers open the screen, wait for the pager, and read a tab page's
 * list or a row's text; other test classes reuse them. The tests cover a category with
 * subcategories, one without, a server that cannot be reached, and a screen destroyed before the
 * answer arrives.
 */
package com.app.activeclasses;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.app.activeclasses.activity.SubCategoriesActivity;
import com.app.activeclasses.server.StubServer;
import com.app.activeclasses.utils.ApiClient;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SubCategoriesActivityTest {

    @Before
    public void server() throws Exception {
        // Every test starts with the test server in use. The last two tests then repoint BASE_URL,
        // and that wins because it comes later.
        TestServer.use();
    }

    static SubCategoriesActivity open(int categoryId, String categoryName) {
        Intent intent = new Intent().putExtra("category_id", categoryId).putExtra("category_name", categoryName);
        return Robolectric.buildActivity(SubCategoriesActivity.class, intent).setup().get();
    }

    /** The category screen once its tabs are built. */
    static SubCategoriesActivity openTabs(int categoryId, String categoryName) throws InterruptedException {
        SubCategoriesActivity activity = open(categoryId, categoryName);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        TestServer.waitFor(() -> pager.getAdapter() != null);
        return activity;
    }

    static RecyclerView page(SubCategoriesActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The tab page's fragment view is its RecyclerView, reached through the pager adapter
        // rather than the view tree.
        return (RecyclerView) ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(position).getView();
    }

    static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void categoryWithSubcategoriesShowsBothTabs() throws Exception {
        SubCategoriesActivity activity = openTabs(1, "Science");
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals("Science", activity.getSupportActionBar().getTitle());
        // The loading dialog must be gone once the tabs are built.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        SmartTabLayout tabs = activity.findViewById(R.id.viewpagertab);
        // With subcategories there are two tabs: first one named after the category that lists its
        // subcategories, then "Articles".
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Science", ((TextView) tabs.getTabAt(0)).getText().toString());
        assertEquals("Articles", ((TextView) tabs.getTabAt(1)).getText().toString());

        RecyclerView subcategories = page(activity, 0);
        assertEquals(2, subcategories.getAdapter().getItemCount());
        assertEquals("Physics", text(subcategories, 0, R.id.category_title));
        assertEquals("Chemistry", text(subcategories, 1, R.id.category_title));
        // page 1 only: the first three of the category's four posts
        RecyclerView articles = page(activity, 1);
        assertEquals(3, articles.getAdapter().getItemCount());
        assertEquals("Light and waves", text(articles, 0, R.id.article_txt_title));
    }

    @Test
    public void categoryWithoutSubcategoriesShowsOnlyArticles() throws Exception {
        SubCategoriesActivity activity = openTabs(2, "History");
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Without subcategories only the "Articles" tab is built, at position 0.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("Articles", pager.getAdapter().getPageTitle(0));
        assertEquals("Roman roads", text(page(activity, 0), 0, R.id.article_txt_title));
    }

    @Test
    public void serverDownDismissesTheDialogAndBuildsNoTab() throws Exception {
        // Changing BASE_URL makes ApiClient build a new client for that address, away from the
        // test server. The call must fail, the dialog must close, and no adapter may be set.
        ApiClient.BASE_URL = "http://localhost:1/";
        SubCategoriesActivity activity = open(1, "Science");
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter());
    }

    @Test
    public void leavingBeforeTheAnswerBuildsNoTab() throws Exception {
        // a server that holds the articles answer until the screen is gone
        HttpServer server = StubServer.start(0);
        // asked signals that the articles request reached the server; gone lets the handler answer
        // once the screen is destroyed.
        CountDownLatch asked = new CountDownLatch(1), gone = new CountDownLatch(1);
        server.createContext("/GetAllPostByCategoryId", exchange -> {
            asked.countDown();
            try {
                gone.await();
            } catch (InterruptedException e) {
                // HttpHandler.handle may only throw IOException, so an interruption is wrapped in
                // one.
                throw new IOException(e);
            }
            // An empty JSON array is a valid answer, so only the screen's own state can keep the
            // tabs from being built.
            byte[] body = "[]".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        // The port is read from the running server, and the client is pointed at it.
        ApiClient.BASE_URL = "http://localhost:" + server.getAddress().getPort() + "/";
        ActivityController<SubCategoriesActivity> screen = Robolectric.buildActivity(SubCategoriesActivity.class,
                new Intent().putExtra("category_id", 1)).setup();
        // Destroying the screen only after the request has arrived makes the answer come strictly
        // after the screen is gone.
        TestServer.waitFor(() -> asked.getCount() == 0);
        screen.pause().stop().destroy();
        gone.countDown();
        // time for the answer to come
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            // Each pass idles the main looper so that a delivered callback runs before the check.
            shadowOf(getMainLooper()).idle();
        }
        server.stop(0);
        // The destroyed screen must have ignored the late answer.
        assertNull(((ViewPager) screen.get().findViewById(R.id.viewpager)).getAdapter());
    }
}
