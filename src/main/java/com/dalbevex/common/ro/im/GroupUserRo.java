/*
 * Paged query by group id; equals and hashCode also compare inherited paging fields.
 */
package com.dalbevex.common.ro.im;

import com.dalbevex.common.ro.PageCondition;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class GroupUserRo extends PageCondition {
    private Long groupId;
}
