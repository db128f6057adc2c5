/*
 * Chainable Lombok data holder for a married entry: name, cover, age, gender, flags, type, area,
 * detail and photos.
 */
package com.dalbevex.common.ro.married;

import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class MarriedRo {
    private String nickName;
    private String cover;
    private Integer age;
    private Byte gender;
    private String breed;
    /**
     * Boolean wrappers, so each flag may be null.
     */
    private Boolean vaccine;
    private Boolean deworming;
    private Boolean noSick;
    private Byte type;
    private String area;
    private String detail;
    private List<String> photosList;
}
