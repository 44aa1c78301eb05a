// Stand-in for the uCrop cropper (com.yalantis.ucrop): no crop screen is shown; start copies the
// source picture to the destination and hands the host activity's onActivityResult REQUEST_CROP,
// RESULT_OK and the output Uri (RESULT_CANCELED if the copy fails).
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

public class UCrop {

    public static final int REQUEST_CROP = 69;

    private static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";

    private final Uri source;
    private final Uri destination;

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    /**
     * Ignores its arguments, like withMaxResultSize and withOptions, so the copy keeps the
     * source's shape and size; the library crops and scales to them.
     */
    public UCrop withAspectRatio(float x, float y) {
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        return this;
    }

    public UCrop withOptions(Options options) {
        return this;
    }

    public void start(Activity activity) {
        int resultCode = Activity.RESULT_OK;
        // Opens both Uris as file paths, so a content Uri, which the library reads, fails here;
        // the library reports failures as RESULT_ERROR.
        try (InputStream in = new FileInputStream(source.getPath());
             OutputStream out = new FileOutputStream(destination.getPath())) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            resultCode = Activity.RESULT_CANCELED;
        }
        Intent data = new Intent().putExtra(EXTRA_OUTPUT_URI, destination);
        int code = resultCode;
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(activity, REQUEST_CROP, code, data);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
    }

    public static class Options {

        public void setAllowedGestures(int tabScale, int tabRotate, int tabAspectRatio) {
        }

        public void setToolbarColor(int color) {
        }

        public void setStatusBarColor(int color) {
        }

        public void setMaxScaleMultiplier(float maxScaleMultiplier) {
        }

        public void setImageToCropBoundsAnimDuration(int durationMillis) {
        }

        public void setCropGridColumnCount(int count) {
        }

        public void setCropGridRowCount(int count) {
        }
    }
}
