package com.telvetec.babywatch.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 把 ImageView 当前显示的图片缩小后做盒式模糊，用作播放页背景。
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
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : imageView.getWidth();
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : imageView.getHeight();
        int w = Math.max(1, (int) (width / scale));
        int h = Math.max(1, (int) (height / scale));

        Bitmap small = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);

        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        boxBlur(pixels, w, h, radius);
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        return small;
    }

    /**
     * 水平、竖直各做一遍盒式平均，边缘按最近像素延伸。
     */
    private static void boxBlur(int[] pixels, int w, int h, int radius) {
        if (radius < 1) {
            return;
        }
        int[] tmp = new int[pixels.length];
        blurPass(pixels, tmp, w, h, radius, true);
        blurPass(tmp, pixels, w, h, radius, false);
    }

    private static void blurPass(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int div = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int c = in[index(line, clamp(i, len), w, horizontal)];
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int i = 0; i < len; i++) {
                out[index(line, i, w, horizontal)] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                int cOut = in[index(line, clamp(i - radius, len), w, horizontal)];
                int cIn = in[index(line, clamp(i + radius + 1, len), w, horizontal)];
                a += (cIn >>> 24) - (cOut >>> 24);
                r += ((cIn >> 16) & 0xff) - ((cOut >> 16) & 0xff);
                g += ((cIn >> 8) & 0xff) - ((cOut >> 8) & 0xff);
                b += (cIn & 0xff) - (cOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
