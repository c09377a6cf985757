package com.telvetec.babywatch.gif;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LogUtils;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 聊天表情动图：先下载到缓存目录（显示进度圈和百分比），下载完成后用 GifDrawable 显示。
 * 已缓存的直接显示。列表复用 View 时，以 GifImageView 的 tag（当前地址）判断结果是否还属于它。
 */
public class AlxGifHelper {

    private static final String CACHE_DIR = "gif";
    private static final OkHttpClient sClient = new OkHttpClient();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * @param url          GIF 地址
     * @param gifView      显示动图
     * @param progressWheel 下载中的进度圈
     * @param tvProgress   下载百分比
     * @param displayWidth 容器的宽度，动图按它等比缩放
     */
    public static void displayImage(final String url, final GifImageView gifView, final ProgressWheel progressWheel,
                                    final TextView tvProgress, final int displayWidth) {
        gifView.setTag(url);
        gifView.setImageDrawable(null);
        if (TextUtils.isEmpty(url)) {
            showFailed(progressWheel, tvProgress);
            return;
        }

        File dir = new File(gifView.getContext().getCacheDir(), CACHE_DIR);
        final File cacheFile = new File(dir, EncryptUtils.encryptMD5ToString(url));
        if (cacheFile.exists()) {
            showGif(cacheFile, gifView, progressWheel, tvProgress, displayWidth);
            return;
        }

        progressWheel.setVisibility(View.VISIBLE);
        progressWheel.setProgress(0);
        tvProgress.setVisibility(View.VISIBLE);
        tvProgress.setText("0%");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean success = download(url, cacheFile, new ProgressListener() {
                    @Override
                    public void onProgress(final float progress) {
                        sHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (url.equals(gifView.getTag())) {
                                    progressWheel.setProgress(progress);
                                    tvProgress.setText((int) (progress * 100) + "%");
                                }
                            }
                        });
                    }
                });
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // View 已经被复用去显示别的表情时，不再动它
                        if (!url.equals(gifView.getTag())) {
                            return;
                        }
                        if (success) {
                            showGif(cacheFile, gifView, progressWheel, tvProgress, displayWidth);
                        } else {
                            showFailed(progressWheel, tvProgress);
                        }
                    }
                });
            }
        }).start();
    }

    private interface ProgressListener {
        void onProgress(float progress);
    }

    /**
     * 下载到临时文件，完成后改名为缓存文件，避免半截文件被当成缓存
     */
    private static boolean download(String url, File cacheFile, ProgressListener listener) {
        File dir = cacheFile.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File tmpFile = null;
        try (Response response = sClient.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                LogUtils.i("AlxGifHelper download failed, code = " + response.code() + ", url = " + url);
                return false;
            }
            long total = body.contentLength();
            tmpFile = File.createTempFile("gif", ".tmp", dir);
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmpFile)) {
                byte[] buffer = new byte[8192];
                long read = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    read += len;
                    if (total > 0) {
                        listener.onProgress((float) read / total);
                    }
                }
            }
            return tmpFile.renameTo(cacheFile) || cacheFile.exists();
        } catch (IOException | IllegalArgumentException e) {
            // IllegalArgumentException：地址不是合法的 http(s) 地址
            LogUtils.i("AlxGifHelper download failed: " + e + ", url = " + url);
            return false;
        } finally {
            if (tmpFile != null && tmpFile.exists()) {
                tmpFile.delete();
            }
        }
    }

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
        resize(gifView, gifDrawable.getIntrinsicWidth(), gifDrawable.getIntrinsicHeight(), displayWidth);
    }

    /**
     * 宽度取容器宽度减去容器内边距和自身外边距（这样重复绑定时尺寸不会越变越大），高度按动图比例
     */
    private static void resize(GifImageView gifView, int gifWidth, int gifHeight, int displayWidth) {
        ViewGroup.LayoutParams lp = gifView.getLayoutParams();
        if (lp == null || displayWidth <= 0 || gifWidth <= 0 || gifHeight <= 0) {
            return;
        }
        int width = displayWidth;
        if (gifView.getParent() instanceof View) {
            View parent = (View) gifView.getParent();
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
        tvProgress.setText("加载失败");
    }
}
