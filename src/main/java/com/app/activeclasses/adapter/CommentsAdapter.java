/*
 * Binds comments to plain list rows showing the comment text in quotes, its author and its date;
 * the rows have no click handling.
 */
package com.app.activeclasses.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.activeclasses.R;
import com.app.activeclasses.bean.Comment;

import java.util.ArrayList;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.MyViewHolder> {
    private final Context context;
    private final ArrayList<Comment> comments;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView commentTextView, authorTextView, dateTextView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.commentTextView = itemView.findViewById(R.id.comment_txt_comment);
            this.authorTextView = itemView.findViewById(R.id.comment_txt_author);
            this.dateTextView = itemView.findViewById(R.id.comment_txt_date);
        }
    }

    public CommentsAdapter(Context ctx, ArrayList<Comment> data) {
        this.context = ctx;
        this.comments = data;
    }

    @Override
    public CommentsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_comments, parent, false);
        return new CommentsAdapter.MyViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(final CommentsAdapter.MyViewHolder holder, final int listPosition) {
        TextView commentTextView = holder.commentTextView;
        TextView authorTextView = holder.authorTextView;
        TextView dateTextView = holder.dateTextView;

        // Concatenating the Spanned with strings keeps only its text: tags are resolved, so
        // <b>Nice</b> shows as "Nice", but bold, links and other styling are lost.
        commentTextView.setText("\"" + fromHtml(comments.get(listPosition).getComment()) + "\"");
        authorTextView.setText(comments.get(listPosition).getUser());
        // First ten characters of the comment date, the date part of a date-time value; a shorter
        // string throws StringIndexOutOfBoundsException.
        dateTextView.setText(comments.get(listPosition).getComment_date().substring(0, 10));
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Same version switch as in ArticlesListAdapter: the flagged overload on Android N and later,
     * the one-argument form below it.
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
