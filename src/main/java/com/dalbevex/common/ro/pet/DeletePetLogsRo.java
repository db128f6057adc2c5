/*
 * Request body listing the ids of pet log entries to remove in one call.
 */
package com.dalbevex.common.ro.pet;

import java.util.List;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@ToString
public class DeletePetLogsRo {
    private List<Long> ids;
}
