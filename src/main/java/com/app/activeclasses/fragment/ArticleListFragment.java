/*
 * Shows a list of articles handed in through its arguments and acts on row taps. The adapter calls
 * onItemClick for a row or its read-more button, which opens ArticleDetailsActivity. It calls
 * DownloadThisFile for the download button, which checks the storage permission, starts a
 * DownloadController, and rebinds the list once the file is saved. The fragment serves as both of
 * the adapter's click listeners.
 */
package com.app.activeclasses.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.activeclasses.R;
import com.app.activeclasses.activity.ArticleDetailsActivity;
import com.app.activeclasses.adapter.ArticlesListAdapter;
import com.app.activeclasses.bean.ArticleBean;
import com.app.activeclasses.utils.AsyncTaskCompleteListener;
import com.app.activeclasses.utils.DownloadController;
import com.app.activeclasses.utils.NetUtils;
import com.app.activeclasses.utils.OnAtricleListItemClicked;
import com.app.activeclasses.utils.OnDownloadButtonClickListener;

import java.util.ArrayList;

/**
 * List of the "article_list" argument. A row opens the article; the download button saves its PDF.
 */
public class ArticleListFragment extends Fragment implements OnAtricleListItemClicked, OnDownloadButtonClickListener {
    /**
     * Held so the download callback, which arrives after onCreateView has returned, can rebind the
     * rows.
     */
    private ArticlesListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.recycler_view, container, false);
        // The unchecked cast relies on the caller having put an ArrayList of ArticleBean under
        // "article_list", as SubCategoryArticlesActivity does.
        ArrayList<ArticleBean> articlesList = (ArrayList<ArticleBean>) getArguments().getSerializable("article_list");
        adapter = new ArticlesListAdapter(getActivity(), articlesList, this, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onItemClick(int position, ArticleBean articleBean) {
        Intent intent = new Intent(getActivity(), ArticleDetailsActivity.class);
        // The post id travels as a String, and ArticleDetailsActivity reads it back with
        // getStringExtra under the same key.
        intent.putExtra("post_id", articleBean.getPostId());
        startActivity(intent);
    }

    /**
     * Returns whether a download started: not before the storage permission is granted, nor with
     * no network (the controller then shows its toast). Once saved, the row is bound again and
     * shows "View".
     */
    @Override
    public boolean DownloadThisFile(String title, final String fileUrl) {
        // Below Android 6 the permission is granted at install, so only newer systems check it at
        // run time. When it is missing, the system request is made and nothing else happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }
        // The controller is built before, and apart from, the network check below; the listener
        // runs once the file has been saved.
        new DownloadController(getActivity(), fileUrl, title, true, new AsyncTaskCompleteListener() {
            @Override
            public void onTaskCompleted(String pdfPath) {
                adapter.notifyDataSetChanged();
            }
        });
        // The result comes from the connection state just after the controller was created, not
        // from the download's own outcome.
        return NetUtils.isNetworkAvailable(getActivity());
    }
}
