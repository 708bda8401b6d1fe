/*
 * Robolectric tests of the article download button, run against the test server. They cover saving
 * the served PDF, refusing without a network or without storage permission, opening a saved file,
 * and writing nothing for a bad name or a missing file. Each test reaches a row through
 * RowTapsTest.physicsArticles, whose first row is an article with a file. The saved copy is looked
 * for in the "Active Classes" folder on external storage, named after the title with ".pdf".
 */
package com.app.activeclasses;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.app.activeclasses.utils.ApiClient;
import com.app.activeclasses.utils.DownloadController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * The folder and file where the download of the first row is expected to be written.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Active Classes");
    private final File pdf = new File(folder, "Light and waves.pdf");

    @Before
    public void server() throws Exception {
        // Every test starts with the test server in use and the storage permission granted; the
        // permission test revokes it before opening its list.
        TestServer.use();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The first row's download button. Its label shows the state: "Download", then
     * "Downloading..." while the file is fetched, then "View" once the file exists.
     */
    private static Button downloadButton(RecyclerView list) {
        return list.getChildAt(0).findViewById(R.id.article_btn_download);
    }

    @Test
    public void downloadSavesTheServersFileThenShowsView() throws Exception {
        RecyclerView list = RowTapsTest.physicsArticles();
        assertEquals("Download", downloadButton(list).getText().toString());
        // The click runs DownloadThisFile. The label change and the progress dialog are checked at
        // once, before the download finishes, and the wait then polls until the rebind shows
        // "View".
        downloadButton(list).performClick();
        assertEquals("Downloading...", downloadButton(list).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        TestServer.waitFor(() -> downloadButton(list).getText().toString().equals("View"));
        try (InputStream served = getClass().getResourceAsStream("/stubserver/files/light.pdf")) {
            // The saved file must match the server's resource byte for byte.
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(pdf.toPath()));
        }
    }

    @Test
    public void withNoNetworkTheButtonStaysAndNothingIsWritten() throws Exception {
        RecyclerView list = RowTapsTest.physicsArticles();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, NetUtils reports false, so the label stays and the controller
        // shows its toast; no file may appear.
        shadowOf(manager).setActiveNetworkInfo(null);
        downloadButton(list).performClick();
        assertEquals("Download", downloadButton(list).getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Network Error"));
        assertFalse(pdf.exists());
    }

    @Test
    public void withoutStoragePermissionItAsksAndDoesNotStart() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView list = RowTapsTest.physicsArticles();
        downloadButton(list).performClick();
        assertEquals("Download", downloadButton(list).getText().toString());
        // The request must name exactly the storage permission, asked through the activity that
        // hosts the list.
        String[] asked = shadowOf((Activity) list.getContext()).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);
    }

    @Test
    public void viewOpensTheSavedFileThroughTheProvider() throws Exception {
        // A one-byte file already in place makes the row come up showing "View" without any
        // download.
        folder.mkdirs();
        Files.write(pdf.toPath(), new byte[]{'%'});
        RecyclerView list = RowTapsTest.physicsArticles();
        assertEquals("View", downloadButton(list).getText().toString());
        downloadButton(list).performClick();

        // Viewing goes through a chooser wrapping a VIEW intent for a content URI of the app's
        // provider with the PDF type. The read grant lets the chosen app open the file.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.app.activeclasses.provider", view.getData().getAuthority());
        assertEquals("application/pdf", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // the file gone, the row bound again offers the download
        pdf.delete();
        // Rebinding all rows makes each one check for the file again.
        list.getAdapter().notifyDataSetChanged();
        TestServer.waitFor(() -> downloadButton(list).getText().toString().equals("Download"));
    }

    @Test
    public void aNameLeavingTheFolderOrAFailedDownloadWritesNothing() throws Exception {
        Activity activity = (Activity) RowTapsTest.physicsArticles().getContext();
        // The background work of AsyncTasks now runs at once on the calling thread, so after the
        // main looper is idled each controller has finished before the assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        boolean[] called = {false};
        // A title with "../" would resolve the file outside the folder, into its parent; the
        // listener must not run and no "x.pdf" may appear there.
        new DownloadController(activity, ApiClient.BASE_URL + "files/light.pdf", "../x", false, pdfPath -> called[0] = true);
        ShadowLooper.idleMainLooper();
        assertFalse(called[0]);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "x.pdf").exists());

        // A path the server does not serve must end without calling the listener and without
        // leaving a file.
        new DownloadController(activity, ApiClient.BASE_URL + "files/missing.pdf", "Missing", false, pdfPath -> called[0] = true);
        ShadowLooper.idleMainLooper();
        assertFalse(called[0]);
        assertFalse(new File(folder, "Missing.pdf").exists());
    }
}
