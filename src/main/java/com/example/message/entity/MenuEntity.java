/*
 * Plain data holder for an image id, name and location; Lombok's chained setters return this.
 */
package com.example.message.entity;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class MenuEntity {
    private int ImageId;
    private String name;
    private String location;
}
