// Stand-in for crazyandcoder CityPickerView: a list dialog of province / city / district rows
// (a small built-in table); picking a row reports its three parts to the listener.
package com.lljjcoder.style.citypickerview;

import android.app.Activity;
import android.app.AlertDialog;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

public class CityPickerView {

    /**
     * Only these six rows can be picked here; CityPickerView itself offers full province, city and
     * district data.
     */
    private static final String[][] AREAS = {
            {"北京市", "北京市", "朝阳区"},
            {"上海市", "上海市", "浦东新区"},
            {"广东省", "广州市", "天河区"},
            {"广东省", "深圳市", "南山区"},
            {"浙江省", "杭州市", "西湖区"},
            {"四川省", "成都市", "武侯区"},
    };

    private Activity activity;
    private CityConfig config;
    private OnCityItemClickListener listener;

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        String[] rows = new String[AREAS.length];
        for (int i = 0; i < AREAS.length; i++) {
            rows[i] = AREAS[i][0] + " " + AREAS[i][1] + " " + AREAS[i][2];
        }
        new AlertDialog.Builder(activity).setTitle("选择地区").setItems(rows, (d, which) -> {
            if (listener != null) {
                String[] a = AREAS[which];
                listener.onSelected(new ProvinceBean(a[0]), new CityBean(a[1]), new DistrictBean(a[2]));
            }
        }).show();
    }
}
