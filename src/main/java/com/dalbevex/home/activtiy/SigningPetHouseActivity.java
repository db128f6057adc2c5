/*
 * Shows a paged list of pet-house entries fetched from a server, and opens an entry's detail
 * screen on tap. The list is filtered by four category tabs (classify), a keyword typed in the
 * search box and a place. The place is first the locality reverse-geocoded from GPS coordinates,
 * and later the province chosen in a city picker. Each tab, picker or search change goes through
 * swipeRefreshUtil.refresh, which resets to page 1, clears the shared list and calls getMessage.
 * Load-more raises pageIndex and calls getMessage too, and each response is appended to the same
 * list the adapter shows. initParms makes no fetch itself; the handler given to the GPS manager
 * calls getMessage after each reverse-geocode.
 */
package com.dalbevex.home.activtiy;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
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
import com.dalbevex.home.adapter.SigningPetHouseAdatper;
import com.dalbevex.home.entity.signingpetHouse.SigningPetHouseEntity;
import com.dalbevex.home.entity.signingpetHouse.SigningPetHouseTEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Registers the screen under this path with ARouter so it can be opened by path rather than by
 * class.
 */
@Route(path = "/home/SigningPetHouseActivity")
public class SigningPetHouseActivity extends BaseActivity {
    @Override
    public int bindLayout() {
        return R.layout.activity_signing_pet_house;
    }

    private EditText edtKeyWord;
    private RecyclerView rvList;
    private List<SigningPetHouseEntity> signingPetHouseEntities;
    private SigningPetHouseAdatper adatper;
    private SwipeRefreshUtil swipeRefreshUtil;
    private TextView tvAddress;
    private ImageView imgAll, imgDogs, imgCats, imgOther,usetHead,imgBack;
    private LinearLayout llAll, llDogs, llCats, llOther;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Category sent to the server as is: empty for the All tab and after the empty view's right
     * button, and "1", "0" or "2" for the other three tabs.
     */
    private String classify = "";
    /**
     * locality is sent as the address filter and stays null until a reverse-geocode finds an
     * address or the picker sets a province.
     */
    private String locality, addressLine;

    @Override
    public void initView(View view) {
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        edtKeyWord = (EditText) findViewById(R.id.edit_query);
        llAll = (LinearLayout) findViewById(R.id.ll_all);
        llDogs = (LinearLayout) findViewById(R.id.ll_dogs);
        llCats = (LinearLayout) findViewById(R.id.ll_cats);
        llOther = (LinearLayout) findViewById(R.id.ll_other);
        imgAll = (ImageView) findViewById(R.id.img_all);
        imgDogs = (ImageView) findViewById(R.id.img_dogs);
        imgCats = (ImageView) findViewById(R.id.img_cats);
        imgOther = (ImageView) findViewById(R.id.img_others);
        usetHead = (ImageView) findViewById(R.id.img_user_head);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
    }

    @Override
    public void initParms(Bundle parms) {
        Authority.CallMobile(this);
        // reset clears all four tab icons first, then All is highlighted to match the initial
        // empty classify.
        reset();
        imgAll.setImageResource(R.mipmap.all_select_bg);
        // The list and adapter must exist before GPS starts, because the handler's callback calls
        // getMessage, which appends to the list and notifies the adapter.
        initAdapter();
        gpsManager = GPSLocationManager.getInstances(this);
        gpsManager.setHandler(handler);
        // Set back to true so the first non-null fix seen by MyListener starts the manager's timer
        // task.
        GPS_FIRST_FIX = true;
        gpsManager.start(new MyListener(), true);
        // The picker is built once here; showPickerView only configures and shows it.
        mPicker = new CityPickerView();
        mPicker.init(this);
    }

    private CityPickerView mPicker;

