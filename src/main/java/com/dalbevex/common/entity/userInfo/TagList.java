/*
 * One user tag: its id and name.
 */
package com.dalbevex.common.entity.userInfo;

import lombok.Data;

/**
 * 用户标签
 */
@Data
public class TagList {

    private String id;
    private String name;
}
