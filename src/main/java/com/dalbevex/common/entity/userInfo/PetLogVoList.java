/*
 * One pet log entry: id, text content and creation time.
 */
package com.dalbevex.common.entity.userInfo;

import lombok.Data;

/**
 * 宠物日志
 */
@Data
public class PetLogVoList {

    private String id;
    private String content;
    private String createTime;
}
