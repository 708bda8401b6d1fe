/*
 * Shows one category as swiping tabs: a subcategories tab and an articles tab, each present only
 * when its list came back non-empty. onCreate reads the category id and name from the launching
 * intent, then starts a chain of two Retrofit requests. The articles request is sent only from the
 * subcategory response handler, so the two never run at once. A progress dialog spans both
 * requests and is closed by whichever callback ends the chain, after which populateUI builds the
 * pager from the two availability flags. pendingCall points to the request of the current step,
 * which onDestroy cancels.
 */
package com.app.activeclasses.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.app.activeclasses.R;
import com.app.activeclasses.bean.ArticleBean;
import com.app.activeclasses.bean.SubCategorisBean;
import com.app.activeclasses.fragment.ArticleListFragment;
import com.app.activeclasses.fragment.SubCategoriesFragment;
import com.app.activeclasses.utils.ApiClient;
import com.app.activeclasses.utils.ApiInterface;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubCategoriesActivity extends AppCompatActivity {

    /**
     * Static, so the id is shared by every instance of this screen and readable from other
     * classes; the latest onCreate overwrites it. A missing extra gives 0.
     */
    public static int category_id;
    private ArrayList<SubCategorisBean> subcategoryList;
    private String categoryName;
    private ArrayList<ArticleBean> articlesList;
    /**
     * Both flags start false and are only ever set to true by the response handlers; populateUI
     * reads them to decide which tabs exist.
     */
    private boolean isSubCategoryAvailable = false, isListAvailable = false;
    private SweetAlertDialog pDialog;
    private AdView mAdView;
    /**
     * Holds the call of whichever step of the chain is in flight, overwritten just before each
     * enqueue.
     */
    private Call<?> pendingCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcategories);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        category_id = getIntent().getIntExtra("category_id", 0);
        categoryName = getIntent().getStringExtra("category_name");
        getSupportActionBar().setTitle(categoryName);

        initView();

    }

    private void initView() {
        fetchSubCategories();
    }

    /**
     * With both lists non-empty the subcategory tab, titled with the category name, comes first
     * and Articles second; with neither, the pager gets no pages at all.
     */
    private void populateUI() {
        FragmentPagerItems.Creator pagerItems = new FragmentPagerItems.Creator(this);
        if (isSubCategoryAvailable)
            pagerItems.add(categoryName, SubCategoriesFragment.class, new Bundler().putSerializable("sub_list", subcategoryList).get());
        if (isListAvailable)
            pagerItems.add("Articles", ArticleListFragment.class, new Bundler().putSerializable("article_list", articlesList).get());
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pagerItems.create());

        ViewPager viewPager = findViewById(R.id.viewpager);
        // A limit of 1 keeps the neighbouring page alive, which with at most two tabs keeps both
        // fragments built while swiping.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);

        SmartTabLayout viewPagerTab =  findViewById(R.id.viewpagertab);
        // The tab strip reads its titles from the pager's adapter, which is set just above.
        viewPagerTab.setViewPager(viewPager);
    }

    private void fetchSubCategories() {
        // The dialog opened here stays up through both requests; it is closed only in the article
        // callbacks or on a subcategory failure.
        showProgress("Please wait...");
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ArrayList<SubCategorisBean>> call = apiService.getSubCategoris(category_id);
        pendingCall = call;
        call.enqueue(new Callback<ArrayList<SubCategorisBean>>() {
            @Override
            public void onResponse(Call<ArrayList<SubCategorisBean>> call, Response<ArrayList<SubCategorisBean>> response) {
                if (response.body() != null) {
                    subcategoryList = response.body();
                    // A non-null but empty list leaves the flag false, so no subcategory tab is
                    // shown.
                    if (subcategoryList.size() > 0)
                        isSubCategoryAvailable = true;
                }
                // Runs whether the body was null, empty or full, so the articles are always
                // fetched after a successful response. A failure here ends the chain with no tabs
                // built.
                getArticlesOfThisCategory();
            }

            @Override
            public void onFailure(Call<ArrayList<SubCategorisBean>> call, Throwable t) {
                // A call cancelled by onDestroy reports here, on a screen that is gone.
                if (call.isCanceled())
                    return;
                t.printStackTrace();
                dismissProgress();
            }
        });
    }

    private void getArticlesOfThisCategory() {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ArrayList<ArticleBean>> call = apiService.getArticlesByCategory(category_id, 1);
        pendingCall = call;
        call.enqueue(new Callback<ArrayList<ArticleBean>>() {
            @Override
            public void onResponse(Call<ArrayList<ArticleBean>> call, Response<ArrayList<ArticleBean>> response) {
                // Ends the progress shown in fetchSubCategories, whether or not the body holds any
                // articles.
                dismissProgress();
                if (response.body() != null) {
                    articlesList = response.body();
                    if (articlesList.size() > 0)
                        isListAvailable = true;
                }
                populateUI();
            }

            @Override
            public void onFailure(Call<ArrayList<ArticleBean>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                t.printStackTrace();
                dismissProgress();
                // The subcategories already loaded still get their tab.
                populateUI();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow simply finishes this screen.
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Creates a new dialog on each call and keeps only the latest in pDialog, so dismissProgress
     * closes only that one. Being non-cancelable, it cannot be closed with the back key.
     */
    public void showProgress(String task) {
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#0260a6"));
        pDialog.setTitleText(task);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    public void dismissProgress() {
        pDialog.cancel();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so returning to the screen looks up the ad view again and requests
        // a new ad.
        loadAds();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancels the request still pending, so no callback builds tabs on a destroyed screen.
        pendingCall.cancel();
        super.onDestroy();
    }

    private void loadAds() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }
}
