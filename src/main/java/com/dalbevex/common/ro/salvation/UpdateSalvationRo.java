/*
 * Adds id to SalvationRo; equals, hashCode and toString use only id, not the inherited fields.
 */
package com.dalbevex.common.ro.salvation;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = false)
@Data
public class UpdateSalvationRo extends SalvationRo {
    private Long id;

    /**
     * Returns this subtype so chaining keeps it; inherited setters return SalvationRo.
     */
    public UpdateSalvationRo setId(Long id) {
        this.id = id;
        return this;
    }

    @Override
    public String toString() {
        return "UpdateSalvationRo(" +
                "id=" + id +
                ')';
    }
}
