// Stand-in for Umeng's UMShareAPI (com.umeng.socialize): no WeChat app is reached. Sign-in answers
// "not signed in" through listener.onError unless a test first hands a profile to setProfile, which
// getPlatformInfo then passes to onComplete; deleteOauth always completes.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    /**
     * Static, so a profile set by one test stays until reset to null.
     */
    private static Map<String, String> profile;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public static void setProfile(Map<String, String> signedIn) {
        profile = signedIn;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        if (profile == null) {
            listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, new Throwable("not signed in to " + platform));
        } else {
            listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, new HashMap<>(profile));
        }
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new HashMap<>());
    }

    /**
     * Empty here; Umeng's method passes the result on to the pending sign-in or share.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
