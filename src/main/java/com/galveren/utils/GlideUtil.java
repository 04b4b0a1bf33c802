/*
 * Loads the image at a URL into an ImageView with Glide, with the request tied to the given
 * context.
 */
package com.galveren.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 加载网络图片
 */
public class GlideUtil {

    public static void displayNetImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
