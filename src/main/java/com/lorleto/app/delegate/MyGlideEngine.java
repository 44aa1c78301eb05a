/*
 * Lets Matisse render its grid and previews through Glide. Thumbnails, still or GIF, load as
 * resize×resize center-cropped squares with the given placeholder; full images load at
 * resizeX×resizeY with high priority.
 */
package com.lorleto.app.delegate;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.zhihu.matisse.engine.ImageEngine;

public class MyGlideEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        Glide.with(context).load(uri).placeholder(placeholder).override(resize, resize).centerCrop().into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        Glide.with(context).load(uri).placeholder(placeholder).override(resize, resize).centerCrop().into(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // Still images are fitted inside the bounds, so the whole picture stays visible.
        Glide.with(context).load(uri).override(resizeX, resizeY).priority(Priority.HIGH).fitCenter().into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // GIFs get no fit transform, only the size override.
        Glide.with(context).load(uri).override(resizeX, resizeY).priority(Priority.HIGH).into(imageView);
    }

    @Override
    public boolean supportAnimatedGif() {
        // Tells Matisse that animated GIFs can be shown.
        return true;
    }

}
