/*
 * Static helpers that start a Glide request tied to the given Context and load any model Glide
 * accepts, such as a URL string, Uri, File or resource id, into the ImageView. Each helper shows
 * the image as it is, cropped to a circle, with rounded corners, or decoded as an animated GIF.
 */
package com.dalbevex.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载（Glide）：原图、圆形、圆角、动图
 */
public class ImageLoaderManager {

    public static void loadImage(Context context, Object url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadCircleImage(Context context, Object url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static void loadRoundImage(Context context, Object url, ImageView imageView, int radius) {
        // CenterCrop runs first, so the corners are rounded on the cropped bitmap. A radius of 0
        // or less becomes 1, because RoundedCorners accepts only positive radii.
        Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(Math.max(radius, 1))).into(imageView);
    }

    public static void loadGifImage(Context context, Object url, ImageView imageView) {
        Glide.with(context).asGif().load(url).into(imageView);
    }
}
