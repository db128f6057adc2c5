/*
 * Request body for editing a pet-circles post chosen by id; unlike the add request, it has no
 * themeId, type, isSyncFinder or finderText.
 */
package com.dalbevex.common.ro.petcircles;

import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class UpdatePetCirclesBaseRo {

    /**
     * The post to update; as a boxed Long it stays null until set.
     */
    private Long id;

    private List<String> covers;

    private List<String> richTextItemBos;

    private String title;

    private String videoType;

    private List<String> tagList;

    private Boolean isOriginal;

    private Boolean reprintable;

}
