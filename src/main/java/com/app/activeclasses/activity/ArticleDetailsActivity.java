/*
 * Shows one article, fetched by the id in the "post_id" extra. onCreate sets the layout and queues
 * the details request. The callback hands a non-null body to showArticle, which fills the text
 * views and the comment list. Until the answer arrives, or if the body is null or the call fails,
 * the views stay as the layout left them; a failure is only printed.
 */
package com.app.activeclasses.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.app.activeclasses.R;
import com.app.activeclasses.adapter.ArticlesListAdapter;
import com.app.activeclasses.adapter.CommentsAdapter;
import com.app.activeclasses.bean.ArticleDetailsBean;
import com.app.activeclasses.utils.ApiClient;
import com.app.activeclasses.utils.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One article, opened with the extra "post_id", with its comments below it.
 */
public class ArticleDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the request is queued, because showArticle later finds its
        // views by id in it.
        setContentView(R.layout.activity_article_details);

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ArticleDetailsBean> call = apiService.getArticleDetails(getIntent().getStringExtra("post_id"));
        // enqueue runs the request off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so showArticle may touch views directly.
        call.enqueue(new Callback<ArticleDetailsBean>() {
            @Override
            public void onResponse(Call<ArticleDetailsBean> call, Response<ArticleDetailsBean> response) {
                if (response.body() != null)
                    showArticle(response.body());
            }

            @Override
            public void onFailure(Call<ArticleDetailsBean> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private void showArticle(ArticleDetailsBean article) {
        ((TextView) findViewById(R.id.details_txt_title)).setText(ArticlesListAdapter.fromHtml(article.getPostTitle()));
        ((TextView) findViewById(R.id.details_txt_author)).setText(article.getUser());
        ((TextView) findViewById(R.id.details_txt_date)).setText(article.getPostDate());
        ((TextView) findViewById(R.id.details_txt_content)).setText(ArticlesListAdapter.fromHtml(article.getPostContent()));
        // The comment list gets its layout manager and adapter only here, once the answer is in;
        // an article with an empty comment list gets an adapter with no rows.
        RecyclerView comments = findViewById(R.id.details_list_comments);
        comments.setLayoutManager(new LinearLayoutManager(this));
        comments.setAdapter(new CommentsAdapter(this, article.getComments()));
    }
}
