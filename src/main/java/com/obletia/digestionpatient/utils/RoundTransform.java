/*
 * Loads images for ImageWatcher's large-image viewer through Glide, with rounded corners.
 */
package com.obletia.digestionpatient.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.github.ielse.imagewatcher.ImageWatcher;

/**
 * 查看大图时的图片加载：Glide 加载并切成圆角，失败时显示 errorRes
 */
public class RoundTransform implements ImageWatcher.Loader {

    @Override
    public void load(Context context, Uri uri, ImageView target, int errorRes) {
        // RoundedCorners takes pixels, so the 6 dp radius is converted first: at density 3, 6 * 3
        // + 0.5 truncates to 18.
        Glide.with(context).load(uri)
                .apply(new RequestOptions().transform(new RoundedCorners(DensityUtil.dp2px(context, 6.0F)))
                        .error(errorRes))
                .into(target);
    }
}
