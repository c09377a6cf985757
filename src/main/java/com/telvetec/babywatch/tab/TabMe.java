/*
 * Supplies a new TabMeFragment each time this tab's fragment is requested.
 */
package com.telvetec.babywatch.tab;

import com.telvetec.babywatch.base.FragmentOper;

public class TabMe extends FragmentOper {
  @Override public TabMeFragment getBTFragment() {
    return new TabMeFragment();
  }
}
