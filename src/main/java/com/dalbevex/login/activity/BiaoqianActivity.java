/*
 * Lets the user choose profile tags from a random batch fetched from the server, then submits them
 * with the rest of MCApplication.userData. getTag loads a batch into dataList and shows it in
 * rvList2. Tapping an unmarked tag marks it and appends it to selectList, which rvList shows with
 * a delete callback that removes it and unmarks the matching tag. Refetching keeps selectList and
 * re-marks tags in the new batch by id. updateMessage writes the selected ids into userData, posts
 * the whole object and finishes on code "0".
 */
package com.dalbevex.login.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.library.flowlayout.FlowLayoutManager;
import com.dalbevex.common.MCApplication;
import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.common.entity.ResultBaseData;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.utils.SharedPreferencesUtils;
import com.dalbevex.login.R;
import com.dalbevex.login.adapter.TagAdapter;
import com.dalbevex.login.entity.TagEntity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class BiaoqianActivity extends BaseActivity {


    private ImageView img_fh;
    private TextView tvSelect;
    private ImageView imgUpdate;
    private TextView tv_tiaoguo;

    private RecyclerView rvList;
    private RecyclerView rvList2;
    private LinearLayout llHuanyihuan;

    private TagAdapter adapterSelect;
    private TagAdapter adapter;

    /**
     * The current server batch. It is replaced on each successful getTag, and its select flags
     * mark the chosen tags.
     */
    private List<TagEntity.Data> dataList;

    /**
     * Tags chosen across all batches, in the order tapped; the submitted ids come from this list.
     */
    private List<TagEntity.Data> selectList;

    /**
     * 昵称
     */
    private String nickName;

    /**
     * 生日
     */
    private String birthday;

    /**
     * 个性签名
     */
    private String motto;

    /**
     * 性别
     */
    private String gender;

    /**
     * 身高
     */
    private String stature;

    /**
     * 体重
     */
    private String weight;
    @Override
    public void initParms(Bundle parms) {
        // Created before initAdapterSelect, which hands this list to adapterSelect. That method
        // also uses rvList, so initView must already have run.
        selectList = new ArrayList<>();
        initAdapterSelect();
        // The first batch is requested at once, and dataList stays null until it arrives.
        getTag();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_biaoqian;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        rvList2 = (RecyclerView) findViewById(R.id.rv_list_2);
        llHuanyihuan = (LinearLayout) findViewById(R.id.ll_huanyihuan);
        tvSelect = (TextView) findViewById(R.id.tv_wode_biaoqian);
        imgUpdate = (ImageView) findViewById(R.id.img_tijiao);
        tv_tiaoguo = (TextView) findViewById(R.id.tv_tiaoguo);
        img_fh = (ImageView) findViewById(R.id.img_fh);
    }

    @Override
    public void setListener() {
        //返回上个页面
        img_fh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back reopens BianjiZiliaoActivity and finishes this screen.
                startActivity(BianjiZiliaoActivity.class);
                finish();
            }
        });
        //换一换
        llHuanyihuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fetches a new batch; selectList is kept, so earlier choices survive.
                getTag();
            }
        });
        //提交我的标签
        imgUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                updateMessage();
            }
        });
        //跳过标签操作
        tv_tiaoguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Leaves without sending anything, so the userData values set on the previous
                // screen are not uploaded from here.
                finish();
            }
        });
    }

    @Override
    public void widgetClick(View view) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }
    /**
     * 修改用户信息
     */
    private void updateMessage(){

        showDialog("提示", "上传中");

        // Ids become strings: choosing ids 7 and 12 in that order gives ["7","12"], and no
        // selection gives an empty list.
        List<String> tagIds = new ArrayList<>();
        for(TagEntity.Data  tag:selectList){
            tagIds.add(tag.getId()+"");
        }

        // Stored in the shared userData, which also holds the nickname, birthday and motto copied
        // by BianjiZiliaoActivity; the whole object becomes the request body.
        MCApplication.userData.setTags(tagIds);

        MyPostBuiler.getPostStringBuilder("https://api.app.example/mepet_v103/user/updateUserInfo",token)
                .content(MCApplication.gson.toJson(MCApplication.userData))
                .build()
                .execute(new GenericsCallback<ResultBaseData>(new JsonGenericsSerializator()) {
                             @Override
                             public void onError(Call call, Exception e, int i) {
                                 ToastUtils.showShort(e.getMessage());
                                dissmiss();
                             }

                             @Override
                             public void onResponse(ResultBaseData response, int i) {
                                 dissmiss();
                                 // Only code "0" finishes; any other code closes the dialog and
                                 // stays on the screen without a message.
                                 if(response.getCode().equals("0")) {
                                     finish();
                                 }
                             }
                         }
                );
    }

    /**
     * Sends a GET to the randomTags path. On success it replaces dataList, and on failure it shows
     * the server message; both paths close the dialog first.
     */
    private void getTag() {
        showDialog("提示", "获取验证码中");
        OkHttpUtils.get()
                .addHeader("token", SharedPreferencesUtils.getParam(this, "token", "").toString())
                .url("https://api.app.example/mepet_v103/user_tag/randomTags")
                .build()
                .execute(new GenericsCallback<TagEntity>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtils.showShort(e.getMessage());
                        dissmiss();
                    }

                    @Override
                    public void onResponse(TagEntity response, int i) {
                        dissmiss();
                        if (response.getSuccess()) {
                              dataList = response.getData();

                              // Marks each tag in the new batch whose id matches a chosen one, so
                              // it shows as selected and a tap on it is ignored. Every pair is
                              // checked, batch size times selection size.
                              for(TagEntity.Data tag:dataList){
                                  for(TagEntity.Data selected:selectList){
                                      if(selected.getId() == tag.getId()){
                                          tag.setSelect(true);
                                      }
                                  }
                              }
                            // A new adapter and a new layout manager are built for each batch and
                            // replace the previous ones on rvList2.
                            initAdapter();
                        } else {
                            ToastUtils.showShort(response.getMessage());
                        }
                    }
                });
    }

    private void initAdapter(){
        adapter = new TagAdapter(R.layout.item_tag_layout,dataList,false);
        rvList2.setLayoutManager(new FlowLayoutManager());
        rvList2.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                // Tapping a marked tag does nothing. The counter then shows the selection size
                // over 15, so a third pick shows 3/15.
                if(!dataList.get(position).isSelect()) {
                    dataList.get(position).setSelect(true);
                    selectList.add(dataList.get(position));
                    adapterSelect.notifyDataSetChanged();
                    adapter.notifyDataSetChanged();
                    tvSelect.setText("我的标签  " + selectList.size() + "/15");
                }
            }
        });

    }

    private void initAdapterSelect(){
        // Built with true and a DeleteTag callback; delete receives the entry that was tapped.
        adapterSelect = new TagAdapter(R.layout.item_tag_layout,selectList,true, new TagAdapter.DeleteTag() {
            @Override
            public void delete(TagEntity.Data data) {
                // Removes the entry from selectList, then clears the flag on the matching id in
                // the current batch so that tag can be picked again. A tag from an earlier batch
                // finds no match and only leaves the selection.
                selectList.remove(data);
                adapterSelect.notifyDataSetChanged();
                for(TagEntity.Data tag:dataList){
                    if(tag.getId() == data.getId()){
                       tag.setSelect(false);
                       adapter.notifyDataSetChanged();
                    }
                }
                // The counter drops with the list, so removing one of three picks shows 2/15.
                tvSelect.setText("我的标签  " + selectList.size() + "/15");
            }
        });
        rvList.setLayoutManager(new FlowLayoutManager());
        rvList.setAdapter(adapterSelect);

    }

}
