/*
 * One pet reminder: its description, a time string and whether it is switched on.
 */
package com.dalbevex.my.entity;

import lombok.Data;

/**
 * 宠物提醒
 */
@Data
public class TixingEntity {

    private String description;
    private boolean isRemind;
    private String time;

    /**
     * Adds getIsRemind() next to Lombok's isRemind() for the same flag.
     */
    public boolean getIsRemind() {
        return isRemind;
    }
}
