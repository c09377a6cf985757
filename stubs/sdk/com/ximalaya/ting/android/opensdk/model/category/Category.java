// Stand-in for the Ximalaya open SDK (model.category.Category): one content category.
package com.ximalaya.ting.android.opensdk.model.category;

public class Category {
    private long id;
    private String categoryName;
    private String coverUrlSmall;

    public long getId() {
        return id;
    }

    public String getCoverUrlSmall() {
        return coverUrlSmall;
    }

    @Override
    public String toString() {
        return "Category{id=" + id + ", categoryName='" + categoryName + "'}";
    }
}
