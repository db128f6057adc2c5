/*
 * Stand-in for Umeng's sign-in SDK (a sign-in service, not rebuilt). doOauthVerify answers at
 * once, on the main thread, with an openid for the platform: the one a test set with
 * setOpenId, or one made for this device. It asks no WeChat or QQ server.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Map<SHARE_MEDIA, String> openIds = new HashMap<>();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** The openid the next sign-in with that platform answers. */
    public static void setOpenId(SHARE_MEDIA platform, String openId) {
        openIds.put(platform, openId);
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            if (!openIds.containsKey(platform)) {
                openIds.put(platform, UUID.randomUUID().toString().replace("-", ""));
            }
            Map<String, String> data = new HashMap<>();
            data.put("openid", openIds.get(platform));
            data.put("uid", openIds.get(platform));
            listener.onComplete(platform, 0, data);
        });
    }

    /**
     * Empty in this stub; the Umeng SDK needs this call to deliver the result of a sign-in or
     * share activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
