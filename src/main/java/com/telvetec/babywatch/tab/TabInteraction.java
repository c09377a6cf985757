/*
 * Supplies a new TabInteractionFragment each time this tab's fragment is requested.
 */
package com.telvetec.babywatch.tab;

import com.telvetec.babywatch.base.FragmentOper;
import com.telvetec.babywatch.base.TabBaseFragment;

public class TabInteraction extends FragmentOper {
    @Override
    public TabBaseFragment getBTFragment() {
        return new TabInteractionFragment();
    }
}
