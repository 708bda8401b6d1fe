/*
 * Single-method callback passing an int position and a CategoriesBean.
 */
package com.app.activeclasses.utils;

import com.app.activeclasses.bean.CategoriesBean;

public interface OnCategoryClickListener {
    void onItemClick(int position, CategoriesBean categoriesBean);
}
