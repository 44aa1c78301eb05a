// Replacement for Banner 1.4 ImageLoaderInterface, written from the app's calls; the original is not served for androidx.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
