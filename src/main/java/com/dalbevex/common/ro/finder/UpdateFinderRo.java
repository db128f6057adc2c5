/*
 * Adds the id of the entry to update to the add-finder fields.
 */
package com.dalbevex.common.ro.finder;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class UpdateFinderRo extends AddFinderRo{
    private Long id;
}
