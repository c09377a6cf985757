/*
 * Describes one bottom tab and lazily creates, caches and configures its fragment. getFragment
 * builds the fragment once through getBTFragment and applies the stored title-bar flag to it.
 * showTitleBar stores the flag and also forwards it to a cached fragment, so the setting takes
 * effect whichever call comes first.
 */
package com.telvetec.babywatch.base;

import androidx.fragment.app.Fragment;

/**
 * 功能：底部tab的描述，负责创建并缓存该tab的fragment
 */
public abstract class FragmentOper {

    private TabBaseFragment mFragment;
    /**
     * Defaults to shown; it is applied when the fragment is created.
     */
    private boolean mShowTitleBar = true;

    /**
     * 创建该tab的fragment
     */
    public abstract TabBaseFragment getBTFragment();

    /**
     * 返回缓存的fragment，没有时用getBTFragment创建
     */
    public Fragment getFragment() {
        if (mFragment == null) {
            mFragment = getBTFragment();
            // The title-bar flag is applied only to a newly created fragment; one set through
            // parseBTabFragment does not get it here.
            mFragment.showTitleBar(mShowTitleBar);
        }
        return mFragment;
    }

    /**
     * 设置缓存的fragment，页面销毁时传null
     */
    public void parseBTabFragment(TabBaseFragment fragment) {
        mFragment = fragment;
    }

    /**
     * 是否显示该tab页面自己的标题栏
     */
    public void showTitleBar(boolean show) {
        mShowTitleBar = show;
        if (mFragment != null) {
            mFragment.showTitleBar(show);
        }
    }
}
