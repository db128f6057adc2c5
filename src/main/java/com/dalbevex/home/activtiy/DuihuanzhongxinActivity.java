/*
 * Lets the user spend points on decorations picked from a recommended list, and keeps the point
 * balance on screen current. initParms shows the saved integral value and calls getTuijian, whose
 * response builds a four-column grid through initAdapter. Tapping a cell opens a yes/no dialog,
 * and confirming calls buyDecoration with that item's id. A successful purchase reloads the grid
 * through getTuijian and fetches the profile through getMyMessage, which saves the new integral
 * and head image and updates tvIntegral. All three requests are built with MyPostBuiler using the
 * inherited token and are answered on a GenericsCallback.
 */
package com.dalbevex.home.activtiy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.common.entity.ResultBaseData;
import com.dalbevex.common.entity.userInfo.UserInfoEntity;
import com.dalbevex.common.entity.userInfo.UserInfoTEntity;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.utils.ConvertUtil;
import com.dalbevex.common.utils.SharedPreferencesUtils;
import com.dalbevex.home.R;
import com.dalbevex.home.adapter.DuihuanzhongxinAdapter;
import com.dalbevex.home.entity.duihuan.TuijianDuihuanEntity;
import com.dalbevex.home.entity.duihuan.TuijianDuihuanTEntity;

import java.util.List;

import okhttp3.Call;

public class DuihuanzhongxinActivity extends BaseActivity {

    private RecyclerView rvList;
    private TextView tvIntegral;
    /**
     * Holds the builder of the most recently opened purchase dialog; each item tap replaces it,
     * and that dialog's negative handler reads it back.
     */
    private AlertDialog.Builder builder;

    @Override
    public void initParms(Bundle parms) {
        // Uses tvIntegral, which initView assigns, so initView must run first; until a purchase
        // refreshes it, the text is whatever getSavedata returns for integral, with an
        // empty-string default.
        tvIntegral.setText(getSavedata("integral", ""));
        getTuijian();
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_duihuanzhongxin;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        TextView title = findViewById(R.id.tv_title);
        title.setText("兑换中心");
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        tvIntegral = (TextView) findViewById(R.id.tv_integral);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DuihuanzhongxinActivity.this.finish();
            }
        });
    }


    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {
    }

    /**
     * 适配器
     *
     * @param list
     */

    private void initAdapter(final List<TuijianDuihuanEntity> list) {
        // Each call makes a new adapter and layout manager, so a reload after a purchase replaces
        // the grid instead of adding to it; list is final so the click handler can map a position
        // back to the entity it came from.
        DuihuanzhongxinAdapter duihuanzhongxinAdapter = new DuihuanzhongxinAdapter(R.layout.item_duihuanzhongxin_layout, list, this);
        // Span count 4 fills rows of four; for example, ten items lay out as rows of 4, 4 and 2.
        rvList.setLayoutManager(new GridLayoutManager(this, 4));
        rvList.setAdapter(duihuanzhongxinAdapter);
        duihuanzhongxinAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                builder = new AlertDialog.Builder(DuihuanzhongxinActivity.this)
                        .setTitle("兑换装扮")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Concatenating with an empty string turns the id into the String
                                // that buyDecoration puts into the decorationId query parameter.
                                buyDecoration(list.get(position).getId() + "");
                            }
                        })
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                builder.create().dismiss();
                            }
                        });
                builder.create().show();
            }
        });
    }

    private void buyDecoration(String id) {
        MyPostBuiler.getBuilder("https://api.app.companion.example/app_v103/decoration/buyDecoration?decorationId=" + id, token).build()
                .execute(new GenericsCallback<ResultBaseData>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort(e.getMessage());
                        dissmiss();
                    }

                    @Override
                    public void onResponse(ResultBaseData response, int id) {
                        dissmiss();
                        ConvertUtil<Object> convertUtil = new ConvertUtil<>();
                        convertUtil.covert(response);
                        // On success the grid and the balance are refreshed by two independent
                        // requests whose callbacks may finish in either order; on failure only the
                        // server message is shown and nothing is reloaded.
                        if (response.isSuccess()) {
                            getTuijian();
                            getMyMessage();
                            ToastUtils.showShort("购买成功");
                        } else {
                            ToastUtils.showShort(response.getMessage());
                        }
                    }
                });

    }


    private void getMyMessage() {
        MyPostBuiler.getBuilder("https://api.app.companion.example/app_v103/user/userInfo", token).build().execute(new GenericsCallback<UserInfoTEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(e.getMessage());
                dissmiss();
            }

            @Override
            public void onResponse(UserInfoTEntity response, int id) {
                dissmiss();
                ConvertUtil<UserInfoEntity> convertUtil = new ConvertUtil<>();
                UserInfoEntity userInfo = convertUtil.convert(response);
                // Both values are written to SharedPreferences so that later readers of these keys
                // see them; GexingzhuangbanActivity reads headImg for its avatar image.
                SharedPreferencesUtils.setParam(DuihuanzhongxinActivity.this, "integral", userInfo.getIntegral());
                SharedPreferencesUtils.setParam(DuihuanzhongxinActivity.this, "headImg", userInfo.getHeadImg());
                // Appending an empty string makes the argument a String, so setText takes text
                // even if getIntegral returns a number.
                tvIntegral.setText(userInfo.getIntegral() + "");
            }
        });
    }

    /**
     * 获取推荐装扮
     */
    private void getTuijian() {
        MyPostBuiler.getBuilder("https://api.app.companion.example/app_v103/decoration/getRecommendDecoration", token).build().execute(new GenericsCallback<TuijianDuihuanTEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(e.getMessage());
                dissmiss();
            }

            @Override
            public void onResponse(TuijianDuihuanTEntity response, int id) {
                dissmiss();
                ConvertUtil<List<TuijianDuihuanEntity>> convertUtil = new ConvertUtil<>();
                List<TuijianDuihuanEntity> convert = convertUtil.convert(response);
                // A null conversion leaves the current grid as it is, while an empty list still
                // installs an adapter that shows no cells.
                if (convert != null) {
                    initAdapter(convert);
                }

            }
        });
    }
}
