/*
 * Holds the login response: success flag, code and message, plus a nested payload with the token
 * and the errorNo status.
 */
package com.dalbevex.login.entity;

import lombok.Data;

/**
 * 登录返回（auth/login）
 */
@Data
public class LoginEntity {

    private Boolean success;
    private String code;
    private String message;
    private Data data;

    @lombok.Data
    public static class Data {
        private String token;
        /**
         * 100 正常登录，101 未完善资料，102 需绑定手机
         */
        private String errorNo;
    }
}
