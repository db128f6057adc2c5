/*
 * Puts plain text on the system clipboard under the label "text", replacing whatever was there
 * before.
 */
package com.dalbevex.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 文本操作
 */
public class StringOperatingUtils {

    /**
     * 复制到剪贴板
     */
    public static void Clipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
