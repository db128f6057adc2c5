/*
 * Response to a WeChat pay order: the data fields are the values needed to start payment, all kept
 * as strings exactly as received.
 */
package com.dalbevex.common.entity;

import lombok.Data;

/**
 * 微信支付下单的返回：调起支付所需的参数
 */
@Data
public class Wxentity {
    private boolean success;
    private String code;
    private String message;
    private DataBean data;

    @Data
    public static class DataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String sign;
    }
}
