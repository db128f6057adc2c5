/*
 * Data carrier whose Lombok setters return this, letting several fields be set in one chained
 * expression.
 */
package com.dalbevex.common.ro.petremind;

import java.util.Date;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@ToString
public class AddPetRemindRo {
    private Long petId;
    private String description;
    private Date time;
    private String repetition;
    private Boolean isRemind;
}
