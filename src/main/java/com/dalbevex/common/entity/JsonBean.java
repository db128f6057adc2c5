/*
 * A province with its cities and each city's area names. getPickerViewText returns the province
 * name for use as a picker label.
 */
package com.dalbevex.common.entity;

import java.util.List;

import lombok.Data;

/**
 * 省市数据（assets/province.json）
 */
@Data
public class JsonBean {

    private String name;
    private List<CityBean> cityList;

    public String getPickerViewText() {
        return name;
    }

    @Data
    public static class CityBean {
        private String name;
        private List<String> area;
    }
}
