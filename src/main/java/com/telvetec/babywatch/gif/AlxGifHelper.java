/*
 * Shows an animated image from a URL in a GifImageView and caches each download as a file in the
 * app cache, named by the MD5 of the URL. displayImage tags the view with the URL, clears it, and
 * then either decodes a cached file at once or starts an xUtils download that reports progress.
 * Each download callback checks that the view's tag still equals its own URL before touching the
 * views, so a reused row ignores results meant for an earlier URL. A file that fails to decode is
 * deleted, so a later call downloads it again.
 */
package com.telvetec.babywatch.gif;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LogUtils;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.File;
import java.io.IOException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 聊天表情动图：先用 x.http() 下载到缓存目录（显示进度圈和百分比），下载完成后用 GifDrawable 显示。
 * 已缓存的直接显示。列表复用 View 时，以 GifImageView 的 tag（当前地址）判断结果是否还属于它。
 */
public class AlxGifHelper {

    /**
     * Subdirectory of getCacheDir(); downloads are saved there through setSaveFilePath.
     */
    private static final String CACHE_DIR = "gif";

    /**
     * @param url          GIF 地址
     * @param gifView      显示动图
     * @param progressWheel 下载中的进度圈
     * @param tvProgress   下载百分比
     * @param displayWidth 容器的宽度，动图按它等比缩放
     */
    public static void displayImage(final String url, final GifImageView gifView, final ProgressWheel progressWheel,
                                    final TextView tvProgress, final int displayWidth) {
        // Set first, so callbacks still running for this view's older URL see a different tag and
        // leave it alone.
        gifView.setTag(url);
        // Removes the previous image, so a reused view does not show it while loading.
        gifView.setImageDrawable(null);
        if (TextUtils.isEmpty(url)) {
            showFailed(progressWheel, tvProgress);
            return;
        }

        File dir = new File(gifView.getContext().getCacheDir(), CACHE_DIR);
        // The MD5 hex of the URL is a fixed-length file name; the same URL always maps to the same
        // file.
        final File cacheFile = new File(dir, EncryptUtils.encryptMD5ToString(url));
        // A cached file is decoded with no network request at all.
        if (cacheFile.exists()) {
            showGif(cacheFile, gifView, progressWheel, tvProgress, displayWidth);
            return;
        }

        // Resets the progress display to zero before the request starts.
        progressWheel.setVisibility(View.VISIBLE);
        progressWheel.setProgress(0);
        tvProgress.setVisibility(View.VISIBLE);
        tvProgress.setText("0%");
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(cacheFile.getAbsolutePath());
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Skipped when total is 0 or less, which avoids dividing by zero. Example: 300 of
                // 1200 bytes gives 0.25 on the wheel and 300 * 100 / 1200 = 25%.
                if (total > 0 && url.equals(gifView.getTag())) {
                    progressWheel.setProgress((float) current / total);
                    tvProgress.setText((int) (current * 100 / total) + "%");
                }
            }

            @Override
            public void onSuccess(File result) {
                // View 已经被复用去显示别的表情时，不再动它
                if (url.equals(gifView.getTag())) {
                    showGif(result, gifView, progressWheel, tvProgress, displayWidth);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("AlxGifHelper download failed: " + ex + ", url = " + url);
                if (url.equals(gifView.getTag())) {
                    showFailed(progressWheel, tvProgress);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Runs for a cache hit and after a download; in both cases the view's tag already equals the
     * URL.
     */
    private static void showGif(File file, GifImageView gifView, ProgressWheel progressWheel,
                                TextView tvProgress, int displayWidth) {
        GifDrawable gifDrawable;
        try {
            gifDrawable = new GifDrawable(file);
        } catch (IOException e) {
            LogUtils.i("AlxGifHelper decode failed: " + e);
            file.delete();
            showFailed(progressWheel, tvProgress);
            return;
        }
        progressWheel.setVisibility(View.GONE);
        tvProgress.setVisibility(View.GONE);
        gifView.setImageDrawable(gifDrawable);
        // Sizing is based on the decoded image's own pixel width and height.
        resize(gifView, gifDrawable.getIntrinsicWidth(), gifDrawable.getIntrinsicHeight(), displayWidth);
    }

    /**
     * 宽度取容器宽度减去容器内边距和自身外边距（这样重复绑定时尺寸不会越变越大），高度按动图比例
     */
    private static void resize(GifImageView gifView, int gifWidth, int gifHeight, int displayWidth) {
        ViewGroup.LayoutParams lp = gifView.getLayoutParams();
        // Leaves the size as it is when there are no params or any size is zero or less; this also
        // guards the division below.
        if (lp == null || displayWidth <= 0 || gifWidth <= 0 || gifHeight <= 0) {
            return;
        }
        int width = displayWidth;
        if (gifView.getParent() instanceof View) {
            View parent = (View) gifView.getParent();
            // Example: displayWidth 600 with parent padding 20 + 20 and margins 10 + 10 gives 540,
            // so a 200x100 GIF gets a height of 540 * 100 / 200 = 270.
            width -= parent.getPaddingLeft() + parent.getPaddingRight();
        }
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            width -= mlp.leftMargin + mlp.rightMargin;
        }
        if (width <= 0) {
            return;
        }
        lp.width = width;
        lp.height = width * gifHeight / gifWidth;
        gifView.setLayoutParams(lp);
    }

    private static void showFailed(ProgressWheel progressWheel, TextView tvProgress) {
        progressWheel.setVisibility(View.GONE);
        tvProgress.setVisibility(View.VISIBLE);
        // The failure text takes the place of the percentage and stays visible.
        tvProgress.setText("加载失败");
    }
}
