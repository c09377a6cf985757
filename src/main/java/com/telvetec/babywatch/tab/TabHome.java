/*
 * Home tab entry whose page content is a new TabHomeFragment.
 */
package com.telvetec.babywatch.tab;

import com.telvetec.babywatch.base.FragmentOper;

/**
 * Description: 首页，底部tab切换页面，一级页面
 */
public class TabHome extends FragmentOper {

    @Override
    public TabHomeFragment getBTFragment() {
        return new TabHomeFragment();
    }

}
