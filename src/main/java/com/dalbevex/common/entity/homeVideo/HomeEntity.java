/*
 * Home feed video with its text, cover, play URL, category, publisher and counts. MCApplication
 * keeps a list of these.
 */
package com.dalbevex.common.entity.homeVideo;

import com.dalbevex.common.entity.User;

import lombok.Data;

/**
 * 首页视频
 */
@Data
public class HomeEntity {

    private String id;
    private String title;
    private String detail;
    private String cover;
    private String url;
    private String classifyName;
    private User user;
    private VideoCountVo videoCountVo;
}
