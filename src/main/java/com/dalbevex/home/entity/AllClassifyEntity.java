/*
 * Lombok data class. The same type is used for the response and for each element of data.
 */
package com.dalbevex.home.entity;

import java.util.List;

import lombok.Data;

/**
 * 视频分类：列表接口的返回与其中的一个分类共用此类
 */
@Data
public class AllClassifyEntity {
    private boolean success;
    private String code;
    private String message;
    private List<AllClassifyEntity> data;

    private String id;
    private String name;
}
