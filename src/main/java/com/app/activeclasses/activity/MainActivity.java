/*
 * Opening screen: it shows every category in a two-column grid and, on a tap, starts
 * SubCategoriesActivity with that category's id and name. onCreate sets up the grid and queues the
 * categories request. Only a non-null answer gets an adapter, so the grid stays empty until then,
 * and also after a failure, which is only printed. The activity is both the adapter's context and
 * its click listener, which is how taps come back to onItemClick.
 */
package com.app.activeclasses.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.app.activeclasses.R;
import com.app.activeclasses.adapter.CategorisAdapter;
import com.app.activeclasses.bean.CategoriesBean;
import com.app.activeclasses.utils.ApiClient;
import com.app.activeclasses.utils.ApiInterface;
import com.app.activeclasses.utils.OnCategoryClickListener;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The start: a grid of all categories. A tap opens the category's screen.
 */
public class MainActivity extends AppCompatActivity implements OnCategoryClickListener {
    /**
     * Kept as a field so the asynchronous callback can attach the adapter after onCreate has
     * returned.
     */
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_view);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ArrayList<CategoriesBean>> call = apiService.getAllCategories();
        call.enqueue(new Callback<ArrayList<CategoriesBean>>() {
            @Override
            public void onResponse(Call<ArrayList<CategoriesBean>> call, Response<ArrayList<CategoriesBean>> response) {
                if (response.body() != null)
                    recyclerView.setAdapter(new CategorisAdapter(MainActivity.this, response.body(), MainActivity.this));
            }

            @Override
            public void onFailure(Call<ArrayList<CategoriesBean>> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    @Override
    public void onItemClick(int position, CategoriesBean categoriesBean) {
        // The id goes in as an int under "category_id" and the name as a String; the category
        // screen is opened with the same keys in the tests.
        Intent intent = new Intent(this, SubCategoriesActivity.class);
        intent.putExtra("category_id", categoriesBean.getCategoryId());
        intent.putExtra("category_name", categoriesBean.getCategoryName());
        startActivity(intent);
    }
}
