/*
 * Carries one nullable Long id, with Lombok accessors and chained setters.
 */
package com.dalbevex.common.ro.comment;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@ToString
public class CommentListRo {
    private Long id;
}
