// Stand-in for crazyandcoder CityPickerView's ProvinceBean: one named level of an address.
package com.lljjcoder.bean;

public class ProvinceBean {

    private final String name;

    public ProvinceBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
