/*
 * Same envelope as ResultBase without a data payload, for responses that carry only a status.
 */
package com.dalbevex.common.entity;

import lombok.Data;

@Data
public class ResultBaseData {

    private boolean success;
    private String code;
    private String message;

}
