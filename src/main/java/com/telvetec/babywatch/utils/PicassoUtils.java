/*
 * Loads images into ImageView targets through three showImage overloads that narrow down to one:
 * the first adds a fixed placeholder resource, the second turns a resource id into a Drawable, and
 * the third hands off to ImageWorker's default worker, while cancelRequest calls Picasso directly.
 */
package com.telvetec.babywatch.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.telvetec.babywatch.R;
import com.squareup.picasso.Picasso;

public class PicassoUtils {
	public static void showImage(Context context, String url, ImageView imageView) {
		showImage(context, url, R.mipmap.customheads01, imageView);
	}

	public static void showImage(Context context, String url, int defDrawableId, ImageView imageView) {
		Drawable defDrawable = context.getResources().getDrawable(defDrawableId);
		showImage(context, url, defDrawable, imageView);
	}

	public static void showImage(Context context, String url, Drawable defDrawable, ImageView imageView) {
		ImageWorker.getDefaultWorker().loadImage(url, defDrawable, imageView);
	}

	public static void cancelRequest(Context context, ImageView imageView) {
		Picasso.with(context).cancelRequest(imageView);
	}
}
