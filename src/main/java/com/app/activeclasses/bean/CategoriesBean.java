/*
 * One category as Gson reads it, with the JSON keys matching the field names. An entry without an
 * icon is drawn in the grid as a letter tile.
 */
package com.app.activeclasses.bean;

import java.io.Serializable;

/**
 * One entry of getallcategory.
 */
public class CategoriesBean implements Serializable {
    private int categoryId;
    private String categoryName;
    private String categoryIcon;

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }
}
