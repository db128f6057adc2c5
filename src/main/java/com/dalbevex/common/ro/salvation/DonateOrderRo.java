/*
 * Holds a pet id, a BigDecimal amount and a remark, with chained Lombok accessors.
 */
package com.dalbevex.common.ro.salvation;

import java.math.BigDecimal;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@ToString
public class DonateOrderRo {
    private Long petId;
    private BigDecimal price;
    private String remark;
}
