// Stand-in for crazyandcoder CityPickerView's OnCityItemClickListener: told which province, city
// and district the user picked.
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

public abstract class OnCityItemClickListener {

    /**
     * Unlike the library's listener, this one has no onCancel.
     */
    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
    }
}
