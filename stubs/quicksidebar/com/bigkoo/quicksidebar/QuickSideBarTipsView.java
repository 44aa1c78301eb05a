// Replacement for QuickSideBar (com.bigkoo.quicksidebar) QuickSideBarTipsView, written from the app's calls; the original is not served for androidx.
// Shows the letter being touched on the side bar.
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class QuickSideBarTipsView extends TextView {
    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * The position and y are ignored in this stub. The library uses y to place the tip beside the
     * touched letter.
     */
    public void setText(String text, int position, float y) {
        setText(text);
    }
}
