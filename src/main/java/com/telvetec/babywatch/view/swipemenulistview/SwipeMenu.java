/*
 * An ordered list of menu items for one row. addMenuItem appends, and getMenuItems returns the
 * same list, not a copy, to code in this package.
 */
package com.telvetec.babywatch.view.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：一行的侧滑菜单，由SwipeMenuCreator填充按钮
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
