/*
 * Paged theme search by keyword; the generated equals and hashCode compare only keyword, not the
 * inherited paging fields.
 */
package com.dalbevex.common.ro.petcircles;

import com.dalbevex.common.ro.PageCondition;

import lombok.Data;
import lombok.experimental.Accessors;

@Accessors(chain = true)
@Data
public class SearchThemeRo extends PageCondition {

    private String keyword;

}
