/*
 * Fills a grid of subcategory tiles the same way CategorisAdapter fills categories, reusing its
 * grid_item_category layout and view ids. Each tile shows the subcategory name and an icon loaded
 * by Picasso at 96 by 96 pixels. A round letter tile stands in while loading, on error, or when
 * there is no icon URL. Clicking a tile reports its position and subcategory to the listener.
 */
package com.app.activeclasses.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.app.activeclasses.R;
import com.app.activeclasses.bean.SubCategorisBean;
import com.app.activeclasses.utils.OnSubCategoryClickListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SubCategorisAdapter extends RecyclerView.Adapter<SubCategorisAdapter.MyViewHolder> {
    private final Context context;
    private final ArrayList<SubCategorisBean> subcategories;
    private final OnSubCategoryClickListener listener;
    /**
     * MATERIAL palette; a random color is drawn on every bind, so the same subcategory can get a
     * different tile color after scrolling away and back.
     */
    ColorGenerator generator;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        ImageView categoryIconImageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.titleTextView = itemView.findViewById(R.id.category_title);
            this.categoryIconImageView = itemView.findViewById(R.id.category_img);
        }

        /**
         * Set again on every bind, so a recycled tile reports the subcategory now shown rather
         * than the one it held before.
         */
        public void bind(final SubCategorisBean subcategory, final int position, final OnSubCategoryClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("List Item CLicked-->" + position);
                    listener.onItemClick(position, subcategory);
                }
            });
        }
    }

    public SubCategorisAdapter(Context ctx, ArrayList<SubCategorisBean> data, OnSubCategoryClickListener listener) {
        this.context = ctx;
        this.subcategories = data;
        this.listener = listener;
        generator = ColorGenerator.MATERIAL;
    }

    @Override
    public SubCategorisAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_category, parent, false);
        return new SubCategorisAdapter.MyViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(final SubCategorisAdapter.MyViewHolder holder, final int listPosition) {
        holder.bind(subcategories.get(listPosition), listPosition, listener);
        TextView titleTextView = holder.titleTextView;
        ImageView categoryIconImageView = holder.categoryIconImageView;

        titleTextView.setText(subcategories.get(listPosition).getSubcategoryName());

        int color = generator.getRandomColor();
        // First character of the subcategory name, upper-cased, e.g. algebra gives A; an empty
        // name throws StringIndexOutOfBoundsException.
        String text = subcategories.get(listPosition).getSubcategoryName().substring(0, 1).toUpperCase();
        // The drawable is needed on both paths below: as Picasso's placeholder and error image, or
        // as the icon itself.
        TextDrawable textDrawable = TextDrawable.builder()
                .beginConfig()
                .fontSize(30)
                .textColor(Color.WHITE)
                .toUpperCase()
                .width(96)
                .height(60)
                .endConfig().buildRound(text, color);

        // A null or empty icon value skips the network load and shows the letter tile at once.
        if (subcategories.get(listPosition).getSubcategoryIcon() != null) {
            if (!TextUtils.isEmpty(subcategories.get(listPosition).getSubcategoryIcon()))
                Picasso.with(context).load(subcategories.get(listPosition).getSubcategoryIcon()).resize(96, 96).placeholder(textDrawable).error(textDrawable).into(categoryIconImageView);
            else
                categoryIconImageView.setImageDrawable(textDrawable);
        } else
            categoryIconImageView.setImageDrawable(textDrawable);
    }

    @Override
    public int getItemCount() {
        return subcategories.size();
    }
}
