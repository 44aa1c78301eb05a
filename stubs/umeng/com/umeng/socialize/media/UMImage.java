// Replacement for Umeng's UMImage (com.umeng.socialize.media): a shared picture, from a URL or a bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    /**
     * Arguments are dropped here; Umeng's class keeps the image.
     */
    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }
}
