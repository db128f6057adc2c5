/*
 * Response to a like or unlike request; data is untyped and keeps whatever Gson produces.
 */
package com.dalbevex.common.entity;

import lombok.Data;

/**
 * 点赞/取消点赞的返回
 */
@Data
public class IikeOrUnLike {

    private boolean success;
    private String code;
    private String message;
    private Object data;
}
