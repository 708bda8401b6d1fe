/*
 * Shows the first page of one subcategory's articles. onCreate titles the action bar from the
 * "subcategory_name" extra and asks for page 1 of the "subcategory_id" extra. A non-null answer is
 * handed to an ArticleListFragment as its "article_list" argument. The activity sets no layout of
 * its own, so the fragment's list becomes the whole content.
 */
package com.app.activeclasses.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.app.activeclasses.bean.ArticleBean;
import com.app.activeclasses.fragment.ArticleListFragment;
import com.app.activeclasses.utils.ApiClient;
import com.app.activeclasses.utils.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Page 1 of one subcategory's articles, titled with its name.
 */
public class SubCategoryArticlesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("subcategory_name"));
        // A missing extra reads as 0, and that 0 is sent as the subcategory id.
        int subcategoryId = getIntent().getIntExtra("subcategory_id", 0);

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // Only page 1 is requested; nothing here asks for further pages.
        Call<ArrayList<ArticleBean>> call = apiService.getArticlesFromSubCategory(subcategoryId, 1);
        call.enqueue(new Callback<ArrayList<ArticleBean>>() {
            @Override
            public void onResponse(Call<ArrayList<ArticleBean>> call, Response<ArrayList<ArticleBean>> response) {
                if (response.body() != null) {
                    Bundle args = new Bundle();
                    // The ArrayList goes in whole as a Serializable, which needs every ArticleBean
                    // to be Serializable too; ArticleListFragment reads it back under the same
                    // key.
                    args.putSerializable("article_list", response.body());
                    ArticleListFragment fragment = new ArticleListFragment();
                    fragment.setArguments(args);
                    // Replacing android.R.id.content puts the fragment's list in the activity's
                    // root content view, since no layout was set. With a null body or a failed
                    // call no fragment is added and the screen stays blank.
                    getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ArticleBean>> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow turned on in onCreate; finishing returns to whichever
        // screen started this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
