// Stand-in for xUtils3 (org.xutils.common.util.DensityUtil): dip to pixels with the app's density.
package org.xutils.common.util;

import org.xutils.x;

public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(float dpValue) {
        float density = x.app().getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
