// Replacement for com.yalantis.ucrop.UCropActivity (uCrop cropper): only the gesture constants the app passes to UCrop.Options.
package com.yalantis.ucrop;

/**
 * Unlike uCrop's class, this stub is no Activity.
 */
public class UCropActivity {

    public static final int SCALE = 1;
    public static final int ROTATE = 2;
    public static final int ALL = 3;
}
