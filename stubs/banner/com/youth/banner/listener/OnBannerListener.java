// Replacement for Banner 1.4 OnBannerListener, written from the app's calls; the original is not served for androidx.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
