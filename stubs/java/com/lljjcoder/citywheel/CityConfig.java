// Stand-in for crazyandcoder CityPickerView's CityConfig: the picker's settings (defaults only).
package com.lljjcoder.citywheel;

public class CityConfig {

    public static class Builder {
        public CityConfig build() {
            return new CityConfig();
        }
    }
}
