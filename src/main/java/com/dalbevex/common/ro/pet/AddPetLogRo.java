/*
 * Request body for adding a log entry to a pet; Lombok generates getters, toString and setters
 * that return the object for chaining.
 */
package com.dalbevex.common.ro.pet;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@ToString
public class AddPetLogRo {
    private Long petId;
    private Integer type;
    private Long logType;
    private String createTime;
    private String log;
    private String title;

    /**
     * 可以记录 用时等
     */
    private Double timeLong;
}
