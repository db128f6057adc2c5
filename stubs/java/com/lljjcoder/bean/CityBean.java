// Stand-in for crazyandcoder CityPickerView's CityBean: one named level of an address.
package com.lljjcoder.bean;

public class CityBean {

    private final String name;

    public CityBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
