// Stand-in for crazyandcoder CityPickerView's DistrictBean: one named level of an address.
package com.lljjcoder.bean;

public class DistrictBean {

    private final String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
