/*
 * Adds a classifyId filter to the paging fields inherited from PageCondition.
 */
package com.dalbevex.common.ro.user;

import com.dalbevex.common.ro.PageCondition;
import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class DressUpListRo extends PageCondition {

    private Integer classifyId;

}
