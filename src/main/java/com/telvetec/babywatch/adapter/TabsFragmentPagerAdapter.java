/*
 * Supplies pager fragments from a SparseArray whose values are FragmentOper objects, looked up by
 * page position. getItem asks the FragmentOper for its fragment. destroyItem first lets the pager
 * remove the page and then calls parseBTabFragment(null) on the same FragmentOper. Because lookups
 * use the position as the key, the keys must run from 0 to size()-1, since a missing key yields
 * null.
 */
package com.telvetec.babywatch.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telvetec.babywatch.base.FragmentOper;

public class TabsFragmentPagerAdapter extends FragmentPagerAdapter {

	private SparseArray mSparseArray;



	public TabsFragmentPagerAdapter(FragmentManager fm, SparseArray  sparseArray) {
		super(fm);
		this.mSparseArray =  sparseArray;

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		FragmentOper fragmentOper = (FragmentOper)mSparseArray.get(position);
		// Runs after super.destroyItem, so the FragmentOper is cleared only once the pager has
		// removed the page.
		fragmentOper.parseBTabFragment(null);
	}

	@Override
	public int getCount() {
		return mSparseArray.size();
	}

	@Override
	public Fragment getItem(int position) {
		FragmentOper fragmentOper = (FragmentOper)mSparseArray.get(position);
		return fragmentOper.getFragment();
	}
}
