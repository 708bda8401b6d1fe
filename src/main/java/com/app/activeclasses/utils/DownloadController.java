/*
 * Downloads one file over HTTP into a PDF in an Active Classes folder on external storage, then
 * hands its path to an AsyncTaskCompleteListener. The constructor checks the network and, if
 * connected, starts the inner AsyncTask at once; otherwise it shows a toast and nothing more runs.
 * The task shows a progress dialog or a toast, depending on show. It streams the body to disk on a
 * background thread, then on the main thread calls the listener only when a path comes back.
 */
package com.app.activeclasses.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadController {
    /**
     * Stays null when show is false or the activity was finishing, and both onProgressUpdate and
     * onPostExecute test for that before using it.
     */
    ProgressDialog mProgressDialog;
    private Activity activity;
    private String fileUrl;
    private String filename;
    private boolean show;
    private AsyncTaskCompleteListener listener;

    /**
     * Construction is the only way to start a download, so each instance runs at most one task.
     * The listener is stored only on the branch that starts it.
     */
    public DownloadController(Activity context, String url, String filename, boolean show, AsyncTaskCompleteListener listener) {
        this.activity = context;
        this.filename = filename;
        this.fileUrl = url;
        this.show = show;
        if (NetUtils.isNetworkAvailable(activity)) {
            this.listener = listener;
            new AsyncHttpRequest().execute(url);
        } else {
            Toast.makeText(activity, "Network Error ! the application cannot connect to the internet. Please check your network connection.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Read buffer of 1,048,576 bytes, allocated once per download.
     */
    private final static int MEGABYTE = 1024 * 1024;
    class AsyncHttpRequest extends AsyncTask<String, Integer, String> {

        private WeakReference<Activity> activityWeakRef;

        @Override
        protected void onPreExecute() {
            if (show) {
                activityWeakRef = new WeakReference<>(activity);
                // Skips the dialog when the activity is gone or closing, so no window is attached
                // to it; the download still runs without a dialog.
                if (activityWeakRef.get() != null && !activityWeakRef.get().isFinishing()) {
                    mProgressDialog = new ProgressDialog(activity);
                    mProgressDialog.setTitle("Please wait...");
                    mProgressDialog.setMessage("Downloading " + filename + ".pdf");
                    mProgressDialog.setIndeterminate(false);
                    mProgressDialog.setMax(100);
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    mProgressDialog.show();
                }
            } else {
                Toast.makeText(activity, "Downloading " + filename + ".pdf", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... fileUrl) {
            URL url = null;
            File filepath = new File(Environment.getExternalStorageDirectory() + "/Active Classes/");
            if (!filepath.exists()) {
                filepath.mkdirs();
            }
            File file = new File(filepath, filename + ".pdf");
            // Canonical paths resolve parts such as '..', so a filename that would land outside
            // the folder returns null before anything is created.
            if (!isInsideFolder(filepath, file)) {
                return null;
            }
            try {
                // A failure here is only logged; the FileOutputStream below creates or truncates
                // the file anyway.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                url = new URL(DownloadController.this.fileUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                // Returns -1 when the server sends no length, and then no progress is published.
                int totalSize = urlConnection.getContentLength();
                byte[] buffer = new byte[MEGABYTE];
                int bufferLength = 0; //used to store a temporary size of the buffer

                long total = 0;
                while ((bufferLength = inputStream.read(buffer)) != -1) {
                    // allow canceling
                    if (isCancelled()) {
                        inputStream.close();
                        fileOutputStream.close();
                        return null;
                    }
                    fileOutputStream.write(buffer, 0, bufferLength);
                    // total is a long, so total * 100 cannot overflow for large files; for
                    // example, 512,000 of 2,048,000 bytes publishes 25.
                    total += bufferLength;
                    // publishing the progress....
                    if (totalSize > 0) // only if total length is known
                        publishProgress((int) (total * 100 / totalSize));
                }
                fileOutputStream.close();
                inputStream.close();
                urlConnection.disconnect();
                return file.getPath();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A failed download (error status, dropped connection, bad URL) leaves no file, and
            // the listener is not called.
            file.delete();
            return null;
        }

        /**
         * Appending the separator to the base stops a sibling such as 'Active Classes2/x.pdf' from
         * passing the prefix test. An IOException counts as outside.
         */
        private boolean isInsideFolder(File folder, File file) {
            try {
                String base = folder.getCanonicalPath() + File.separator;
                return file.getCanonicalPath().startsWith(base);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before the listener runs, for both a path and a null result.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // Null comes from the folder check or a failed download. A cancelled task goes to
            // onCancelled, not here.
            if (result != null) {
                System.out.println("Response ---> " + result);
                // listener is non-null here because the task is only started on the branch that
                // assigns it.
                listener.onTaskCompleted(result);
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // no dialog when downloading in the background
            if (mProgressDialog == null) {
                return;
            }
            // if we get here, length is known, now set indeterminate to false
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgress(progress[0]);
        }
    }
}
