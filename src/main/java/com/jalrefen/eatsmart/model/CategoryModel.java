/*
 * Category or subcategory row that Gson fills from matching JSON keys; toString returns the name,
 * which is what ArrayAdapter lists display.
 */
package com.jalrefen.eatsmart.model;

public class CategoryModel {

    private String managerId, categoryId, categoryName;
    private int subcategoryCount;

    public String getManagerId() { return managerId; }
    public String getCategoryId() { return categoryId; }
    public String getCategoryName() { return categoryName; }
    public int getSubcategoryCount() { return subcategoryCount; }

    @Override
    public String toString() { return categoryName; }
}
