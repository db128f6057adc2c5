/*
 * Request body with the fields for creating a pet-circles post; Lombok generates the accessors,
 * and its chained setters return the same instance.
 */
package com.dalbevex.common.ro.petcircles;

import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class AddPetCirclesBaseRo {

    private List<String> covers;

    private Long themeId;

    private List<String> richTextItemBos;

    private String title;

    private String videoType;

    private Integer type;

    private List<String> tagList;

    private Boolean isOriginal;

    private Boolean reprintable;

    /**
     * These boxed Booleans stay null unless set, so callers must handle null as well as true and
     * false.
     */
    private Boolean isSyncFinder;

    private String finderText;

}
