/*
 * Click handler for the current-position controls that reads and writes the public fields of the
 * TrackViewToolsBar it was built with. It does nothing when there is no watch user and shows a
 * toast when offline. If more than 70 s have passed since lastPosTime while positioning is active,
 * it first resets NOWPOS mode. It then either asks the listener to locate, or shows the popup,
 * stamps the time and starts locating.
 */
package com.telvetec.babywatch.view.widget;

import android.os.SystemClock;
import android.view.View;

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.utils.BamToast;
import com.telvetec.babywatch.utils.NetUtils;

public class NowPosListener implements View.OnClickListener {

    TrackViewToolsBar mToolsBar;

    public NowPosListener(TrackViewToolsBar toolsBar) {
        this.mToolsBar = toolsBar;
    }

    @Override
    public void onClick(View v) {
        if (LitepalHelper.getWatchUser() == null) {
            return;
        }
        if (!NetUtils.isNetConnected(mToolsBar.mContext)) {
            BamToast.show(R.string.error_code_10_);
            return;
        }
        // resetMode sets lastPosTime to 0, so after a reset this test passes once the device has
        // been up for more than 70 s.
        if (SystemClock.elapsedRealtime() - mToolsBar.lastPosTime > 70000L) { // > 70 s
            if (mToolsBar.isPos) {
                mToolsBar.resetMode(TrackViewToolsBar.NOWPOS);
            }
        }

        if (mToolsBar.isPos) {
            if (mToolsBar.iToolsVarListener != null)
                mToolsBar.iToolsVarListener.location(TrackViewToolsBar.NOWPOS);
        } else {
            if (mToolsBar.iToolsVarListener != null)
                mToolsBar.iToolsVarListener.loadPopup(TrackViewToolsBar.NOWPOS);

            mToolsBar.lastPosTime = SystemClock.elapsedRealtime();
            mToolsBar.startLocating(TrackViewToolsBar.NOWPOS, -1);
        }
    }
}
