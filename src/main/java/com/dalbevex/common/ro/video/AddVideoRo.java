/*
 * Lombok generates getters, chaining setters (each returns the object) and toString for these
 * fields describing a video to add.
 */
package com.dalbevex.common.ro.video;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

@Accessors(chain = true)
@ToString
@Data
public class AddVideoRo {
    private Integer classifyId;
    private String title;
    private String tags;
    private String detail;
    private Boolean isOriginal;
    private String cover;
    private String url;
    private String id;
    private Boolean reprintable;
    private Boolean isSyncFinder;
    private String finderText;

}
