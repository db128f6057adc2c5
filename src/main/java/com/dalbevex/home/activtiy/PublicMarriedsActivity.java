/*
 * Shows a paged list fetched by getMessage, filtered by pet type, a place name, the typed keyword
 * and the device position. initParms builds the refresh helper, the adapter, the GPS manager and
 * the province picker, in that order. GPS fixes update lat and log; when the GPS manager sends a
 * message to handler, the position is reverse-geocoded into locality and a fetch runs. The type
 * buttons, the province picker and the keyword search all clear and reload from page 1 through
 * swipeRefreshUtil.refresh, while the empty view's right button calls getMessage directly.
 * marriedEntities is the adapter's backing list, appended to by each successful response.
 */
package com.dalbevex.home.activtiy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.dalbevex.common.MCApplication;
import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.common.utils.PublicUtil;
import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.utils.ConvertUtil;
import com.dalbevex.common.utils.GpsLocation.Authority;
import com.dalbevex.common.utils.GpsLocation.GPSLocationListener;
import com.dalbevex.common.utils.GpsLocation.GPSLocationManager;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.common.utils.SharedPreferencesUtils;
import com.dalbevex.common.utils.SwipeRefreshUtil;
import com.dalbevex.home.R;
import com.dalbevex.home.adapter.PublicMarriedsAdatper;
import com.dalbevex.home.entity.publicMarrieds.PublicMarredsEntity;
import com.dalbevex.home.entity.publicMarrieds.PublicMarredsTEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Listing screen filtered by pet type (petType), a place name (locality), a keyword and the
 * device coordinates, with pull-to-refresh and load-more paging.
 */
public class PublicMarriedsActivity extends BaseActivity {

    private RecyclerView rvList;

    private PublicMarriedsAdatper adatper;

    private LinearLayout llAll;
    private LinearLayout llDogs;
    private LinearLayout llCats;
    private LinearLayout llOther;

    private ImageView imgAll;
    private ImageView imgDogs;
    private ImageView imgCats;
    private ImageView imgOther;

    private ImageView imgBack;

    private TextView tvAddress;
    private EditText edtKeyWord;
    private ImageView usetHead;

    /**
     * Backing list of adatper; created in initAdapter and only mutated in place afterwards.
     */
    private List<PublicMarredsEntity> marriedEntities;

    private GPSLocationManager gpsManager = null;
    /**
     * True until the first non-null location arrives, so start_TimerTask is called at most once
     * per start; initParms sets it to true again before starting the manager.
     */
    private boolean GPS_FIRST_FIX = true;

    /**
     * Longitude in log and latitude in lat; both stay 0.0 until the first fix, so an earlier
     * request sends "0.0" for each.
     */
    private double log;
    private double lat;

    private CityPickerView mPicker;

    private int classify = 0;//分类 0-代表猫 1-代表狗 2-其他

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SwipeRefreshUtil swipeRefreshUtil;

    /**
     * Sent as the address filter; null until the geocoder or the province picker sets it, and it
     * takes only the province name when chosen by picker.
     */
    private String locality;
    private String addressLine;

