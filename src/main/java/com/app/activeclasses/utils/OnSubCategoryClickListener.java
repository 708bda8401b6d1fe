/*
 * Single-method callback passing an int position and a SubCategorisBean.
 */
package com.app.activeclasses.utils;

import com.app.activeclasses.bean.SubCategorisBean;

public interface OnSubCategoryClickListener {
    void onItemClick(int position, SubCategorisBean subCategorisBean);
}
