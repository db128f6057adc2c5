/*
 * Holds fixed folder prefixes for object-storage keys of uploaded files, one for each kind of
 * content. Each ends with a slash, so a file name can be appended directly. The video cover and
 * health cover prefixes are equal, so both kinds share one folder. The article cover prefix
 * "mepet/content/" is the parent of both the video url and cover folders.
 */
package com.dalbevex.common.utils;

public class AliOssPathUtil {
    /**
     * 上传视频的路径
     */
    public static final String getVideoUrl = "mepet/content/url/";

    /**
     * 视频封面保存路径
     */
    public static final String getVideoCover = "mepet/content/cover/";

    /**
     * 主题封面保存路径
     */
    public static final String getThemeCover = "mepet/communication/theme/cover/";

    /**
     * 宠友圈视频封面保存路径
     */
    public static final String getPetCirclesContentCover = "mepet/communication/content/cover/";

    /**
     * 健康视频封面保存路径
     */
    public static final String getHealthCoverUrl = "mepet/content/cover/";
    /**
     * 健康视频上传的路径
     */
    public static final String getHealthContentUrl = "mepet/health/";
    /**
     * 文章封面保存路径
     */
    public static final String getMarriedUrl = "mepet/content/";
    /**
     * 广告保存路径
     */
    public static final String getAdvertUrl = "mepet/advert/";
    /**
     * 装修中头像保存路径
     */
    public static final String getDecorateHeadImg = "mepet/decorate/head/";

    /**
     * 用户头像保存路径
     */
    public static final String getUserPhotoUrl = "mepet/userPhoto/";
    /**
     * 宠物头像保存路径
     */
    public static final String petPhoto = "mepet/petPhoto/";
    /**
     * 音频路径
     */
    public static final String getVoiceUrl = "mepet/voice/";
    /**
     * Finder 文件保存路径
     */
    public static final String getFinderUrl = "mepet/finder/";
}
