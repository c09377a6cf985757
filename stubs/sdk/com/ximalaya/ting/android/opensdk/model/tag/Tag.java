// Stand-in for the Ximalaya open SDK (model.tag.Tag): one tag of a category.
package com.ximalaya.ting.android.opensdk.model.tag;

public class Tag {
    private String tagName;

    public Tag(String tagName) {
        this.tagName = tagName;
    }

    public String getTagName() {
        return tagName;
    }

    @Override
    public String toString() {
        return "Tag{tagName='" + tagName + "'}";
    }
}
