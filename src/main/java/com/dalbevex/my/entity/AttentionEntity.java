/*
 * Serves both as the paged follow or fan response and as one user in it, with an id, nickname and
 * head image.
 */
package com.dalbevex.my.entity;

import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.entity.ResultBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 关注/粉丝列表：应答与列表项同用此类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AttentionEntity extends ResultBase<Paging<AttentionEntity>> {

    private String id;
    private String nickName;
    private String headImg;
}
