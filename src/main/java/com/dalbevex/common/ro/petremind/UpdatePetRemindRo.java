/*
 * Mirrors AddPetRemindRo but carries id instead of petId; Lombok setters return the instance for
 * chaining.
 */
package com.dalbevex.common.ro.petremind;

import java.util.Date;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@ToString
public class UpdatePetRemindRo {
    private Long id;
    private String description;
    private Date time;
    private String repetition;
    private Boolean isRemind;
}
