package com.pelrenor.ucrop.model;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * 相册图片加载引擎：用 Glide 加载缩略图。
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    private GlideEngine() {
    }

    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Glide reads both file paths and content:// Uris given as strings; a video gives its frame.
        Glide.with(context).load(url).centerCrop().override(200, 200).into(imageView);
    }
}
