// Replacement for Umeng's UMWeb (com.umeng.socialize.media): a shared link with title, description and thumbnail.
package com.umeng.socialize.media;

public class UMWeb {

    public UMWeb(String url) {
    }

    /**
     * These setters ignore their values, unlike Umeng's class.
     */
    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
