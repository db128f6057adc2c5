/*
 * Paged query carrying one id; callSuper is false, so equals and hashCode skip inherited paging
 * fields.
 */
package com.dalbevex.common.ro.health;

import com.dalbevex.common.ro.PageCondition;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = false)
public class HealthRo extends PageCondition {
    private Long id;
}
