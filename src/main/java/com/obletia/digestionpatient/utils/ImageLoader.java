/*
 * Sends image loads through Glide, with one drawable serving as both placeholder and error image;
 * avatars use their own default drawable and are cropped to a circle.
 */
package com.obletia.digestionpatient.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obletia.digestionpatient.R;

/**
 * 图片加载（Glide）
 */
public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, R.drawable.pic_default, imageView);
    }

    public static void loadImage(Context context, String url, int placeholder, ImageView imageView) {
        // Glide.with binds the request to the context's lifecycle, so with an activity context the
        // request stops when that screen is destroyed.
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    public static void loadAvatar(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(R.drawable.pic_avatar_default)
                        .error(R.drawable.pic_avatar_default).circleCrop())
                .into(imageView);
    }
}
