/*
 * Lombok bean for a question record with id, title, theme and a tag list; its chained setters
 * return this.
 */
package com.dalbevex.common.entity;

import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class AnswerQuestion {
    private String id;
    private String title;
    private String theme;
    private List<String> tagList;

}
