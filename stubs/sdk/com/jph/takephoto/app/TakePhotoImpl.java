// Stand-in for the TakePhoto library: there is no camera or gallery. A pick writes a placeholder
// picture (one solid colour: blue from the camera, orange from the gallery; square unless the crop
// options give an aspect; no larger than the compress limit) as PNG to the given file Uri, or to
// a cache file, and hands its path to the listener on the main thread.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {
    private static final int CAMERA_COLOR = 0xFF3F7FD0;
    private static final int GALLERY_COLOR = 0xFFE8902E;
    private static final int PICTURE_SIZE = 200;

    private final Activity mActivity;
    private final TakeResultListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CompressConfig mCompressConfig;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * This stub does nothing here, unlike the real library, which reads the camera or gallery
     * result in this call before it reports to the listener; pick reports directly instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The stub ignores showCompressDialog, whereas the real library shows a progress dialog while
     * compressing when it is true.
     */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        mCompressConfig = config;
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        pick(outPutUri, options, CAMERA_COLOR);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        pick(outPutUri, options, GALLERY_COLOR);
    }

    private void pick(Uri outPutUri, CropOptions options, int color) {
        int width = PICTURE_SIZE;
        if (mCompressConfig != null && mCompressConfig.getMaxPixel() > 0) {
            width = Math.min(width, mCompressConfig.getMaxPixel());
        }
        int height = width;
        if (options != null && options.getAspectX() > 0 && options.getAspectY() > 0) {
            height = Math.max(1, width * options.getAspectY() / options.getAspectX());
        }
        File file = outPutUri != null && "file".equals(outPutUri.getScheme()) && outPutUri.getPath() != null
                ? new File(outPutUri.getPath())
                : new File(mActivity.getCacheDir(), "takephoto_" + System.currentTimeMillis() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        final String error = write(bitmap, file);
        final TResult result = new TResult(new TImage(file.getPath(), file.getPath()));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    mListener.takeSuccess(result);
                } else {
                    mListener.takeFail(result, error);
                }
            }
        });
    }

    private static String write(Bitmap bitmap, File file) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return null;
        } catch (IOException e) {
            return e.toString();
        }
    }
}