    /**
     * A fresh default config and listener are set each time the picker opens, replacing the
     * previous listener.
     */
    private void showPickerView() {// 弹出选择器

        com.lljjcoder.citywheel.CityConfig config = new com.lljjcoder.citywheel.CityConfig.Builder().build();
        mPicker.setConfig(config);
        mPicker.setOnCityItemClickListener(new com.lljjcoder.Interface.OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                super.onSelected(province, city, district);
                // Only the province name becomes the locality filter; the picked city and district
                // are ignored. refresh then reloads from page 1 with the new place.
                locality = province.getName();
                tvAddress.setText(province.getName());
                swipeRefreshUtil.refresh();
            }
        });
        mPicker.showCityPicker();
    }

    GPSLocationManager gpsManager;
    /**
     * Longitude and latitude of the latest fix. Both stay 0.0 until a non-null location arrives,
     * and they are sent to the server as strings such as "0.0".
     */
    private double log;
    private double lat;
    private boolean GPS_FIRST_FIX = true;
    /**
     * Given to the GPS manager in initParms. Each message it handles fetches with the current
     * pageIndex; it does not reset paging.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reverse-geocodes the latest fix into locality and addressLine, then loads data. If
            // the lookup throws or finds nothing, locality keeps its previous value, which may
            // still be null. The lookup blocks on the network, so it runs on its own thread and
            // the result is taken back on the main thread.
            PublicUtil.reverseGeocode(SigningPetHouseActivity.this, lat, log, address -> {
                if (address != null) {
                    locality = address.getLocality();
                    addressLine = address.getSubLocality();
                }
                // Set even when locality is null, which leaves the address view empty.
                tvAddress.setText(locality);
                getMessage();
            });

        }
    };

    /**
     gps定位监听类
     */
    class MyListener implements GPSLocationListener {
        /**
         * Null locations are dropped, and each non-null one only updates lat and log, which the
         * handler reads on its next message. The first one also starts the manager's timer task,
         * and clearing the flag stops later fixes from starting it again.
         */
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

        /**
         * Each status code from 0 to 4 shows its own short toast, and any other code shows
         * nothing.
         */
        @Override
        public void UpdateGPSProviderStatus(int gpsStatus) {
            switch (gpsStatus) {
                case 0:
                    Toast.makeText(SigningPetHouseActivity.this, "GPS开启", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(SigningPetHouseActivity.this, "GPS关闭", Toast.LENGTH_SHORT).show();
                    break;
                case 2:

                    Toast.makeText(SigningPetHouseActivity.this, "GPS不可用", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(SigningPetHouseActivity.this, "当前GPS状态为暂停服务状态", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(SigningPetHouseActivity.this, "GPS可用啦", Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    }

    @Override
    public void setListener() {
        // The head image URL comes from the stored "headImg" preference, with an empty string when
        // none is stored.
        ImageLoaderManager.loadCircleImage(this, SharedPreferencesUtils.getParam(this,"headImg","").toString(), usetHead);
        findViewById(R.id.img_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each tab handler follows the same order: set classify, clear every icon with reset,
        // highlight the chosen icon, then refresh so the list reloads from page 1 with the new
        // category.
        llAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classify = "";
                reset();
                imgAll.setImageResource(R.mipmap.all_select_bg);
                swipeRefreshUtil.refresh();
            }
        });
        llDogs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classify = "1";
                reset();
                imgDogs.setImageResource(R.mipmap.dog_select_bg);
                swipeRefreshUtil.refresh();
            }
        });
        llCats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classify = "0";
                reset();
                imgCats.setImageResource(R.mipmap.cat_select_bg);
                swipeRefreshUtil.refresh();
            }
        });
        llOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classify = "2";
                reset();
                imgOther.setImageResource(R.mipmap.other_select_bg);
                swipeRefreshUtil.refresh();
            }
        });
        // Tapping the address text opens the city picker, whose choice replaces the locality
        // filter.
        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPickerView();
            }
        });
        //软键盘搜索监听
        edtKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The soft keyboard's search comes with no key event, the Enter key with its down
                // and up events; it searches on the down.
                if ((actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // The keyboard is hidden before the refresh so the reloaded list is not
                    // covered.
                    InputMethodManager imm = (InputMethodManager) edtKeyWord.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(SigningPetHouseActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    swipeRefreshUtil.refresh();
                    // Consumed, so no Enter key follows the action to search a second time.
                    return true;
                }
                // Returning false leaves any other action unconsumed, so the default editor
                // handling still runs.
                return false;

            }
        });


    }

    /**
     * Sets every tab icon to its unselected image; each caller then highlights exactly one.
     */
    private void reset() {
        imgAll.setImageResource(R.mipmap.all_no_bg);
        imgDogs.setImageResource(R.mipmap.dog_no_bg);
        imgCats.setImageResource(R.mipmap.cat_no_bg);
        imgOther.setImageResource(R.mipmap.other_no_bg);
    }

    private void initAdapter() {
        // The adapter is given this same list object, so later clear and addAll calls on the field
        // change what it shows once it is notified.
        signingPetHouseEntities = new ArrayList<>();
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adatper = new SigningPetHouseAdatper(R.layout.item_signing_pet_house, signingPetHouseEntities, this);
        adatper.setEmptyView(setListnullshow());
        // ListOperating must run before the next two calls. They receive the value of
        // swipeRefreshUtil, which is null until ListOperating assigns it.
        ListOperating();
        initRefreshLayout(swipeRefreshLayout,swipeRefreshUtil);
        initLoadMore(adatper,swipeRefreshUtil);
        rvList.setAdapter(adatper);
        adatper.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The id is read from the shared list at the clicked position and passed as a
                // string under "id" to the detail screen.
                bundle.putString("id", signingPetHouseEntities.get(position).getId() + "");
                startActivity(SigningPetHouseInfoActivity.class, bundle);
            }
        });
    }

    /**
     * Sends the current filters and page as one JSON body. address is the locality, myLatitude and
     * myLongitude are the last fix, and pageIndex with pageSize pick the page. Example: after a
     * refresh and one load-more, pageIndex is 2, so the second page is requested and its rows go
     * after the first page's.
     */
    private void getMessage() {
        Map<String, String> map = new HashMap<>();
        map.put("address", locality);
        map.put("classify", classify + "");
        // The keyword is read at send time, so every later fetch, load-more included, uses
        // whatever text is in the box at that moment.
        map.put("keyWord", edtKeyWord.getText().toString());
        map.put("myLatitude", lat + "");
        map.put("myLongitude", log + "");
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", pageSize + "");
        MyPostBuiler.getPostStringBuilder("https://api.petapp.example/app_v103/salvation/getPublicSalvations", token)
                .content(MCApplication.gson.toJson(map))
                .build()
                .execute(new GenericsCallback<SigningPetHouseTEntity>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        SigningPetHouseActivity.this.dissmiss();
                        ToastUtils.showShort(e.getMessage());
                        // Ends the refresh or load-more, and a failed next page is asked for again.
                        loadMoreError(swipeRefreshLayout, adatper);
                    }

                    @Override
                    public void onResponse(SigningPetHouseTEntity response, int id) {
                        // When the page has no data (or the response is a failure), nothing is
                        // appended, but loadMoreSuccess is still called with the null list.
                        Paging<SigningPetHouseEntity> paging = new ConvertUtil<Paging<SigningPetHouseEntity>>().convert(response);
                        if(paging!=null&&paging.getData()!=null){
                            signingPetHouseEntities.addAll(paging.getData());
                            adatper.notifyDataSetChanged();
                        }
                        loadMoreSuccess(swipeRefreshLayout,adatper,paging==null?null:paging.getData());
                    }
                });
    }

    /**
     * 列表操作
     */
    public void ListOperating() {
        // refresh turns load-more off before reloading, so no load-more fires while the list is
        // being emptied. pageIndex goes back to 1, and the list is cleared and redrawn before the
        // request is sent.
        swipeRefreshUtil=new SwipeRefreshUtil() {
            @Override
            public void refresh() {
                adatper.getLoadMoreModule().setEnableLoadMore(false);
                pageIndex=1;
                signingPetHouseEntities.clear();
                adatper.notifyDataSetChanged();
                getMessage();
            }
            @Override
            public void loadMore() {
                Log.e("Tag","上拉执行中");
                // The index is raised before the request, so a load-more after page 1 asks for
                // page 2.
                pageIndex++;
                getMessage();
            }
        };
    }
    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // gpsManager is only set in initParms, hence the null check; stopping it ends location
        // work for this screen.
        if (gpsManager != null) {
            gpsManager.stop();
        }
    }

    /**
     * Builds the view the adapter shows while its list is empty: a prompt plus two buttons made
     * visible here.
     */
    public View setListnullshow() {
        View mview = setListNullshowlayout();
        TextView tv_prompt = (TextView) mview.findViewById(R.id.prompt);
        TextView bt_left = (TextView) mview.findViewById(R.id.bt_left);
        TextView bt_right = (TextView) mview.findViewById(R.id.bt_right);
        tv_prompt.setText("没找到心仪的？试着发布援宠舍找找吧！");
        bt_left.setVisibility(View.VISIBLE);
        bt_right.setVisibility(View.VISIBLE);
        bt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the release screen by package and class name rather than by a class
                // reference.
                startActivity("com.dalbevex.mechong", "com.dalbevex.petcircle.activity.ReleasePetsActivity");
            }
        });
        bt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches back to the All filter like the All tab does, but calls getMessage
                // directly, so pageIndex and the list keep their current state.
                classify = "";
                reset();
                imgAll.setImageResource(R.mipmap.all_select_bg);
                getMessage();
            }
        });
        return mview;
    }
}
