/*
 * Generic response wrapper: success flag, code, message and a typed data payload.
 */
package com.dalbevex.common.entity;

import lombok.Data;

/**
 * 通用返回结构
 */
@Data
public class BaseEntly<T> {

    private boolean success;
    private String code;
    private String message;
    private T data;
}
