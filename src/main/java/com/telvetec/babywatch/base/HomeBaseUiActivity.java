/*
 * Builds the home screen in code. A ViewPager of four tab pages sits above a TabViewGroup, and
 * both are wrapped in a DrawerLayout whose left drawer holds the menu fragment. Tab taps move the
 * pager through tabClick, and page changes move the tab highlight through the page listener, so
 * the two stay in step. A fragment lifecycle callback opens the drawer from any page's drawer_bar,
 * and onMessageEvent closes the drawer when no bound watch remains.
 */
package com.telvetec.babywatch.base;

import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.adapter.TabsFragmentPagerAdapter;
import com.telvetec.babywatch.fragment.MenuFragment;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.tab.ITabClickListener;
import com.telvetec.babywatch.tab.TabGrowUp;
import com.telvetec.babywatch.tab.TabHome;
import com.telvetec.babywatch.tab.TabInteraction;
import com.telvetec.babywatch.tab.TabMe;
import com.telvetec.babywatch.tab.TabViewGroup;
import com.telvetec.babywatch.utils.DensityUtils;

/**
 * 功能：首页基类：上面是tab页面（ViewPager），下面是底部tab栏；
 * 左侧抽屉放手表功能菜单（MenuFragment），点首页的 drawer_bar 打开。
 * mSpareArray 的key为0..n-1，value为FragmentOper。
 * 每个tab页面有自己的标题栏，所以隐藏BaseUIActivity的标题栏。
 */
public class HomeBaseUiActivity extends BaseUIActivity implements ITabClickListener {

    /**
     * Raw SparseArray whose keys are also the pager positions and the tab ids, so the put order
     * below must match the addTab order.
     */
    protected SparseArray mSpareArray;
    protected ViewPager mViewPager;
    protected TabViewGroup mTabViewGroup;
    protected DrawerLayout mDrawerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setVisibility(View.GONE);

        mSpareArray = new SparseArray();
        mSpareArray.put(0, new TabHome());
        mSpareArray.put(1, new TabInteraction());
        mSpareArray.put(2, new TabGrowUp());
        mSpareArray.put(3, new TabMe());

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);

        mViewPager = new ViewPager(this);
        // 固定id：FragmentPagerAdapter按容器id给fragment打tag，重建时靠它找回页面
        mViewPager.setId(android.R.id.tabcontent);
        // 四个页面都保留，切换时不销毁（首页地图不用重建）
        mViewPager.setOffscreenPageLimit(mSpareArray.size() - 1);
        // A height of 0 with weight 1 lets the pager take all the height left after the 50dp tab
        // bar.
        content.addView(mViewPager, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        mTabViewGroup = new TabViewGroup(this);
        mTabViewGroup.setId(android.R.id.tabs);
        // Labels are added in the same order as the SparseArray keys, so tab n shows page n.
        mTabViewGroup.addTab(getString(R.string.tab_care_love));
        mTabViewGroup.addTab(getString(R.string.interaction));
        mTabViewGroup.addTab(getString(R.string.tab_grow_up));
        mTabViewGroup.addTab(getString(R.string.tab_me));
        // Tab taps are delivered to tabClick on this activity.
        mTabViewGroup.IListener = this;
        content.addView(mTabViewGroup, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 50)));

        // 抽屉：内容在下，菜单从左侧滑出
        mDrawerLayout = new DrawerLayout(this);
        mDrawerLayout.addView(content, new DrawerLayout.LayoutParams(
                DrawerLayout.LayoutParams.MATCH_PARENT, DrawerLayout.LayoutParams.MATCH_PARENT));
        FrameLayout menuContainer = new FrameLayout(this);
        // 固定id：MenuFragment按它放入和恢复
        menuContainer.setId(android.R.id.widget_frame);
        menuContainer.setBackgroundColor(Color.WHITE);
        // 抽屉里的点击不穿透到下面的地图
        menuContainer.setClickable(true);
        // Integer math with the multiply first: on a 1080 px wide screen the drawer is 1080 * 4 /
        // 5 = 864 px.
        DrawerLayout.LayoutParams menuParams = new DrawerLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 4 / 5, DrawerLayout.LayoutParams.MATCH_PARENT);
        menuParams.gravity = Gravity.START;
        mDrawerLayout.addView(menuContainer, menuParams);
        // 只从 drawer_bar 打开（没有手表时它是隐藏的），不能滑出
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        addMainView(mDrawerLayout);

        // Only on first creation: after a recreate the fragment manager restores MenuFragment into
        // the same container id, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.widget_frame, new MenuFragment())
                    .commit();
        }

        // 首页tab的布局建好后，给其中的 drawer_bar 设置打开抽屉
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                // Runs for each fragment view of the support manager only; the recursive flag is
                // false, and MenuFragment sits in the platform manager, so it is never checked.
                // Pages without a drawer_bar get null and are skipped.
                View drawerBar = v.findViewById(R.id.drawer_bar);
                if (drawerBar != null) {
                    drawerBar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mDrawerLayout.openDrawer(Gravity.START);
                        }
                    });
                }
            }
        }, false);

        // The adapter builds each page through the FragmentOper held at that position in
        // mSpareArray.
        mViewPager.setAdapter(new TabsFragmentPagerAdapter(getSupportFragmentManager(), mSpareArray));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step when the page changes by swipe or by
                // setCurrentItem.
                mTabViewGroup.setTabOneViewSelected(position);
            }
        });
        // ViewPager does not call onPageSelected for its starting page, so the first highlight is
        // set here.
        mTabViewGroup.setTabOneViewSelected(mViewPager.getCurrentItem());
    }

    /**
     * 最后一块手表解绑、被移除或恢复出厂后关上抽屉：菜单里的功能都要当前手表
     */
    @Override
    public void onMessageEvent(Object o) {
        // The base handling runs first. The drawer is closed only if it is open and
        // hasBindRelationshipAvailable returns null.
        super.onMessageEvent(o);
        if (mDrawerLayout.isDrawerOpen(Gravity.START) && LitepalHelper.hasBindRelationshipAvailable() == null) {
            mDrawerLayout.closeDrawers();
        }
    }

    /**
     * 底部tab点击：切换到对应页面
     */
    @Override
    public void tabClick(View view, int tabId, int viewId) {
        // false skips the scroll animation; the page listener then moves the tab highlight.
        mViewPager.setCurrentItem(tabId, false);
    }
}