    /**
     * Empty string means all types; the buttons set "1", "0" or "2", which getMessage sends as
     * classify.
     */
    private String petType = "";

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_public_marrieds;
    }

    @Override
    public void initParms(Bundle parms) {
        // swipeRefreshUtil must exist before initAdapter, which hands it to initRefreshLayout and
        // initLoadMore.
        swipeRefreshUtil = new SwipeRefreshUtil() {
            @Override
            public void refresh() {
                // A reload switches load-more off, goes back to page 1 and empties the shown list
                // before fetching, so the new first page replaces, not extends, the old list.
                adatper.getLoadMoreModule().setEnableLoadMore(false);
                pageIndex = 1;
                marriedEntities.clear();
                adatper.notifyDataSetChanged();
                getMessage();
            }

            @Override
            public void loadMore() {
                // Next page only; the list is kept and getMessage appends the result.
                pageIndex++;
                getMessage();
            }
        };

        Authority.CallMobile(this);
        // Initial state highlights All, matching petType "".
        reset();
        imgAll.setImageResource(R.mipmap.all_select_bg);
        // The adapter and its list must exist before GPS starts, since a handler message leads to
        // getMessage, which writes into them.
        initAdapter();
        gpsManager = GPSLocationManager.getInstances(this);
        //使用handler线程间的通信
        gpsManager.setHandler(handler);
        GPS_FIRST_FIX = true;
        gpsManager.start(new MyListener(), true);

        mPicker = new CityPickerView();
        mPicker.init(this);
    }

    /**
     * Only the province from the picker is used; city and district are ignored. Choosing one sets
     * locality and reloads from page 1.
     */
    private void showPickerView() {
        CityConfig cityConfig = new CityConfig.Builder().build();
        mPicker.setConfig(cityConfig);
        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                super.onSelected(province, city, district);
                locality = province.getName();
                tvAddress.setText(province.getName());
                swipeRefreshUtil.refresh();
            }
        });
        mPicker.showCityPicker();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            // Reverse-geocodes the current lat/log to at most one result. On IOException or an
            // empty result, locality and addressLine keep their previous values, and the query
            // still runs with them. The lookup blocks on the network, so it runs on its own
            // thread and the result is taken back on the main thread.
            PublicUtil.reverseGeocode(PublicMarriedsActivity.this, lat, log, address -> {
                if (address != null) {
                    locality = address.getLocality();
                    addressLine = address.getSubLocality();
                }
                // A locality still null at this point leaves the label empty, since TextView shows
                // null as empty text.
                tvAddress.setText(locality);
                getMessage();
            });
        }
    };

    @Override
    public void initView(View view) {
        rvList = findViewById(R.id.rv_list);
        tvAddress = findViewById(R.id.tv_address);
        edtKeyWord = findViewById(R.id.edit_query);
        llAll = findViewById(R.id.ll_all);
        llDogs = findViewById(R.id.ll_dogs);
        llCats = findViewById(R.id.ll_cats);
        llOther = findViewById(R.id.ll_other);
        imgAll = findViewById(R.id.img_all);
        imgDogs = findViewById(R.id.img_dogs);
        imgCats = findViewById(R.id.img_cats);
        imgOther = findViewById(R.id.img_others);
        mSwipeRefreshLayout = findViewById(R.id.swipeLayout);
        usetHead = findViewById(R.id.img_user_head);
    }

    @Override
    public void setListener() {
        // The avatar path comes from the saved headImg preference, with an empty string as the
        // default.
        ImageLoaderManager.loadCircleImage(this, SharedPreferencesUtils.getParam(this, "headImg", "").toString(), usetHead);
        findViewById(R.id.img_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The four type buttons follow the same steps: clear the list, unselect every icon,
        // highlight their own, set petType, then reload from page 1 with the new filter.
        llAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                marriedEntities.clear();
                reset();
                imgAll.setImageResource(R.mipmap.all_select_bg);
                petType = "";
                swipeRefreshUtil.refresh();
            }
        });

        llDogs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                marriedEntities.clear();
                reset();
                imgDogs.setImageResource(R.mipmap.dog_select_bg);
                petType = "1";
                swipeRefreshUtil.refresh();
            }
        });

        llCats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                marriedEntities.clear();
                reset();
                imgCats.setImageResource(R.mipmap.cat_select_bg);
                petType = "0";
                swipeRefreshUtil.refresh();
            }
        });

        llOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                marriedEntities.clear();
                reset();
                imgOther.setImageResource(R.mipmap.other_select_bg);
                petType = "2";
                swipeRefreshUtil.refresh();
            }
        });

        // Tapping the address label opens the province picker instead of using the GPS result.
        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPickerView();
            }
        });

        edtKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The soft keyboard's search comes with no key event, the Enter key with its down and up
                // events; it searches on the down. A search is consumed, so no Enter key follows it
                // to search again; anything else is left to default handling.
                if ((actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                    ((InputMethodManager) edtKeyWord.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(PublicMarriedsActivity.this
                                            .getCurrentFocus()
                                            .getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    // The keyword is read from the field inside getMessage, so the reload uses the
                    // text just typed.
                    swipeRefreshUtil.refresh();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * Unselects all four type icons; every caller then sets one icon to selected, so exactly one
     * stays highlighted.
     */
    private void reset() {
        imgAll.setImageResource(R.mipmap.all_no_bg);
        imgDogs.setImageResource(R.mipmap.dog_no_bg);
        imgCats.setImageResource(R.mipmap.cat_no_bg);
        imgOther.setImageResource(R.mipmap.other_no_bg);
    }

    private void initAdapter() {
        marriedEntities = new ArrayList<>();
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adatper = new PublicMarriedsAdatper(R.layout.item_signing_pet_house, marriedEntities, this);
        // The empty view built by setListnullshow is shown while marriedEntities is empty.
        adatper.setEmptyView(setListnullshow());
        // Wires pull-to-refresh and load-more to the same swipeRefreshUtil callbacks defined in
        // initParms.
        initRefreshLayout(mSwipeRefreshLayout, swipeRefreshUtil);
        initLoadMore(adatper, swipeRefreshUtil);
        rvList.setAdapter(adatper);
        adatper.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Bundle b = new Bundle();
                // The id is passed to the detail screen as a string, e.g. id 42 becomes "42".
                b.putString("id", marriedEntities.get(position).getId() + "");
                PublicMarriedsActivity.this.startActivity(PublicMarriedsInfoActivity.class, b);
            }
        });
    }

    /**
     * Every filter is sent as a string in a JSON body: for example, before any fix lat and log go
     * as "0.0", an empty keyword goes as "", and petType "" asks for all types.
     */
    private void getMessage() {
        Map map = new HashMap();
        map.put("address", locality);
        map.put("classify", petType + "");//分类 0-代表猫 1-代表狗 2-其他
        map.put("keyWord", edtKeyWord.getText().toString());//关键词
        map.put("myLatitude", lat + "");
        map.put("myLongitude", log + "");
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", pageSize + "");
        MyPostBuiler
                .getPostStringBuilder("https://api.petapp.example/app_v103/married/getPublicMarrieds", token)
                .content(MCApplication.gson.toJson(map)).build()
                .execute(new GenericsCallback<PublicMarredsTEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort(e.getMessage());
                        // A failed next page is asked for again.
                        loadMoreError(mSwipeRefreshLayout, adatper);
                    }

                    @Override
                    public void onResponse(PublicMarredsTEntity response, int id) {
                        // Converted before the success check, so the page passed to
                        // loadMoreSuccess below comes from this conversion in both branches.
                        Paging<PublicMarredsEntity> paging = new ConvertUtil<Paging<PublicMarredsEntity>>().convert(response);
                        // On failure the server message is shown. loadMoreSuccess runs for both
                        // outcomes with this page (null on failure).
                        if (response.isSuccess()) {
                            if (paging.getData() != null) {
                                marriedEntities.addAll(paging.getData());
                                // Appends the page; a refresh has already cleared the list, while
                                // load-more keeps the earlier pages.
                                adatper.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.showShort(response.getMessage());
                        }
                        loadMoreSuccess(mSwipeRefreshLayout, adatper, paging == null ? null : paging.getData());
                    }
                });
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the manager started in initParms; the null check covers a destroy before it was
        // assigned.
        if (gpsManager != null) {
            gpsManager.stop();
        }
    }

    /**
     * Builds the empty-list view with two buttons: the left one opens the add screen by package
     * and class name, the right one resets the filter to All and fetches.
     */
    public View setListnullshow() {
        View view = setListNullshowlayout();
        TextView prompt = view.findViewById(R.id.prompt);
        TextView left = view.findViewById(R.id.bt_left);
        TextView right = view.findViewById(R.id.bt_right);
        prompt.setText("你这儿如此荒凉！赶紧发布让更多的人来找你吧～");
        left.setVisibility(View.VISIBLE);
        right.setVisibility(View.VISIBLE);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicMarriedsActivity.this.startActivity("com.dalbevex.mechong", "com.dalbevex.home.activtiy.AddPublicMarriedsActivity");
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marriedEntities.clear();
                reset();
                imgAll.setImageResource(R.mipmap.all_select_bg);
                petType = "";
                // Calls getMessage directly instead of refresh, so pageIndex and the load-more
                // state are left as they are.
                getMessage();
            }
        });
        return view;
    }

    /**
     * Receives GPS callbacks; only non-null locations update the coordinates, and only the first
     * such fix starts the manager's timer task.
     */
    class MyListener implements GPSLocationListener {
        @Override
        public void UpdateLocation(Location location) {
            if (location != null) {
                log = location.getLongitude();
                lat = location.getLatitude();
                if (GPS_FIRST_FIX) {
                    gpsManager.start_TimerTask();
                    GPS_FIRST_FIX = false;
                }
            }
        }

        @Override
        public void UpdateStatus(String provider, int status, Bundle extras) {
        }

        @Override
        public void UpdateGPSProviderStatus(int gpsStatus) {

            // Only status codes 0 to 4 show a toast; any other code is ignored.
            switch (gpsStatus) {
                case 4:
                    Toast.makeText(PublicMarriedsActivity.this, "GPS可用啦",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(PublicMarriedsActivity.this, "GPS不可用",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(PublicMarriedsActivity.this, "当前GPS状态为暂停服务状态",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    Toast.makeText(PublicMarriedsActivity.this, "GPS开启",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(PublicMarriedsActivity.this, "GPS关闭",
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
