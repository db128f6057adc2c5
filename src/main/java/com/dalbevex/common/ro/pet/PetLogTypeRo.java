/*
 * Request body carrying the name of a pet log type.
 */
package com.dalbevex.common.ro.pet;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@ToString
public class PetLogTypeRo {
    private String name;
}
