// Replacement for QuickSideBar (com.bigkoo.quicksidebar) OnQuickSideBarTouchListener, written from the app's calls; the original is not served for androidx.
package com.bigkoo.quicksidebar.listener;

public interface OnQuickSideBarTouchListener {
    void onLetterChanged(String letter, int position, float y);

    void onLetterTouching(boolean touching);
}
