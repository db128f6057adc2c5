/*
 * Stand-in for Umeng's share and sign-in SDK (a sign-in and share service, not rebuilt): the
 * platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, QQ;

    public String getName() {
        return name().toLowerCase();
    }
}
