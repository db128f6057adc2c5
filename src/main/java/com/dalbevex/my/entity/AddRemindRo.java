/*
 * Request object for adding a reminder; Lombok generates its accessors, and the setters return
 * this so calls can be chained.
 */
package com.dalbevex.my.entity;

import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class AddRemindRo {
    private String description;
    private boolean isRemind;
    private List<String> repetitionWeekList;
    private int petId;
    private String time;
}
