/*
 * Lombok generates the accessors, and its chained setters let these three nullable photo fields be
 * set in one expression.
 */
package com.dalbevex.common.ro;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@ToString
public class AddPhotoRo {
    private Boolean isHead;

    private String imgKey;

    private String delImgKey;
}
