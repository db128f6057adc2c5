/*
 * Shows three task lists, one per RecyclerView, filled by three requests that run one after
 * another: getNewComerTask, then getDailyTask, then getAdditionalTask. Each step starts the next
 * from both its error and its success callback, so a failed request leaves only its own list empty
 * and the chain always reaches the end. The showDialog call at the start is matched by dissmiss
 * only in the last step's callbacks. initAdapterNew gives each list its own NewTaskAdatper over
 * NewTaskEntity items.
 */
package com.dalbevex.home.activtiy;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.utils.ConvertUtil;
import com.dalbevex.home.R;
import com.dalbevex.home.adapter.NewTaskAdatper;
import com.dalbevex.home.entity.signingpetHouse.newTask.NewTaskEntity;
import com.dalbevex.home.entity.signingpetHouse.newTask.NewTaskTEntity;

import java.util.List;

import okhttp3.Call;

public class JifenrenwuActivity extends BaseActivity {

    /**
     * rvList1 holds newcomer tasks, rvList2 daily tasks and rvList3 additional tasks; each is
     * assigned in initView and filled when its own request answers.
     */
    private RecyclerView rvList1;
    private RecyclerView rvList2;
    private RecyclerView rvList3;

    @Override
    public void initParms(Bundle parms) {
        // Relies on initView having assigned the three lists before the first response arrives.
        getNewComerTask();
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_jifenrenwu;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        TextView title = findViewById(R.id.tv_title);
        title.setText("积分任务");
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JifenrenwuActivity.this.finish();
            }
        });
        rvList1 = (RecyclerView) findViewById(R.id.rv_list_1);
        rvList2 = (RecyclerView) findViewById(R.id.rv_list_2);
        rvList3 = (RecyclerView) findViewById(R.id.rv_list_3);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {
    }

    /**
     * 获取新手任务
     */

    private void getNewComerTask() {
        // Neither this method nor getDailyTask calls dissmiss; the dissmiss calls that follow this
        // are in getAdditionalTask.
        showDialog("提示", "获取任务中，请稍后...");
        MyPostBuiler.getBuilder("https://api.app.companion.example/app_v103/points_task/newcomerTask", token).build().execute(new GenericsCallback<NewTaskTEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(e.getMessage());
                getDailyTask();
            }

            @Override
            public void onResponse(NewTaskTEntity response, int id) {
                // The next request starts before this response is parsed, so the daily request is
                // already in flight while the newcomer list is bound.
                getDailyTask();
                ConvertUtil<List<NewTaskEntity>> convertUtil = new ConvertUtil<>();
                List<NewTaskEntity> convert = convertUtil.convert(response);
                // A null conversion leaves rvList1 without an adapter, while an empty list still
                // installs one with no rows.
                if (convert != null) {
                    initAdapterNew(convert, rvList1);
                }
            }
        });

    }

    /**
     * 获取每日任务
     */

    private void getDailyTask() {
        MyPostBuiler.getBuilder("https://api.app.companion.example/app_v103/points_task/dailyTask", token).build().execute(new GenericsCallback<NewTaskTEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(e.getMessage());
                getAdditionalTask();
            }

            @Override
            public void onResponse(NewTaskTEntity response, int id) {
                // Same order one step later: getAdditionalTask starts first, and then the daily
                // tasks are bound to rvList2.
                getAdditionalTask();
                ConvertUtil<List<NewTaskEntity>> convertUtil = new ConvertUtil<>();
                List<NewTaskEntity> convert = convertUtil.convert(response);
                if (convert != null) {
                    initAdapterNew(convert, rvList2);
                }
            }
        });


    }

    private void getAdditionalTask() {
        MyPostBuiler.getBuilder("https://api.app.companion.example/app_v103/points_task/additionalTask", token).build().execute(new GenericsCallback<NewTaskTEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // As the last link, both callbacks here end the chain with dissmiss; these are the
                // only dissmiss calls after the showDialog in getNewComerTask.
                dissmiss();
                ToastUtils.showShort(e.getMessage());
            }

            @Override
            public void onResponse(NewTaskTEntity response, int id) {
                dissmiss();
                ConvertUtil<List<NewTaskEntity>> convertUtil = new ConvertUtil<>();
                List<NewTaskEntity> convert = convertUtil.convert(response);
                if (convert != null) {
                    initAdapterNew(convert, rvList3);
                }
            }
        });
    }

    /**
     * 任务列表的适配器
     */

    private void initAdapterNew(List<NewTaskEntity> list, RecyclerView rv) {
        // Every call builds a new adapter and a vertical LinearLayoutManager for the given view,
        // replacing anything set on it before; all three lists share item_new_task_layout.
        NewTaskAdatper newTaskAdatper = new NewTaskAdatper(R.layout.item_new_task_layout, list, this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(newTaskAdatper);
    }
}
