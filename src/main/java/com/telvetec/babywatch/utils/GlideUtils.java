/*
 * Loads images from a URL into an ImageView with Glide, center-cropped, and shows a fallback
 * drawable when the load fails. The shorter showImage overloads turn a resource id, or the generic
 * head image, into a drawable and pass it on. showImageWithPlaceholder also shows that same
 * drawable while the load is in progress.
 */
package com.telvetec.babywatch.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telvetec.babywatch.R;

public class GlideUtils {

    public static void showImage(Context context, String url, ImageView imageView) {
        showImage(context, url, R.mipmap.customheads01, imageView);
    }

    public static void showImage(Context context, String url, int defImgId, ImageView imageView) {
        // The resource id is resolved into a drawable here, and that drawable serves as the error
        // image.
        showImage(context, url, context.getResources().getDrawable(defImgId),  imageView);
    }

    public static void showImageWithPlaceholder(Context context, String url, Drawable defImg, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .centerCrop()
                .error(defImg)
                .placeholder(defImg)
                .into(imageView);
    }

    public static void showImage(Context context, String url, Drawable defImg, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .centerCrop()
                .error(defImg)
                .into(imageView);
    }

    /**
     * Cancels the Glide load that showImage started on imageView.
     */
    public static void cancelRequest(Context context, ImageView imageView) {
        // The context argument is unused; clearing depends only on the view.
        Glide.clear(imageView);
    }
}
