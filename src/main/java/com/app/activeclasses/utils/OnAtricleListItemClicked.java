/*
 * Single-method callback passing an int position and an ArticleBean.
 */
package com.app.activeclasses.utils;

import com.app.activeclasses.bean.ArticleBean;

public interface OnAtricleListItemClicked {
    void onItemClick(int position, ArticleBean articleBean);
}
