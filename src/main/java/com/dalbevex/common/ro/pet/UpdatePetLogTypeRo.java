/*
 * Request body for updating a pet log type: the inherited name plus the type's id.
 */
package com.dalbevex.common.ro.pet;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@ToString
public class UpdatePetLogTypeRo extends PetLogTypeRo {
    private Long id;
}
