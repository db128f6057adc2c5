/*
 * Mutable carrier for a pet's photos, profile, health flags and coordinates, with chained Lombok
 * setters; UpdateSalvationRo inherits every field here.
 */
package com.dalbevex.common.ro.salvation;

import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * 添加救助信息请求实体类
 */
@Data
@Accessors(chain = true)
@ToString
public class SalvationRo {
    private List<String> photoList;
    private String breed;
    private Integer classify;
    private String nickName;
    private String address;
    private String cover; // 宠物封面图片
    private String story;
    private String contact; // 联系方式
    private Byte gender;
    /**
     * These boxed Booleans can be null, which is distinct from false.
     */
    private Boolean sterilization; // 是否绝育
    private Boolean repellent; // 是否驱虫
    private Boolean vaccine; // 是否打疫苗
    private Integer sustain;
    private Date birthday;
    private Double longitude;
    private Double latitude;
}
