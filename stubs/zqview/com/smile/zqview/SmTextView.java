// Replacement for the maker's own view library class com.smile.zqview.SmTextView: a plain text view
// (text, selection, click and visibility are all the app uses).
package com.smile.zqview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SmTextView extends AppCompatTextView {

    public SmTextView(Context context) {
        super(context);
    }

    public SmTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
