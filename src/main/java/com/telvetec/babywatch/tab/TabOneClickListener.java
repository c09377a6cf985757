/*
 * Click listener for one tab: it marks its tabId selected in the owning TabViewGroup, then reports
 * the view, tabId and view id to the group's IListener when one is set.
 */
package com.telvetec.babywatch.tab;

import android.view.View;

public class TabOneClickListener implements View.OnClickListener {

    TabViewGroup mViewGroup;
    private int tabId;

    public TabOneClickListener(TabViewGroup mViewGroup, int tabId){
        this.mViewGroup = mViewGroup;
        this.tabId =tabId;
    }

    @Override
    public void onClick(View v) {
        mViewGroup.setTabOneViewSelected(tabId);
        if (mViewGroup.IListener != null){
            mViewGroup.IListener.tabClick(v,tabId,v.getId());
        }
    }
}
