/*
 * Response wrapper whose data is a plain string, such as an order string.
 */
package com.dalbevex.common.entity;

import lombok.Data;

/**
 * 只带文本数据的返回（如支付订单串）
 */
@Data
public class RegisterEntity {

    private boolean success;
    private String code;
    private String message;
    private String data;
}
