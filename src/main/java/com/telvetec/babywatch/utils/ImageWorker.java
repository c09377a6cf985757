/*
 * Lazily created singleton that loads image URLs into ImageViews through Picasso, showing the same
 * drawable while loading and on failure.
 */
package com.telvetec.babywatch.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * 图片加载器：交给 Picasso 加载，加载中和失败时显示默认图。
 */
public class ImageWorker {

    private static ImageWorker sDefaultWorker;

    /**
     * synchronized so two threads calling at the same moment still get one instance.
     */
    public static synchronized ImageWorker getDefaultWorker() {
        if (sDefaultWorker == null) {
            sDefaultWorker = new ImageWorker();
        }
        return sDefaultWorker;
    }

    private ImageWorker() {
    }

    public void loadImage(String url, Drawable placeholder, ImageView imageView) {
        // Picasso 不接受空字符串路径；空地址按 null 处理，只显示默认图。
        String path = TextUtils.isEmpty(url) ? null : url;
        // Picasso ties each request to its target view, so a later load into the same ImageView
        // replaces this one.
        Picasso.with(imageView.getContext())
                .load(path)
                .placeholder(placeholder)
                .error(placeholder)
                .into(imageView);
    }
}
