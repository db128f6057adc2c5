/*
 * Profile update input with chained Lombok setters. Unlike the nullable strings and tag list, the
 * primitive gender, stature and weight fields read as zero when not supplied.
 */
package com.dalbevex.common.ro;

import java.util.List;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@ToString
public class UserRo {

    private String birthday;

    private String motto;//签名

    private String nickName;

    private String region;

    private List<Integer> tags;

    private  int gender;

    private int stature;

    private double weight;

}
