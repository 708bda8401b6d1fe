/*
 * Shows the subcategories handed in under "sub_list" as a two-column grid and opens
 * SubCategoryArticlesActivity for the tapped one. The fragment is its adapter's click listener,
 * and onItemClick passes the id and name under the keys that activity reads.
 */
package com.app.activeclasses.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.activeclasses.R;
import com.app.activeclasses.activity.SubCategoryArticlesActivity;
import com.app.activeclasses.adapter.SubCategorisAdapter;
import com.app.activeclasses.bean.SubCategorisBean;
import com.app.activeclasses.utils.OnSubCategoryClickListener;

import java.util.ArrayList;

/**
 * Grid of the "sub_list" argument. A tap opens that subcategory's articles.
 */
public class SubCategoriesFragment extends Fragment implements OnSubCategoryClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.recycler_view, container, false);
        // The cast relies on the caller having put an ArrayList of SubCategorisBean under this
        // key; the list is read again each time the view is created.
        ArrayList<SubCategorisBean> subcategoryList = (ArrayList<SubCategorisBean>) getArguments().getSerializable("sub_list");
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(new SubCategorisAdapter(getActivity(), subcategoryList, this));
        return recyclerView;
    }

    @Override
    public void onItemClick(int position, SubCategorisBean subCategorisBean) {
        Intent intent = new Intent(getActivity(), SubCategoryArticlesActivity.class);
        // The id goes in as an int and is read back with getIntExtra, whose default of 0 would be
        // used if the key did not match.
        intent.putExtra("subcategory_id", subCategorisBean.getSubcategoryId());
        intent.putExtra("subcategory_name", subCategorisBean.getSubcategoryName());
        startActivity(intent);
    }
}
