/*
 * Stand-in for Umeng's share SDK (a share service, not rebuilt): open() shows the share board
 * as a plain list of the chosen platforms; choosing one records the share and sends nothing
 * anywhere. The board is shown on the main thread, whatever thread calls open().
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    /** The last page shared, for whoever checks what was shared. */
    public static UMWeb lastShared;
    public static SHARE_MEDIA lastPlatform;

    private final Activity activity;
    private UMWeb web;
    private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    public void open() {
        String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            names[i] = platforms[i] == SHARE_MEDIA.WEIXIN ? "微信" : "QQ";
        }
        Runnable board = () -> new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(names, (dialog, which) -> {
                    lastShared = web;
                    lastPlatform = platforms[which];
                })
                .show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            board.run();
        } else {
            new Handler(Looper.getMainLooper()).post(board);
        }
    }
}
