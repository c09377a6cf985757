// Stand-in for XBanner (com.stx.xhb.xbanner.XBanner): a banner that shows one item at a time in an
// ImageView filled by the caller's XBannerAdapter, steps to the next item every few seconds while
// auto play runs, and reports a click with the shown item's model and position.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the one ImageView is shown, so items change by auto play or setData alone; unlike XBanner,
 * a swipe does not turn the page.
 */
public class XBanner extends FrameLayout {

    private static final long AUTO_PLAY_INTERVAL = 5000;

    private final ImageView mImageView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Object> mModels = new ArrayList<>();
    private int mCurrentPosition;
    private XBannerAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private boolean mAutoPlaying;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (!mAutoPlaying) return;
            if (mModels.size() > 1) {
                mCurrentPosition = (mCurrentPosition + 1) % mModels.size();
                showCurrent();
            }
            mHandler.postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null && mCurrentPosition < mModels.size()) {
                    mOnItemClickListener.onItemClick(XBanner.this, mModels.get(mCurrentPosition), v, mCurrentPosition);
                }
            }
        });
    }

    /** tips: the titles shown over the items; may be null. */
    public void setData(List<?> models, List<String> tips) {
        // The tips argument is ignored and no titles are drawn, whereas XBanner can show them over
        // the items when its tips option is on.
        mModels.clear();
        if (models != null) {
            mModels.addAll(models);
        }
        mCurrentPosition = 0;
        showCurrent();
    }

    public void loadImage(XBannerAdapter adapter) {
        mAdapter = adapter;
        showCurrent();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void startAutoPlay() {
        stopAutoPlay();
        mAutoPlaying = true;
        mHandler.postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
    }

    public void stopAutoPlay() {
        mAutoPlaying = false;
        mHandler.removeCallbacks(mAutoPlayTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlay();
    }

    private void showCurrent() {
        if (mAdapter != null && mCurrentPosition < mModels.size()) {
            mAdapter.loadBanner(this, mModels.get(mCurrentPosition), mImageView, mCurrentPosition);
        }
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }
}
