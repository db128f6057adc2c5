/*
 * Request body for editing a pet log entry chosen by id; unlike the add form it has no petId or
 * createTime.
 */
package com.dalbevex.common.ro.pet;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@ToString
public class UpdatePetLogRo {
    private Long id;
    private Integer type;
    private Long logType;
    private String log;
    private String title;

    /**
     * 可以记录 用时等
     */
    private Double timeLong;
}
