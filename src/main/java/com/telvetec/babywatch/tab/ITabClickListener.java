package com.telvetec.babywatch.tab;

import android.view.View;

public interface ITabClickListener {

    /**
     * Receives the clicked tab view together with p and currentId as the caller supplies them.
     */
    void tabClick(View view, int p, int currentId);

}
