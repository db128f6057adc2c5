/*
 * Request body for updating a pet: its id plus every field of AddPetRo.
 */
package com.dalbevex.common.ro.pet;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@ToString
public class UpdatePetRo extends AddPetRo {
    private Long id;
}
