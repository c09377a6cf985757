/*
 * Static helpers that render a view off-screen into a bitmap and pass file loading and round
 * cropping to ImageUtils.
 */
package com.telvetec.babywatch.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.blankj.utilcode.util.ImageUtils;

/**
 * 位图工具：把 View 画成位图、从文件读位图、裁成圆形。
 */
public class BitmapUtils {

    /**
     * 把一个未挂到窗口上的 View 画成位图。先以 UNSPECIFIED 测量得到自然大小，再 layout 后绘制。
     */
    public static Bitmap getBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // createBitmap rejects a zero width or height, so an empty view still yields a 1×1 bitmap.
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        // A detached view has no bounds until it is laid out; without this step draw would paint
        // nothing.
        view.layout(0, 0, width, height);
        // ARGB_8888 keeps the view's transparent areas transparent in the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 文件不存在或无法解码时返回 null。
     */
    public static Bitmap loadBitmapFromFile(String path) {
        return ImageUtils.getBitmap(path);
    }

    /**
     * 以较短边为直径，从中心裁出圆形位图（圆外透明）。
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        return ImageUtils.toRound(bitmap);
    }
}
