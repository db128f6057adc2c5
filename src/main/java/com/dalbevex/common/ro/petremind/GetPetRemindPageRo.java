/*
 * PageCondition extended by one filter field; equals and hashCode also include the inherited
 * paging fields.
 */
package com.dalbevex.common.ro.petremind;

import com.dalbevex.common.ro.PageCondition;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@Data
@ToString
public class GetPetRemindPageRo extends PageCondition {
    private Long petId;
}
