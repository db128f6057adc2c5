/*
 * Request body tying a photo string and a key to a pet by its id.
 */
package com.dalbevex.common.ro.pet;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@ToString
public class PetPhotoRo {
    private Long petId;
    private String photo;
    private String key;
}
