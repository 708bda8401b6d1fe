/*
 * Binds article records to list rows that show the title rendered from HTML, the author, the date
 * and a download button. The button label doubles as its state: View when the PDF already sits
 * under the Active Classes folder of external storage, Download otherwise, and Downloading...
 * after the download listener reports a started download. A click on View opens the local file
 * through a FileProvider URI, while a click on Download hands the file name and URL to the
 * download listener. Row clicks and Read more both report the position and article to the item
 * listener.
 */
package com.app.activeclasses.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.app.activeclasses.R;
import com.app.activeclasses.bean.ArticleBean;
import com.app.activeclasses.utils.AsyncTaskCompleteListener;
import com.app.activeclasses.utils.DownloadController;
import com.app.activeclasses.utils.OnAtricleListItemClicked;
import com.app.activeclasses.utils.OnDownloadButtonClickListener;

import java.io.File;
import java.util.ArrayList;

public class ArticlesListAdapter extends RecyclerView.Adapter<ArticlesListAdapter.MyViewHolder> {
    private final Context context;
    private final ArrayList<ArticleBean> articles;
    private final OnAtricleListItemClicked listener;
    private OnDownloadButtonClickListener downloadListener;

    /**
     * Caches the row's views once per inflated row; RecyclerView then reuses the holder for other
     * positions.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView, descriptionTextView, authorTextView, dateTextView;
        Button readMoreButton, downloadButton;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.titleTextView = itemView.findViewById(R.id.article_txt_title);
            this.authorTextView = itemView.findViewById(R.id.article_txt_author);
            this.dateTextView = itemView.findViewById(R.id.article_txt_date);
            this.readMoreButton = itemView.findViewById(R.id.article_btn_read_more);
            this.downloadButton = itemView.findViewById(R.id.article_btn_download);
        }

        /**
         * Replaces the earlier row click handler on each bind, so a recycled row reports its new
         * position and article.
         */
        public void bind(final ArticleBean article, final int position, final OnAtricleListItemClicked listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("List Item CLicked-->" + position);
                    listener.onItemClick(position, article);
                }
            });
        }
    }

    public ArticlesListAdapter(Context ctx, ArrayList<ArticleBean> data, OnAtricleListItemClicked listener, OnDownloadButtonClickListener downloadListener) {
        this.context = ctx;
        this.articles = data;
        this.listener = listener;
        this.downloadListener = downloadListener;
    }

    @Override
    public ArticlesListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_atricle, parent, false);
        return new ArticlesListAdapter.MyViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(final ArticlesListAdapter.MyViewHolder holder, final int listPosition) {
        holder.bind(articles.get(listPosition), listPosition, listener);
        TextView titleTextView = holder.titleTextView;
        TextView authorTextView = holder.authorTextView;
        TextView dateTextView = holder.dateTextView;
        TextView readMoreButton = holder.readMoreButton;
        final Button downloadButton = holder.downloadButton;

        titleTextView.setText(fromHtml(articles.get(listPosition).getPostTitle()));
        authorTextView.setText(articles.get(listPosition).getUser());
        // Keeps the first ten characters, the date part of a value shaped like YYYY-MM-DD
        // hh:mm:ss; a shorter string throws StringIndexOutOfBoundsException.
        dateTextView.setText(articles.get(listPosition).getPostDate().substring(0, 10));
        // The label is recomputed from disk on every bind, so a rebound row also replaces a
        // Downloading... label set earlier with View or Download.
        File pdf = new File(Environment.getExternalStorageDirectory() + "/Active Classes/" + articles.get(listPosition).getFileName() + ".pdf");
        if (pdf.exists()) {
            downloadButton.setText("View");
        } else {
            downloadButton.setText("Download");
        }

        // The button is shown only for a non-null, non-empty file value containing http anywhere;
        // a bare file name, for example, hides it.
        if (articles.get(listPosition).getFile() != null) {
            if (!TextUtils.isEmpty(articles.get(listPosition).getFile()) && articles.get(listPosition).getFile().contains("http"))
                downloadButton.setVisibility(View.VISIBLE);
            else
                downloadButton.setVisibility(View.GONE);
        } else
            downloadButton.setVisibility(View.GONE);

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label text is the state: while it reads Downloading..., clicks are ignored,
                // so a second tap cannot start the same download again.
                if (!downloadButton.getText().equals("Downloading...")) {
                    if (downloadButton.getText().equals("View")) {
                        openThisFile(articles.get(listPosition).getFileName());
                    } else {
                        // The listener returns whether a download was started; only then does the
                        // label change, so a refused start leaves Download for another try.
                        boolean downloading = downloadListener.DownloadThisFile(articles.get(listPosition).getFileName(), articles.get(listPosition).getFile());
                        if (downloading) {
                            downloadButton.setText("Downloading...");
                        }
                    }
                }
            }
        });
        // Read more reports the same position and article as a click on the whole row.
        readMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(listPosition, articles.get(listPosition));
            }
        });
    }

    private void downloadFile(final Button button, String url, String fileName) {
        new DownloadController((Activity) context, url, fileName, false, new AsyncTaskCompleteListener() {
            @Override
            public void onTaskCompleted(String result) {
                button.setText("View");
            }
        });
    }

    private void openThisFile(String filename) {
        String appPackageName = "com.adobe.reader";
        // Builds the path the same way as onBindViewHolder, so the file opened is the one whose
        // existence set the View label.
        File pdf = new File(android.os.Environment.getExternalStorageDirectory() + "/Active Classes/" + filename + ".pdf");

        // The authority must match a FileProvider declared in the app manifest, and the file must
        // lie in a path that provider shares; otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri pdfUri = FileProvider.getUriForFile(context, "com.app.activeclasses.provider", pdf);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(pdfUri, "application/pdf");
        // setFlags replaces all flags, so it has to come before addFlags; in the other order the
        // read grant would be wiped.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // The viewer app needs the read grant to read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, "Open File");
        try {
            context.startActivity(chooser);
        } catch (android.content.ActivityNotFoundException anfe) {
            // No app can open the PDF: send the user to the store page of a reader
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (android.content.ActivityNotFoundException anfe2) {
                // Reached when no app handles the market scheme, so the same listing opens as a
                // web page instead; a failure here too propagates to the caller.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    /**
     * Uses the two-argument Html.fromHtml on Android N and later and the older one-argument form
     * before it; legacy mode keeps the output alike on both.
     */
    public static Spanned fromHtml(String html) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }
}
