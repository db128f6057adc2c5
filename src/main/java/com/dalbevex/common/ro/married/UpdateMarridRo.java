/*
 * Adds the id of the record to update to the married-entry fields.
 */
package com.dalbevex.common.ro.married;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = false)
public class UpdateMarridRo extends MarriedRo {
    private Long id;
}
