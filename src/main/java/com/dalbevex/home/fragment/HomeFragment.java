/*
 * Builds the home screen: a two-column video grid with a banner and shortcut header, category
 * tabs, and a category picker popup. Categories load first and become tabs, with a made-up first
 * entry that stands for the recommended feed. Picking a tab or a popup cell sets classifyId and
 * restarts paging through swipeRefreshUtil. getVideoList then fetches the recommend feed (empty
 * classifyId) or one category's page and appends it to recommendEntities, the list the adapter
 * shows. Banner ads load once, when the adapter is set up, and their link strings pick what a
 * banner click opens.
 */
package com.dalbevex.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.tabs.TabLayout;
import com.dalbevex.common.MCApplication;
import com.dalbevex.common.SelectActivity;
import com.dalbevex.common.base.BaseFragment;
import com.dalbevex.common.entity.ad.AdEntity;
import com.dalbevex.common.entity.ad.AdTEntity;
import com.dalbevex.common.entity.homeVideo.HomeEntity;
import com.dalbevex.common.global.GlobalUserVerification;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.utils.ConvertUtil;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.common.utils.PublicUtil;
import com.dalbevex.common.utils.SwipeRefreshUtil;
import com.dalbevex.home.R;
import com.dalbevex.home.activtiy.LoveDandleHealthActivity;
import com.dalbevex.home.activtiy.PublicMarriedsActivity;
import com.dalbevex.home.activtiy.SigningPetHouseActivity;
import com.dalbevex.home.activtiy.VideoActivity;
import com.dalbevex.home.adapter.HomeAdapter;
import com.dalbevex.home.entity.AllClassifyEntity;
import com.dalbevex.home.entity.RecommendEntity;
import com.dalbevex.home.entity.VideoEntity;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class HomeFragment extends BaseFragment {
    /**
     * Only the one-argument constructor sets this; the avatar click opens or closes this menu for
     * a logged-in user.
     */
    private SlidingRootNav slidingRootNav;

    public HomeFragment() {
    }

    public HomeFragment(SlidingRootNav slidingRootNav) {
        this.slidingRootNav = slidingRootNav;
    }

    private ImageView imgSingningPetHouse,imgHealth,imgSelect,imgUserCenter,imgPublicMarrieds,unfold_fl;
    private RecyclerView rvList;
    private HomeAdapter homeAdapter;
    /**
     * Timestamp string, renewed on every refresh; the recommend request sends it and nothing else
     * to mark the feed it is paging.
     */
    private  String session=System.currentTimeMillis()+"";
    /**
     * Backing list of the adapter, created in onFragmentFirstVisible. Refresh empties it and each
     * page is appended to it. An item click also hands this same instance to the application.
     */
    private List<HomeEntity> recommendEntities;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View viewHead;
    private  Banner banner;
    private TextView  tv_city;
    private List<AdEntity> adEntities;
    private LinearLayout li_hut,li_layout,tib_layout,wd_ck;
    private SwipeRefreshUtil swipeRefreshUtil;
    private TabLayout tablayout;
    /**
     * Index 0 is a local entry with no id. The server's categories follow it in their order, so
     * tab i and popup cell i both map to allclassify.get(i).
     */
    private List<AllClassifyEntity> allclassify=new ArrayList<>();
    /**
     * Empty means the recommend feed; otherwise it holds the selected category id as a string.
     */
    private String classifyId="";
    /**
     * Holds the latest popup so a grid cell's click can dismiss it.
     */
    private PopupWindow popWnd;



    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home;
    }

    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        // Runs on every resume, so the avatar and city show whatever was saved while the fragment
        // was away.
        setUserAvatar();
    }

    @Override
    protected void initView(View view) {
        rvList =  view.findViewById(R.id.rv_list);
        mSwipeRefreshLayout =  view.findViewById(R.id.swipeLayout);
        // Inflated without a parent because initAdapter adds it as the adapter's header, so the
        // banner and shortcut images scroll with the grid.
        viewHead= LayoutInflater.from(getActivity()).inflate(R.layout.home_page_head, null);
        banner =  viewHead.findViewById(R.id.b_ad_content);
        imgSingningPetHouse =  viewHead.findViewById(R.id.img_to_yuanchengshe);
        imgHealth =  viewHead.findViewById(R.id.img_to_jiankang);
        // These views come from the fragment root rather than the header, so they stay in place
        // while the list scrolls.
        imgSelect =  view.findViewById(R.id.img_home_select);
        imgUserCenter =  view.findViewById(R.id.img_user_center);
        imgPublicMarrieds= viewHead.findViewById(R.id.img_to_public_marrieds);
        tv_city=view.findViewById(R.id.tv_city);
        li_hut=view.findViewById(R.id.li_hut);
        li_layout=view.findViewById(R.id.li_layout);
        tib_layout=view.findViewById(R.id.tib_layout);
        tablayout=view.findViewById(R.id.tablayout);
        wd_ck=view.findViewById(R.id.wd_ck);
        unfold_fl=viewHead.findViewById(R.id.Unfold_fl);
        // Only starts the request; tabs appear when the response arrives.
        getAllClassify();
    }

    @Override
    protected void initClick() {
        wd_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both this bar and the header's unfold image open the same category popup,
                // anchored under whichever view was tapped.
                Popupwindow(tablayout);
            }
        });

        unfold_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Popupwindow(unfold_fl);
            }
        });

        imgSingningPetHouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SigningPetHouseActivity.class));
            }
        });

        imgHealth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LoveDandleHealthActivity.class));
            }
        });

        imgSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SelectActivity.class));
            }
        });

        imgUserCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user toggles the side menu; anyone else is routed to the login
                // screen.
                if (HomeFragment.this.isLogin()) {
                    if (slidingRootNav.isMenuOpened()) {
                        slidingRootNav.closeMenu();
                    } else {
                        slidingRootNav.openMenu();
                    }
                }else{
                    ARouter.getInstance().build("/login/activity/LoginRegisterActivity").navigation();
                }

            }
        });

        imgPublicMarrieds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),PublicMarriedsActivity.class));
            }
        });

        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 is the local entry, so it clears classifyId and switches to the recommend
                // feed. Tab 3, for example, gives classifyId = "" + allclassify.get(3).getId().
                // The refresh that follows restarts from page 1.
                if(tab.getPosition()==0){
                    classifyId="";
                }else{
                    classifyId=""+allclassify.get(tab.getPosition()).getId();
                }
                swipeRefreshUtil.refresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onFragmentFirstVisible() {
        swipeRefreshUtil = new SwipeRefreshUtil() {
            @Override
            public void refresh() {
                // Load-more is switched off while the first page loads, and the list is emptied
                // and redrawn before the request, so old items never mix with the new feed.
                homeAdapter.getLoadMoreModule().setEnableLoadMore(false);
                session = System.currentTimeMillis()+"";
                pageIndex=1;
                recommendEntities.clear();
                homeAdapter.notifyDataSetChanged();
                getVideoList(classifyId);
            }

            @Override
            public void loadMore() {
                // Keeps the current classifyId and session and asks only for the next page.
                pageIndex++;
                getVideoList(classifyId);
            }
        };
        // Created after swipeRefreshUtil and before initAdapter. The adapter is built on this
        // instance, and refresh only clears it and never replaces it.
        recommendEntities = new ArrayList<>();
        initAdapter();
    }

    public void setUserAvatar(){
        // An empty head image path is passed when nothing is saved; the city falls back to the
        // given default name.
        ImageLoaderManager.loadCircleImage(getActivity(),getSavedata("headImg",""),imgUserCenter);
        tv_city.setText(getSavedata("city","上海市"));

    }
    private void getAllClassify(){
        OkHttpUtils.get().url("https://api.app.example/v103/video/allClassify")
                .build().execute(new GenericsCallback<AllClassifyEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(AllClassifyEntity response, int id) {
                // A page whose activity has gone (recreated while this loaded) makes no tabs.
                if (getActivity() == null) return;
                // Cleared first so a repeated response cannot duplicate entries. The local first
                // entry is added even when the request fails, but tabs are built only on success.
                allclassify.clear();
                AllClassifyEntity recommend=new AllClassifyEntity();
                recommend.setName("推荐热门");
                allclassify.add(0,recommend);
                if(response.isSuccess()){

                    allclassify.addAll(response.getData());
                    initializationAllclassify();
                }
            }
        });
    }
    /**
     * Appends one tab per entry. getTabAt(i) is the tab just added only when the layout started
     * with no tabs.
     */
    public void initializationAllclassify() {
        for (int i = 0; i < allclassify.size(); i++) {
            tablayout.addTab(tablayout.newTab());
            tablayout.getTabAt(i).setCustomView(makeTabView(i));
        }
    }
    private View makeTabView(int index) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_tab_layout, null);
        TextView textView = view.findViewById(R.id.textview);
        ImageView imageview=view.findViewById(R.id.imageview);
        // The first tab shows the image and no text; the others show the category name.
        if(index==0){
            textView.setText("");
            imageview.setVisibility(View.VISIBLE);
        }else{
            textView.setText(allclassify.get(index).getName());
            imageview.setVisibility(View.GONE);
        }

        return view;
    }
    private void getVideoList(String classifyId){
        if(pageSize==1){
            mSwipeRefreshLayout.setRefreshing(true);
        }
        // An empty classifyId means a GET for the recommend feed with only the session. Any other
        // value means a JSON POST with the category and paging values.
        if(classifyId.equals("")){
            OkHttpUtils.get()
                    .url("https://api.app.example/v103/video/recommend?session="+session)
                    .build()
                    .execute(new GenericsCallback<RecommendEntity>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getMessage());
                            dissmiss();
                            loadMoreError(mSwipeRefreshLayout,homeAdapter);
                        }

                        @Override
                        public void onResponse(RecommendEntity response, int id) {
                            dissmiss();
                            // ConvertUtil pulls the item list out of the response. A null or empty
                            // list adds nothing, but it is still passed to loadMoreSuccess.
                            ConvertUtil<List<HomeEntity>> convertUtil=new ConvertUtil<>();
                            List<HomeEntity> data=convertUtil.convert(response);
                            if (data != null && data.size()>0) {
                                recommendEntities.addAll(data);
                                homeAdapter.notifyDataSetChanged();
                            }

                            loadMoreSuccess(mSwipeRefreshLayout,homeAdapter,data);
                        }
                    });
        }else{
            // For classifyId "7" on page 2 the body is
            // {"classifyId":"7","pageIndex":"2","pageSize":...}. Every value is sent as a string,
            // serialized by the application's Gson.
            Map<String,String> params=new HashMap<>();
            params.put("classifyId",classifyId);
            params.put("pageIndex",pageIndex+"");
            params.put("pageSize",pageSize+"");
            MyPostBuiler.getPostStringBuilder(getContext(),"https://api.app.example/v103/video/videoList")
                    .content(MCApplication.gson.toJson(params))
                    .build().execute(new GenericsCallback<VideoEntity>(new JsonGenericsSerializator()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtils.showShort(e.getMessage());
                    dissmiss();
                    // A failed next page is asked for again.
                    loadMoreError(mSwipeRefreshLayout,homeAdapter);
                }

                @Override
                public void onResponse(VideoEntity response, int id) {
                    // The list is only extended on success, but loadMoreSuccess is reached either
                    // way with the page (null on failure).
                    List<HomeEntity> page = response.isSuccess() && response.getData() != null ? response.getData().getData() : null;
                    if (page != null) {
                        recommendEntities.addAll(page);
                        homeAdapter.notifyDataSetChanged();
                    }

                    loadMoreSuccess(mSwipeRefreshLayout,homeAdapter,page);
                }
            });
        }
    }
    private GridLayoutManager gridLayoutManager;
    private void initAdapter() {
        // Two columns; the header added below sits at adapter position 0.
        gridLayoutManager =  new GridLayoutManager(getActivity(),2);
        rvList.setLayoutManager(gridLayoutManager);
        homeAdapter = new HomeAdapter(R.layout.item_home_page,recommendEntities,getActivity());
        homeAdapter.setAnimationEnable(true);
        homeAdapter.addHeaderView(viewHead);

        // Both hooks call into swipeRefreshUtil, which is why onFragmentFirstVisible builds it
        // before calling this method.
        initRefreshLayout(mSwipeRefreshLayout,swipeRefreshUtil);
        initLoadMore(homeAdapter,swipeRefreshUtil);
        // Ads are requested once, here; the banner is filled only when the response brings at
        // least one ad.
        getAd();
        rvList.setAdapter(homeAdapter);


        homeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("position",position);
                ((MCApplication)getActivity().getApplication()).setHomeEntities(recommendEntities);
                Intent intent=new Intent(getActivity(), VideoActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Position 0 is the header. Once it scrolls out (first visible position 1 or
                // more), the tab bar shows over a white top bar. Back at the top, the tab bar
                // hides and Color.alpha(0), which is 0, makes the background fully transparent.
                if(gridLayoutManager.findFirstVisibleItemPosition()>=1){
                    tib_layout.setVisibility(View.VISIBLE);
                    li_layout.setBackgroundColor(Color.parseColor("#ffffff"));
                }else{
                    tib_layout.setVisibility(View.GONE);
                    li_layout.setBackgroundColor(Color.alpha(0));
                }
            }
        });
    }

    private void getAd(){
        MyPostBuiler.getBuilder(
                "https://api.app.example/v103/advert/advertList?location=advert_banner"
                , token)
                .build().execute(new GenericsCallback<AdTEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(e.getMessage());
            }

            @Override
            public void onResponse(AdTEntity response, int id) {
                ConvertUtil<List<AdEntity>> convertUtil=new ConvertUtil<>();
                // Kept in a field because the banner click looks up the link by position in this
                // list.
                adEntities =convertUtil.convert(response);
                if (adEntities != null && adEntities.size()>0) {
                    List<String> list=new ArrayList<>();
                    for (AdEntity entity : adEntities) {
                        // Image URLs are taken in list order, so banner position n matches
                        // adEntities.get(n).
                        list.add(entity.getUrl());
                    }
                    setBanner(list);
                }
            }
        });
    }
    /**
     * Configures the banner with the given image URLs and starts it; start() runs last, after the
     * click listener is set.
     */
    private void setBanner( List<String> list) {
        //设置banner样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImages(list);
        banner.setImageLoader(new LoadImage());
        banner.setElevation(10f);
        banner.setBannerAnimation(Transformer.Default);
        // Each image stays for 3000 ms before the banner moves on.
        banner.setDelayTime(3000);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The banner position indexes adEntities, which lines up because the
                // image list was built from it in the same order.
                String s= adEntities.get(position).getLink();
                Log.e("ttt","OnBannerClick: "+s );
                // Each link type is tested by its own if, so a link that matches several tests
                // runs each matching action.
                if(s.equals("jump://health")){//跳转到爱宠健康
                    ARouter.getInstance().build("/home/LoveDandleHealthActivity").navigation();
                }
                if(s.equals("jump://video_publish")){//跳转到发布视频
                    // Returns without opening the publish screen whenever userAuthorityJudgment
                    // returns true.
                    if(GlobalUserVerification.userAuthorityJudgment(HomeFragment.this)){
                        return;
                    }
                    startActivity("com.dalbevex.mechong","com.dalbevex.petcircle.activity.AddChongqingjuActivity");
                }
                if(s.contains("pet_circle_theme")){//跳转到话题
                    Bundle bundle=new Bundle();
                    bundle.putString("id",s.replace("jump://pet_circle_theme?id=",""));
                    startActivity("com.dalbevex.mechong","com.dalbevex.petcircle.activity.HuatiInfoActivity",bundle);
                }
                if(s.equals("jump://salvation")){
                    ARouter.getInstance().build("/home/SigningPetHouseActivity").navigation();
                }

                if (s.contains("inner:")){
                    ARouter.getInstance().build("/common/WebActivity").withString("url", s.replace("inner://","")).navigation();
                }
                // Unlike the inner case, this test needs the prefix at the start; the rest of the
                // string is opened in a browser.
                if (s.startsWith("outer:")){
                    ToastUtils.showShort("跳转到外部浏览器");
                    openBrowser(getContext(), s.replace("outer://",""));
                }


            }
        }).start();
    }
    private class LoadImage extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // The path is cast to String because setImages was given URL strings; the 8 dp corner
            // radius is converted to pixels for this device.
            ImageLoaderManager.loadRoundImage(getActivity(),(String) path,imageView, PublicUtil.dp2px(8,getActivity()));
        }
    }
    /**
     * The chooser opens only when some activity can handle the VIEW intent for the URL; otherwise
     * a toast is shown.
     */
    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            intent.resolveActivity(context.getPackageManager());
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            com.blankj.utilcode.util.ToastUtils.showShort("链接错误或无浏览器");
        }
    }
    public void Popupwindow(View view)
    {
        // Each call builds a new popup and replaces popWnd. Being focusable, it takes touches and
        // the back key until it is dismissed.
        popWnd = new PopupWindow(getContext());
        View vPopWnd = LayoutInflater.from(getContext()).inflate(R.layout.wd_tab_layout, null);
        popWnd.setContentView(vPopWnd);

        popWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//宽
        popWnd.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//高
        popWnd.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popWnd.setOutsideTouchable(false);
        popWnd.setFocusable(true);

        // Full width and wrap-content height, dropped directly below the anchor view with no
        // offset.
        popWnd.showAsDropDown(view, 0, 0, Gravity.BOTTOM);//设置layout在PopupWindow中显示的位置

        GridView gridView = (GridView) vPopWnd.findViewById(R.id.gv_factory);
        MyGridView adapter = new MyGridView();
        gridView.setAdapter(adapter);
    }
    /**
     * Grid adapter over allclassify, with one cell per entry including the local first one; each
     * getView inflates a new cell.
     */
    class MyGridView extends BaseAdapter {

        @Override
        public int getCount() {
            return allclassify.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_tab_layout, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_tabname);
            textView.setText(allclassify.get(position).getName());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWnd.dismiss();
                    // Uses the same index-to-classifyId mapping as the tab listener, but it
                    // changes only classifyId, not which tab is selected in the TabLayout.
                    if(position==0){
                        classifyId="";
                    }else{
                        classifyId=""+allclassify.get(position).getId();
                    }
                    swipeRefreshUtil.refresh();
                }
            });

            return view;
        }
    }
}
