// Stand-in for the crazyandcoder CityPickerView library (com.lljjcoder), which no registry serves:
// picks a province, then a city, then a district from a small bundled list, one list dialog each,
// and reports the three to the listener (cancel reports onCancel).
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

public class CityPickerView {

    /** province, then its cities, each city followed by its districts */
    private static final String[][][] REGIONS = {
            {{"上海市"}, {"上海市", "黄浦区", "浦东新区", "徐汇区"}},
            {{"北京市"}, {"北京市", "朝阳区", "海淀区"}},
            {{"浙江省"}, {"杭州市", "西湖区", "上城区"}, {"宁波市", "海曙区", "鄞州区"}},
            {{"广东省"}, {"广州市", "天河区", "越秀区"}, {"深圳市", "南山区", "福田区"}},
    };

    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;

    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        String[] provinces = new String[REGIONS.length];
        for (int i = 0; i < REGIONS.length; i++) {
            provinces[i] = REGIONS[i][0][0];
        }
        choose(provinces, p -> {
            String[][] region = REGIONS[p];
            String[] cities = new String[region.length - 1];
            for (int i = 1; i < region.length; i++) {
                cities[i - 1] = region[i][0];
            }
            choose(cities, c -> {
                String[] row = region[c + 1];
                String[] districts = new String[row.length - 1];
                System.arraycopy(row, 1, districts, 0, districts.length);
                choose(districts, d -> {
                    if (listener != null) {
                        listener.onSelected(new ProvinceBean(String.valueOf(p), region[0][0]),
                                new CityBean(p + "-" + c, row[0]),
                                new DistrictBean(p + "-" + c + "-" + d, districts[d]));
                    }
                });
            });
        });
    }

    private interface Choice {
        void chosen(int index);
    }

    private void choose(String[] names, Choice next) {
        new AlertDialog.Builder(context)
                .setTitle(config.getTitle())
                .setItems(names, (dialog, which) -> next.chosen(which))
                .setNegativeButton("取消", (dialog, which) -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .show();
    }
}
