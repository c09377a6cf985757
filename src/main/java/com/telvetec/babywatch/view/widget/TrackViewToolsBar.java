/*
 * Tool bar that holds the current-position button and a loading indicator, with public mode flags
 * that NowPosListener reads and writes. Construction inflates the layout and wires both views to
 * one NowPosListener. resetMode clears one mode flag along with the last-position timestamp.
 * startLocating sets isPos only when the device is online and no other mode is active. The two
 * visibility methods swap which of the button and the loading view is shown.
 */
package com.telvetec.babywatch.view.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.telvetec.babywatch.R;
import com.telvetec.babywatch.amap.listener.ITrackViewToolsBarListener;
import com.telvetec.babywatch.utils.BamToast;
import com.telvetec.babywatch.utils.NetUtils;
import com.telvetec.babywatch.view.LoadingImageView;

public class TrackViewToolsBar extends LinearLayout implements View.OnClickListener {

    /**
     * Mode codes passed to resetMode, startLocating and the listener callbacks.
     */
    public static final int NOWPOS = 15;
    public static final int SYNC = 16;
    public static final int PLAYBACK = 22;

    public Context mContext;

    public boolean isPos;
    public boolean isSyncing;
    public boolean isPlayingBack;
    /**
     * elapsedRealtime of the last locate request, which NowPosListener checks against its 70 s
     * window; every resetMode call sets it to 0.
     */
    public long lastPosTime;

    public ITrackViewToolsBarListener iToolsVarListener;

    private View.OnClickListener nowPosListener;

    private LoadingImageView mLoadingImageView;
    private ToolbarButton nowPos;

    public TrackViewToolsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        isPos = false;
        // The listener must exist before initView runs, because initView attaches it to both
        // views.
        nowPosListener = new NowPosListener(this);
        initView();
    }

    public void initView() {

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.layout_trackview_toolsbar, this);

        mLoadingImageView = (LoadingImageView) findViewById(R.id.item_nowpos_loading);
        mLoadingImageView.setOnClickListener(nowPosListener);
        nowPos = (ToolbarButton) findViewById(R.id.item_nowpos);
        nowPos.setOnClickListener(nowPosListener);
    }

    private void selectNowPos() {
        nowPos.setSelected(true);
    }

    private void deselectNowPos() {
        nowPos.setSelected(false);
    }

    public void resetMode(int type) {
        if (type == NOWPOS) {
            isPos = false;
            deselectNowPos();
        } else if (type == SYNC) {
            isSyncing = false;
        } else if (type == PLAYBACK) {
            isPlayingBack = false;
            stopMonitoring();
        }
        lastPosTime = 0;
    }

    public void startLocating(int mode, int locType) {
        if (!NetUtils.isNetConnected(mContext)) {
            BamToast.show(R.string.error_code_10_);
            return;
        }

        // Only one mode may be active at a time: NOWPOS is entered only when no positioning,
        // syncing or playback is already in progress.
        if (mode == NOWPOS && !isPos
                && !isSyncing && !isPlayingBack ) {
            isPos = true;
        }
    }

    private void startLocationWithText(String text) {
        beginLocating(nowPos, NOWPOS, text);
    }

    private void beginLocating(View view, int mode, String text) {
        isPos = true;
        // Backdating the stamp by 15 s shortens NowPosListener's 70 s reset window to about 55 s
        // after this call.
        lastPosTime = SystemClock.elapsedRealtime() - 15000L;
        selectNowPos();
    }

    private void stopMonitoring() {

    }

    public ITrackViewToolsBarListener getTrackViewToolsBarListener() {
        return iToolsVarListener;
    }

    public void setTrackViewToolsBarListener(ITrackViewToolsBarListener listener) {
        this.iToolsVarListener = listener;
    }

    public void setmLoadingImageViewHidden() {
        mLoadingImageView.setVisibility(View.INVISIBLE);
        nowPos.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the mask animation and shows the loading view in place of the button; the button
     * becomes INVISIBLE, so it keeps its layout space.
     */
    public void setmLoadingImageViewShown() {
        mLoadingImageView.startMaskAnim();
        mLoadingImageView.setVisibility(View.VISIBLE);
        nowPos.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {

    }
}
