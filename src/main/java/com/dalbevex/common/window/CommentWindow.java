/*
 * Shows a full-screen popup of comments for one video id, with pull-to-refresh, paged load-more,
 * posting a comment and replying to one. setWindow must come first: it stores the context and id,
 * inflates the layout, wires everything in initialization and then shows the popup. initialization
 * builds the adapter over the shared commentList, creates swipeRefreshUtil and starts the first
 * refresh. Every request is a JSON POST through MyPostBuiler. Its callback changes commentList,
 * notifies the adapter and tracks pageIndex.
 */
package com.dalbevex.common.window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dalbevex.common.MCApplication;
import com.dalbevex.common.R;
import com.dalbevex.common.adapter.CommentAdapter;
import com.dalbevex.common.entity.AddComment;
import com.dalbevex.common.entity.CommentListEntity;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.utils.SwipeRefreshUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CommentWindow {
    private PopupWindow popWnd;
    private View wd_view;
    private Context mContext;
    private String videoId;
    private TextView totalCount;
    private CommentAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRefreshUtil swipeRefreshUtil;
    /**
     * The adapter's backing list. refresh clears it, and the responses append to it or insert at
     * its top, so this same instance must stay in place.
     */
    private List<CommentListEntity> commentList=new ArrayList<>();
    /**
     * One-based page number for the next commentList request. loadMore raises it before asking,
     * and onError lowers it again.
     */
    private int pageIndex=1;
    /**
     * Also the threshold in loadMoreSuccess: a page shorter than this marks the end of the list.
     */
    private int pageSize=10;
    private EditText et_nr;

    public void setWindow(View view, Context context, String id) {
        mContext = context;
        videoId = id;
        popWnd = new PopupWindow(mContext);
        wd_view = LayoutInflater.from(mContext).inflate(R.layout.window_layout, null);
        popWnd.setContentView(wd_view);
        popWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的背景
        popWnd.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popWnd.setOutsideTouchable(false);
        // Focusable together with INPUT_METHOD_NEEDED lets the comment EditText inside the popup
        // take the soft keyboard.
        popWnd.setFocusable(true);
        popWnd.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Runs before showAtLocation so the list, buttons and first request are set up before the
        // window appears.
        initialization(wd_view);
        popWnd.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public void initialization(View view) {
        RecyclerView recyclerview = view.findViewById(R.id.recyclerview);
         totalCount = view.findViewById(R.id.totalCount);
        TextView shutdown=view.findViewById(R.id.shut_down);
        Button bt_fb= view.findViewById(R.id.bt_fb);
        et_nr=view.findViewById(R.id.et_nr);
        swipeRefreshLayout= view.findViewById(R.id.refreshlayout);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CommentAdapter(R.layout.item_comment_layout, commentList);
        adapter.setEmptyView(setListNullshowlayout());
        // Must precede initRefreshLayout and initLoadMore, which take swipeRefreshUtil as their
        // argument. Passing it while still null would make their callbacks fail.
        setSwipeRefreshUtil();
        initRefreshLayout(swipeRefreshLayout,  swipeRefreshUtil);
        initLoadMore(adapter,swipeRefreshUtil);
        recyclerview.setAdapter(adapter);
        // Starts the first load of page 1 as soon as the window is built.
        swipeRefreshUtil.refresh();
        shutdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
            }
        });
        bt_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text doubles as the mode flag. "发表" posts a plain comment, and any
                // other text sends a reply. A reply's body is the hint plus the input, so hint
                // "回复A:" and input "hi" send "回复A:hi".
                if(bt_fb.getText().toString().equals("发表")){
                addComment(et_nr.getText().toString());
                }else {
                    replyComment(et_nr.getHint().toString()+et_nr.getText().toString());
                    // 回复只针对这一次，之后的发言是普通评论
                    bt_fb.setText("发表");
                    et_nr.setHint("");
                }
            }
        });

        adapter.setReply(new CommentAdapter.Reply() {  //回复
            @Override
            public void onRely(CommentListEntity entity) {
                // Kept so replyComment can send this comment's id as parentCommentId.
                commentListEntity=entity;
                et_nr.setHint("回复"+entity.getUserBaseVo().getNickName()+":");
                bt_fb.setText("回复");
            }
        });
    }

    //下拉刷新
    public void setSwipeRefreshUtil(){
        swipeRefreshUtil = new SwipeRefreshUtil() {
            @Override
            public void refresh() {
                // Load-more is switched off while page 1 reloads so a load-more can't run at the
                // same time. The list is cleared and notified right away so old items vanish
                // before the response arrives.
                adapter.getLoadMoreModule().setEnableLoadMore(false);
                pageIndex = 1;
                commentList.clear();
                adapter.notifyDataSetChanged();
                getCommentList();
            }

            @Override
            public void loadMore() {
                // The page number rises before the request. If the request fails, onError steps it
                // back so the same page is asked for again.
                pageIndex++;
                getCommentList();
            }
        };
    }

    public void addComment(String comment){
        Map<String, String> taskMap = new HashMap<String, String>();
        taskMap.put("comment", comment);
        taskMap.put("id", videoId+"");
        MyPostBuiler.getPostStringBuilder(mContext, "https://api.app.example/api_v103/video/addComment").content(MCApplication.gson.toJson(taskMap)).build()
                .execute(new GenericsCallback<AddComment>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {


            }
            @Override
            public void onResponse(AddComment addComment, int id) {
                // Only a successful result clears the input and puts the new comment at index 0,
                // matching the newest-first order. On failure the typed text stays.
                if(addComment.isSuccess()){
                    et_nr.setText("");
                    commentList.add(0,addComment.getData());
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }
    private CommentListEntity commentListEntity;
    public void replyComment(String comment){
        // With no reply target chosen, the reply is dropped without a request.
        if(commentListEntity==null){
            return;
        }
        Map<String, String> taskMap = new HashMap<String, String>();
        taskMap.put("comment", comment);
        taskMap.put("id", videoId);
        taskMap.put("parentCommentId", commentListEntity.getId()+"");

        MyPostBuiler.getPostStringBuilder(mContext, "https://api.app.example/api_v103/video/replyComment").content(MCApplication.gson.toJson(taskMap)).build()
                .execute(new GenericsCallback<AddComment>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {


                    }
                    @Override
                    public void onResponse(AddComment addComment, int id) {
                        if(addComment.isSuccess()){
                            et_nr.setText("");
                            commentList.add(0,addComment.getData());
                            adapter.notifyDataSetChanged();
                        }

                    }
                });
    }




    public void getCommentList(){
        Map<String, String> taskMap = new HashMap<String, String>();
        taskMap.put("id", videoId+"");
        // The list is asked for newest first, and the page values are sent as strings.
        taskMap.put("order", "desc");
        taskMap.put("pageIndex", pageIndex+"");
        taskMap.put("pageSize", pageSize+"");

        MyPostBuiler.getPostStringBuilder(mContext, "https://api.app.example/api_v103/video/commentList").content(MCApplication.gson.toJson(taskMap)).build()
                .execute(new GenericsCallback<CommentListEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // 请求失败：结束刷新，加载更多可点击重试，页码退回未加载的那一页之前
                        swipeRefreshLayout.setRefreshing(false);
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                        adapter.getLoadMoreModule().loadMoreFail();
                        // Only pages after the first step back. For example, a load-more that
                        // raised pageIndex to 3 and failed returns it to 2, so the retry asks for
                        // page 3 again.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                    }
                    @Override
                    public void onResponse(CommentListEntity entity, int id) {
                        if(entity.isSuccess()){
                            totalCount.setText(entity.getData().getTotalCount()+"条评论");
                            commentList.addAll(entity.getData().getData());
                        }
                        // An unsuccessful response passes an empty list, whose size is below
                        // pageSize, so the list is marked as ended.
                        loadMoreSuccess(swipeRefreshLayout, adapter, entity.isSuccess() ? entity.getData().getData() : new ArrayList<>());
                    }
                });
    }


    /**
     * Stops the refresh spinner and turns load-more back on. With pageSize 10, a page of 7 calls
     * loadMoreEnd and a page of 10 calls loadMoreComplete. A final page of exactly 10 therefore
     * ends only after one more load returns fewer.
     */
    public void loadMoreSuccess(SwipeRefreshLayout swipeRefreshLayout, BaseQuickAdapter adapter, List<? extends Object> list) {
        swipeRefreshLayout.setRefreshing(false);
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        if (list.size() < pageSize) {
            adapter.getLoadMoreModule().loadMoreEnd();
        } else {
            adapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    public void initLoadMore(BaseQuickAdapter adapter, SwipeRefreshUtil swipeRefreshUtil) {
        // Scrolling to the list's end calls swipeRefreshUtil.loadMore, which requests the next
        // page.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                swipeRefreshUtil.loadMore();
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        //当自动加载开启，同时数据不满一屏时，是否继续执行自动加载更多(默认为true)
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    public void initRefreshLayout(SwipeRefreshLayout swipeRefreshLayout, SwipeRefreshUtil swipeRefreshUtil) {
        //设置刷新进度样式 自定义
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        //添加刷新监听器
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull gesture runs the same refresh as the first load: page 1 with the list
                // cleared.
                swipeRefreshUtil.refresh();
            }
        });
    }

    public View setListNullshowlayout() {
        // The empty view is sized to match its parent so it fills the list area when commentList
        // has no items.
        View Viewzw = LayoutInflater.from(mContext)
                .inflate(R.layout.intm_zw_layout, null);
        Viewzw.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return Viewzw;
    }

}
