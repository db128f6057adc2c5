/*
 * success is a boxed Boolean and can be null, so it needs a null check before unboxing.
 */
package com.dalbevex.login.entity;

import lombok.Data;

/**
 * 获取短信验证码的返回（safe/sentCaptcha），只看是否成功
 */
@Data
public class CodeEntity {

    private Boolean success;
    private String code;
    private String message;
}
