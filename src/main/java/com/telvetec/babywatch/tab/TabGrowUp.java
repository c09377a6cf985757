/*
 * Tab entry whose page content is a new TabGrowUpFragment.
 */
package com.telvetec.babywatch.tab;

import com.telvetec.babywatch.base.FragmentOper;

/**
 * Description: 底部tab切换页面，一级页面
 */
public class TabGrowUp extends FragmentOper {

    @Override
    public TabGrowUpFragment getBTFragment() {
        return new TabGrowUpFragment();
    }

}
