/*
 * One pet log entry; Lombok's getItemType() returns itemType, which picks the row layout.
 */
package com.dalbevex.my.entity.petList;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import lombok.Data;

/**
 * 宠物日志（备忘录）；itemType 1 文字，2 语音
 */
@Data
public class PetLogVoList implements MultiItemEntity {

    private int id;
    private String title;
    private String log;
    private String logTypeName;
    private String createTime;
    private int itemType;
}
