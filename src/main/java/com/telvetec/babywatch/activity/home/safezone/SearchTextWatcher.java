/*
 * Listens to the fence address box and passes the trimmed text of each finished edit to
 * EditFenceActivity.search. It checks the activity's isHideSearchView flag first.
 */
package com.telvetec.babywatch.activity.home.safezone;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 围栏地址搜索框：每次输入变化都按新关键字搜索。
 * 程序自己填入文字时（isHideSearchView 为 true）不搜索。
 */
class SearchTextWatcher implements TextWatcher {

    private EditFenceActivity editFenceActivity;

    SearchTextWatcher(EditFenceActivity editFenceActivity) {
        this.editFenceActivity = editFenceActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editFenceActivity.isHideSearchView) {
            return;
        }
        // Trimming means a box holding only spaces searches with an empty keyword.
        editFenceActivity.search(s.toString().trim(), false);
    }
}
