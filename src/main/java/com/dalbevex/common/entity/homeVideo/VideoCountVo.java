/*
 * Counts embedded in a video entity, plus the current user's collect and like flags.
 */
package com.dalbevex.common.entity.homeVideo;

import lombok.Data;

/**
 * 视频的点赞、收藏、评论数
 */
@Data
public class VideoCountVo {

    private int likeCount;
    private int collectCount;
    private int commentCount;
    private boolean collect;
    private boolean islike;
}
