package com.dalbevex.common.utils;

import android.content.Context;

/**
 * 公共工具
 */
public class PublicUtil {

    /**
     * dp 转 px
     */
    public static int dp2px(int dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
