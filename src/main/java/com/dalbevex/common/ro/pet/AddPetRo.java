/*
 * Request body holding the fields for creating a pet.
 */
package com.dalbevex.common.ro.pet;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@ToString
public class AddPetRo {
    private String headImg;
    private String nickName;
    private String breed;
    /**
     * Primitive int, so gender reads 0 when unset, while the boxed fields stay null.
     */
    private int gender;
    private String birthday;
    private Boolean isSterilization;
}
