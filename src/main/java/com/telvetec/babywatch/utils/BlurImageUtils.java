/*
 * Produces a blurred copy of an ImageView's current image by first drawing it into a smaller
 * bitmap and then stack-blurring that bitmap.
 */
package com.telvetec.babywatch.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.blankj.utilcode.util.ImageUtils;

/**
 * 把 ImageView 当前显示的图片缩小后做模糊，用作播放页背景。
 */
public class BlurImageUtils {

    /**
     * @param imageView 取其当前 drawable
     * @param scale     缩小倍数（先缩小再模糊，省时且更模糊）
     * @param radius    模糊半径（像素，按缩小后的图计算）
     * @return 模糊后的位图；ImageView 没有图片时返回 null
     */
    public static Bitmap blur(ImageView imageView, float scale, int radius) {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        // Drawables without an intrinsic size, such as plain color drawables, report -1, so the
        // view's own size is used instead.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : imageView.getWidth();
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : imageView.getHeight();
        // Example: a 1080×720 image with scale 8 becomes 135×90; Math.max keeps a very small image
        // at least 1 pixel wide and high.
        int w = Math.max(1, (int) (width / scale));
        int h = Math.max(1, (int) (height / scale));

        Bitmap small = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        // Setting the bounds to the small size makes the drawable scale itself down into the
        // canvas.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);

        return ImageUtils.stackBlur(small, radius);
    }
}
