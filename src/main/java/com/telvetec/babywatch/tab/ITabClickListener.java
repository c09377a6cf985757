package com.telvetec.babywatch.tab;

import android.view.View;

public interface ITabClickListener {

    /**
     * Receives the clicked tab view together with its tab id and its view id.
     */
    void tabClick(View view, int tabId, int viewId);

}
