/*
 * Shows a screen with a sliding left drawer of four message categories and a pull-to-refresh,
 * load-more list of like messages. initParms injects the drawer, binds the drawer's views and
 * builds both adapters. The list setup there uses rvList and mSwipeRefreshLayout, so initView must
 * have bound them first. onResume reloads the drawer's user name, avatar and city from saved
 * values. Refresh and load-more both end in getFindMessage, which passes the current list to
 * loadMoreSuccess.
 */
package com.example.message.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.message.R;
import com.example.message.adapter.FindMessageZanAdapter;
import com.example.message.adapter.MenuAdatper;
import com.example.message.entity.MenuEntity;
import com.example.message.entity.find.FindMessageEntity;
import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.common.utils.SharedPreferencesUtils;
import com.dalbevex.common.utils.SwipeRefreshUtil;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {

    private ImageView imgMenu;
    private TextView tv_city;
    private TextView user_name;
    private ImageView user_head;

    private RecyclerView rvList;
    private RecyclerView rvListMenu;
    private FindMessageZanAdapter adapter;
    private List<FindMessageEntity> findMessageEntities;
    private SlidingRootNav slidingRootNav;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SwipeRefreshUtil swipeRefreshUtil;

    @Override
    public void initParms(Bundle parms) {
        // Wraps the activity content in a sliding root layout with the drawer closed at start.
        // withSavedState lets the open or closed state come back from the saved bundle, and the
        // content takes no taps while the drawer is open.
        slidingRootNav = new SlidingRootNavBuilder(this)
                .withMenuOpened(false)
                .withContentClickableWhenMenuOpened(false)
                .withSavedState(parms)
                .withMenuLayout(R.layout.message_menu_left_drawer)
                .inject();
        // These lookups come after inject, which adds the drawer layout holding the menu list and
        // user header to the view hierarchy.
        rvListMenu = (RecyclerView) findViewById(R.id.rv_list_1);
        user_head = (ImageView) findViewById(R.id.user_head);
        tv_city = (TextView) findViewById(R.id.tv_city);
        user_name = (TextView) findViewById(R.id.user_name);

        // The drawer menu is built before the message list. The list setup dereferences rvList and
        // mSwipeRefreshLayout, so both must already be set by initView.
        initAdapter();
        ListAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so values saved while another screen was open show when the
        // user comes back. Missing values fall back to an empty name, an empty avatar path and a
        // default city.
        user_name.setText(SharedPreferencesUtils.getParam(this, "nickname", "").toString());
        ImageLoaderManager.loadCircleImage(this, getSavedata("headImg", ""), user_head);
        tv_city.setText(getSavedata("city", "上海市"));

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_message;
    }

    @Override
    public void initView(View view) {
        rvList = view.findViewById(R.id.rv_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        imgMenu = (ImageView) findViewById(R.id.img_menu);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void setListener() {
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // imgMenu is bound in initView, so these listeners need initView to have run
                // first.
                slidingRootNav.openMenu();
            }
        });

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setSwipeRefreshUtil() {
        swipeRefreshUtil = new SwipeRefreshUtil() {
            @Override
            public void refresh() {
                // Load-more is switched off while the list restarts at page 1, so it does not fire
                // on the emptied list. Clearing and notifying before the next step removes the old
                // rows at once.
                adapter.getLoadMoreModule().setEnableLoadMore(false);
                pageIndex = 1;
                findMessageEntities.clear();
                adapter.notifyDataSetChanged();
                getFindMessage();
            }

            @Override
            public void loadMore() {
                // Moves to the next page, for example from 1 to 2, before asking for more rows.
                pageIndex++;
                getFindMessage();
            }
        };
    }

    private void initAdapter() {
        List<MenuEntity> menuEntityList = new ArrayList<>();
        menuEntityList.add(new MenuEntity().setName("获赞").setImageId(R.mipmap.message_like_bg).setLocation(""));
        menuEntityList.add(new MenuEntity().setName("群组").setImageId(R.mipmap.message_qun_bg).setLocation(""));
        menuEntityList.add(new MenuEntity().setName("@你").setImageId(R.mipmap.message_at_bg).setLocation(""));
        menuEntityList.add(new MenuEntity().setName("站内情报").setImageId(R.mipmap.message_system_bg).setLocation(""));
        rvListMenu.setLayoutManager(new LinearLayoutManager(this));
        MenuAdatper adapterMenu = new MenuAdatper(R.layout.item_menu_layout, menuEntityList);
        rvListMenu.setAdapter(adapterMenu);

        adapterMenu.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Positions follow the order the entries were added above: 0 likes, 1 groups, 2
                // mentions, 3 site notices. Each opens its screen and then closes the drawer, and
                // any other position does nothing.
                switch (position) {
                    case 0:
                        startActivity(LikeListActivity.class);
                        slidingRootNav.closeMenu();
                        break;
                    case 1:
                        startActivity(GroupActivity.class);
                        slidingRootNav.closeMenu();
                        break;
                    case 2:
                        startActivity(AtListActivity.class);
                        slidingRootNav.closeMenu();
                        break;
                    case 3:
                        startActivity(SystemMessageListActivity.class);
                        slidingRootNav.closeMenu();
                        break;
                }
            }
        });

    }

    @Override
    public View bindView() {
        return null;
    }

    /**
     * Passes the refresh layout, the adapter and the whole current list to loadMoreSuccess.
     */
    public void getFindMessage() {
        loadMoreSuccess(mSwipeRefreshLayout, adapter, findMessageEntities);
    }

    /**
     * The adapter shares findMessageEntities, so clearing that list or adding to it, followed by a
     * notify, changes what is shown. setSwipeRefreshUtil must run before initRefreshLayout and
     * initLoadMore, which receive the helper it creates.
     */
    private void ListAdapter() {
        findMessageEntities = new ArrayList<>();
        adapter = new FindMessageZanAdapter(R.layout.item_message_zan_layout, findMessageEntities);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter.setEmptyView(setListNullshowlayout());
        setSwipeRefreshUtil();
        initRefreshLayout(mSwipeRefreshLayout, swipeRefreshUtil);
        initLoadMore(adapter, swipeRefreshUtil);
        rvList.setAdapter(adapter);
    }


}
