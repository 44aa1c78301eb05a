// Replacement for ImagePreview (cc.shinichi.library), written from the app's calls; the original is not served for androidx.
// start() shows the image full screen in a dialog (loaded with Glide); a tap closes it.
package cc.shinichi.library;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImagePreview {
    private static final ImagePreview instance = new ImagePreview();
    private Context context;
    private String image;

    public static ImagePreview getInstance() {
        return instance;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setImage(String image) {
        this.image = image;
        return this;
    }

    public String getImage() {
        return image;
    }

    public void start() {
        // This is a plain dialog without zoom, whereas ImagePreview opens its own zoomable
        // activity.
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(imageView);
        Glide.with(context).load(image).into(imageView);
        dialog.show();
        context = null;
    }
}
