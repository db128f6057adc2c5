/*
 * Holds the safe-code response, whose data field is the code as a plain string.
 */
package com.dalbevex.login.entity;

import lombok.Data;

/**
 * 安全码（safe/getSafeCode），与 openId 一起加密后登录
 */
@Data
public class SafeCodeEntity {

    private Boolean success;
    private String code;
    private String message;
    private String data;
}
