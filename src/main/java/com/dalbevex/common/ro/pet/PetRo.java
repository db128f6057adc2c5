/*
 * Request body naming a pet by id; it extends PageCondition, so it also carries that class's
 * fields.
 */
package com.dalbevex.common.ro.pet;

import com.dalbevex.common.ro.PageCondition;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@ToString
public class PetRo extends PageCondition {
    private Long petId;
}
