/*
 * Lombok generates getters, chaining setters that return this, equals, hashCode and toString.
 */
package com.dalbevex.mechong.entity;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class MenuEntity {
    private int ImageId;
    private String name;
    private String location;
}
