/*
 * Paged filter by area, gender and type; equals skips paging fields, but toString includes them.
 */
package com.dalbevex.common.ro.married;

import com.dalbevex.common.ro.PageCondition;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = false)
public class PublicMarriedRo extends PageCondition {
    private String area;
    private Byte gender;
    private Byte type;

    /**
     * Joins fields with underscores, e.g. area A, gender 1, type 2, page 1, size 10 gives
     * A_1_2_1_10.
     */
    @Override
    public String toString() {
        return this.area + "_" + this.gender + "_" + this.type +
                "_" +  this.getPageIndex() + "_" + this.getPageSize();
    }
}
