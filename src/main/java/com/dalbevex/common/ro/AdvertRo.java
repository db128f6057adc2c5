/*
 * Adds a location filter to the paging and sorting fields it inherits from PageCondition.
 */
package com.dalbevex.common.ro;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@ToString
public class AdvertRo extends PageCondition {

    private String location;
}
