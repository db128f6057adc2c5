/*
 * Response envelope with a success flag, a string code, a message and a typed data payload.
 */
package com.dalbevex.common.entity;

import lombok.Data;

@Data
public class ResultBase<T> {

    private boolean success;
    private String code;
    private String message;
    private T data;

}
