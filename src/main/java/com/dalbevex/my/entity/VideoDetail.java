/*
 * Wraps one video's details in ResultBase: its title, text, playable URL, author and counters.
 */
package com.dalbevex.my.entity;

import com.dalbevex.common.entity.ResultBase;
import com.dalbevex.common.entity.UserBaseVo;
import com.dalbevex.common.entity.homeVideo.VideoCountVo;

import lombok.Data;

/**
 * 视频详情应答
 */
public class VideoDetail extends ResultBase<VideoDetail.Data> {

    @lombok.Data
    public static class Data {
        private int id;
        private String title;
        private String detail;
        private String url;
        private UserBaseVo user;
        private VideoCountVo videoCountVo;
    }
}
