/*
 * Lets the user buy decorations and apply one, arranged as pager tabs. initParms loads the saved
 * avatar and decoration images into two circular views and adds the owned tab first.
 * getAllClassify then adds one GexingzhuangbanFragment per category returned by the server, and
 * initAdapter connects the pager and the tabs. The fragments receive imgKuang and this activity,
 * and the save button acts on decorationId and headUrl, which are set from outside through the
 * public setters. On the owned tab the button applies a decoration with setDecoration; on any
 * other tab it buys one, and a successful purchase offers to apply it at once.
 */
package com.dalbevex.home.activtiy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.dalbevex.common.adapter.PublicPagerAdatper;
import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.common.entity.ResultBaseData;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.utils.ConvertUtil;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.common.utils.SharedPreferencesUtils;
import com.dalbevex.home.R;
import com.dalbevex.home.entity.gexingzhuangban.GexingzhuangbanEntity;
import com.dalbevex.home.entity.gexingzhuangban.GexingzhuangbanTEntity;
import com.dalbevex.home.fragment.GexingzhuangbanFragment;
import com.dalbevex.home.fragment.GexingzhuangbanMyFragment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class GexingzhuangbanActivity extends BaseActivity {

    private ImageView imgTouxiang;
    private ImageView imgKuang;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * fragmentList and titles are parallel lists in which index i of each describes the same tab,
     * so both must be filled in step before initAdapter hands them to the pager adapter.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private Button btnSave;
    /**
     * decorationId and headUrl stay 0 and null until a setter is called; the save button sends
     * whatever they hold at the moment of the click.
     */
    private int decorationId;
    private String headUrl;

    public void setDecorationId(int decorationId) {
        this.decorationId = decorationId;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    @Override
    public void initParms(Bundle parms) {
        // headImg is written by DuihuanzhongxinActivity.getMyMessage and headDecorate by
        // setDecoration below; both image views are assigned in initView, which must run before
        // this.
        ImageLoaderManager.loadCircleImage(this, SharedPreferencesUtils.getParam(this, "headImg", "").toString(), imgTouxiang);
        ImageLoaderManager.loadCircleImage(this, SharedPreferencesUtils.getParam(this, "headDecorate", "").toString(), imgKuang);
        // The owned tab is added before getAllClassify, so it always sits at index 0, which
        // onPageSelected and the save button depend on.
        titles.add("拥有");
        fragmentList.add(new GexingzhuangbanMyFragment(imgKuang, this));
        getAllClassify();
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_gexingzhuangban;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        TextView title = findViewById(R.id.tv_title);
        title.setText("个性装扮");
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GexingzhuangbanActivity.this.finish();
            }
        });
        imgKuang = (ImageView) findViewById(R.id.img_biankuang);
        imgTouxiang = (ImageView) findViewById(R.id.img_touxiang);
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        tabLayout = (TabLayout) findViewById(R.id.tl_tab);
        btnSave = (Button) findViewById(R.id.btn_save);
    }

    @Override
    public void setListener() {
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own label picks the action: onPageSelected sets the enable label
                // only for page 0, so on the owned tab the button applies and on any category tab
                // it buys.
                if (btnSave.getText().toString().equals("立即启用")) {
                    setDecoration();
                } else {
                    buyDecoration();
                }
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    private void buyDecoration() {
        MyPostBuiler.getBuilder("https://api.app.companion.example/app_v103/decoration/buyDecoration?decorationId=" + decorationId, token).build().execute(new GenericsCallback<ResultBaseData>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(e.getMessage());
                dissmiss();
            }

            @Override
            public void onResponse(ResultBaseData response, int id) {
                dissmiss();
                ConvertUtil<Object> convertUtil = new ConvertUtil<>();
                // The String from covert is the message shown when the purchase fails.
                String covert = convertUtil.covert(response);

                if (response.isSuccess()) {
                    // A purchase does not apply the decoration by itself; the follow-up dialog
                    // lets the user call setDecoration for the same decorationId, or cancel.
                    showDialog();
                } else {
                    ToastUtils.showShort(covert);
                }
            }
        });
    }

    private void showDialog() {
        new AlertDialog.Builder(this).setIcon(R.mipmap.logo_bg).setTitle("购买成功").setMessage("是否装扮").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                setDecoration();
                dialog.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    private void setDecoration() {
        MyPostBuiler.getBuilder("https://api.app.companion.example/app_v103/decoration/setDecoration?decorationId=" + decorationId, token).build().execute(new GenericsCallback<ResultBaseData>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(e.getMessage());
                dissmiss();
            }

            @Override
            public void onResponse(ResultBaseData response, int id) {
                dissmiss();
                ConvertUtil<Object> convertUtil = new ConvertUtil<>();
                String covert = convertUtil.covert(response);
                if (response.isSuccess()) {
                    ToastUtils.showShort("设置成功");
                    // Saving headUrl under headDecorate makes the new decoration load into
                    // imgKuang the next time initParms runs; nothing here redraws imgKuang
                    // directly.
                    SharedPreferencesUtils.setParam(GexingzhuangbanActivity.this, "headDecorate", headUrl);
                } else {
                    ToastUtils.showShort(covert);
                }
            }
        });
    }

    /**
     * 获取分类
     */
    private void getAllClassify() {
        // This two-argument showDialog is the inherited one, not the purchase dialog above, and
        // both callbacks below follow it with dissmiss.
        showDialog("提示", "获取装扮分类中，请稍后...");
        MyPostBuiler.getBuilder("https://api.app.companion.example/app_v103/decoration/getAllClassify", token).build().execute(new GenericsCallback<GexingzhuangbanTEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(e.getMessage());
                dissmiss();
            }

            @Override
            public void onResponse(GexingzhuangbanTEntity response, int id) {
                dissmiss();
                ConvertUtil<List<GexingzhuangbanEntity>> convertUtil = new ConvertUtil<>();
                List<GexingzhuangbanEntity> convert = convertUtil.convert(response);
                // For example, three returned categories give four tabs: the owned tab, then the
                // three category names in server order; a null conversion leaves only the owned
                // tab.
                if (convert != null) {
                    for (GexingzhuangbanEntity gexingzhuangbanEntity : convert) {
                        titles.add(gexingzhuangbanEntity.getName());
                        fragmentList.add(new GexingzhuangbanFragment(gexingzhuangbanEntity.getId(), imgKuang, GexingzhuangbanActivity.this));
                    }
                }
                // initAdapter runs after any successful response, even one with no categories, but
                // the error path never reaches it, so in that case the pager gets no adapter.
                initAdapter();
            }
        });
    }

    private void initAdapter() {
        PublicPagerAdatper publicPagerAdatper = new PublicPagerAdatper(getSupportFragmentManager(), fragmentList, titles);
        viewPager.setAdapter(publicPagerAdatper);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    btnSave.setText("立即启用");
                } else {
                    btnSave.setText("立即购买");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
