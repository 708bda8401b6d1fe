/*
 * One subcategory as Gson reads it, by field name; its id and name are what the subcategory grid
 * passes on when a tile is tapped.
 */
package com.app.activeclasses.bean;

import java.io.Serializable;

/**
 * One entry of GetAllSubCategoryByCategoryId.
 */
public class SubCategorisBean implements Serializable {
    private int subcategoryId;
    private String subcategoryName;
    private String subcategoryIcon;

    public int getSubcategoryId() {
        return subcategoryId;
    }

    public String getSubcategoryName() {
        return subcategoryName;
    }

    public String getSubcategoryIcon() {
        return subcategoryIcon;
    }
}
