/*
 * Gives every screen a fixed start-up order and shared helpers. onCreate injects router fields,
 * reads the saved token and builds the root view from bindView or else bindLayout. It then calls
 * initView, initParms with the intent extras, setListener and doBusiness, so views exist before
 * parameters or listeners touch them. Clicks that use this activity as their listener reach
 * widgetClick. The other helpers cover saved preferences, starts by package and class name, a
 * progress dialog, STS credentials, update prompts, and paging kept in pageIndex and pageSize.
 */
package com.dalbevex.common.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dalbevex.common.R;
import com.dalbevex.common.entity.alioss.AliStsEntity;
import com.dalbevex.common.entity.alioss.AliStsTEntity;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.http.Url;
import com.dalbevex.common.utils.ConvertUtil;
import com.dalbevex.common.utils.SharedPreferencesUtils;
import com.dalbevex.common.utils.SwipeRefreshUtil;

import java.util.List;

import okhttp3.Call;

/**
 * Activity 基类：onCreate 依次调用 bindLayout、initView、initParms、setListener、doBusiness；
 * 点击统一交给 widgetClick；提供登录 token、分页、阿里云 STS 凭证与常用跳转
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Taken from the runtime class, so log lines carry the subclass name.
     */
    protected String TAG = getClass().getSimpleName();
    /**
     * 登录 token，每次回到页面时重新读取
     */
    public String token;
    /**
     * Paging starts at page 1; loadMoreError steps it back after a failed page but never below 1.
     * pageSize is also the size below which loadMoreSuccess treats a page as the last.
     */
    public int pageIndex = 1;
    public int pageSize = 10;
    /**
     * 阿里云 STS 凭证，getAliSts 填写
     */
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    public String expiration;

    /**
     * Holds only the latest dialog: calling showDialog twice replaces the reference, and dissmiss
     * closes only the newest one.
     */
    private ProgressDialog dialog;

    public abstract int bindLayout();

    public abstract View bindView();

    /**
     * Optional hook that receives the intent extras, which are null when the intent has none.
     */
    public void initParms(Bundle parms) {
    }

    public abstract void initView(final View view);

    public abstract void setListener();

    public abstract void widgetClick(View v);

    public abstract void doBusiness(Context mContext);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before any hook, so router-injected fields are already set when initView
        // runs.
        ARouter.getInstance().inject(this);
        // An empty string means no token has been saved.
        token = getSavedata("token", "");
        View root = bindView();
        if (root == null) {
            // Used only when bindView returns null.
            root = getLayoutInflater().inflate(bindLayout(), null);
        }
        setContentView(root);
        initView(root);
        initParms(getIntent().getExtras());
        setListener();
        doBusiness(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so a login or logout done on another screen shows up here.
        token = getSavedata("token", "");
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    public void showDialog(String title, String content) {
        dialog = new ProgressDialog(this);
        dialog.setTitle(title);
        dialog.setMessage(content);
        dialog.show();
    }

    public void dissmiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public String getSavedata(String key, String value) {
        return SharedPreferencesUtils.getParam(this, key, value).toString();
    }

    public void saveData(String key, Object value) {
        SharedPreferencesUtils.setParam(this, key, value);
    }

    public void startActivity(Class<?> clz) {
        startActivity(new Intent(this, clz));
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivity(String packageName, String className) {
        Intent intent = new Intent();
        // Names the target by package and class name, so a screen can open one it has no class
        // reference to.
        intent.setClassName(packageName, className);
        startActivity(intent);
    }

    public void startActivity(String packageName, String className, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClassName(packageName, className);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void startActivityForResult(String packageName, String className, Bundle bundle, int code) {
        Intent intent = new Intent();
        intent.setClassName(packageName, className);
        intent.putExtras(bundle);
        startActivityForResult(intent, code);
    }

    /**
     * 获取bucketName
     */
    public String getBucketName() {
        return getSavedata("bucketName", "");
    }

    /**
     * 获取oss地址
     */
    public String getOssEndpoint() {
        return getSavedata("ossEndpoint", "");
    }

    /**
     * 获取阿里云 STS 凭证：填写 accessKeyId 等字段，并存入偏好（发布页的 fragment 从偏好读取）
     */
    public void getAliSts() {
        // Runs asynchronously with the token as it is at call time. The credential fields stay as
        // they were until the response arrives, so they cannot be used right after this call
        // returns.
        MyPostBuiler.getBuilder(Url.getAliSts, token).build()
                .execute(new GenericsCallback<AliStsTEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged; the fields and saved values keep whatever they
                        // held before.
                        Log.e(TAG, "getAliSts: " + e.getMessage());
                    }

                    @Override
                    public void onResponse(AliStsTEntity response, int id) {
                        // A null conversion leaves both the fields and the preferences unchanged.
                        AliStsEntity sts = new ConvertUtil<AliStsEntity>().convert(response);
                        if (sts == null) {
                            return;
                        }
                        accessKeyId = sts.getAccessKeyId();
                        accessKeySecret = sts.getAccessKeySecret();
                        securityToken = sts.getSecurityToken();
                        expiration = sts.getExpiration();
                        // Each value is also written to preferences under a key of the same name.
                        saveData("accessKeyId", accessKeyId);
                        saveData("accessKeySecret", accessKeySecret);
                        saveData("securityToken", securityToken);
                        saveData("expiration", expiration);
                    }
                });
    }

    /**
     * 版本更新提示；强制更新时弹窗不能关闭
     */
    public void appUpdate(String appStoreLink, String versionInfo, boolean isForce) {
        // With isForce set, back and outside taps cannot cancel the dialog and there is no
        // negative button.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("发现新版本")
                .setMessage(versionInfo)
                .setCancelable(!isForce)
                .setPositiveButton("立即更新", null);
        if (!isForce) {
            builder.setNegativeButton("以后再说", null);
        }
        // The positive listener is replaced after show so that a tap does not dismiss the dialog
        // automatically. A forced prompt therefore stays open after the link is opened.
        AlertDialog updateDialog = builder.show();
        updateDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            try {
                // Any failure to start a viewer, such as no app able to open the link, becomes a
                // toast instead of a crash.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appStoreLink)));
            } catch (Exception e) {
                ToastUtils.showShort("链接错误或无浏览器");
            }
            if (!isForce) {
                updateDialog.dismiss();
            }
        });
    }

    /**
     * 推送别名（推送服务不在本应用中，只记录）
     */
    public void setUmaddAlias(String alias) {
        Log.i(TAG, "push alias: " + alias);
    }

    /**
     * 刷新参数赋值
     */
    public void initRefreshLayout(final SwipeRefreshLayout swipeRefresh, SwipeRefreshUtil swipeRefreshUtil) {
        swipeRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));//刷新动画颜色
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshUtil.refresh();
            }
        });
    }

    /*
     * 上拉加载更多
     */
    public void initLoadMore(BaseQuickAdapter mAdapter, SwipeRefreshUtil swipeRefreshUtil) {
        // Load-more requests go to swipeRefreshUtil; auto load fires them as the list nears its
        // end.
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                swipeRefreshUtil.loadMore();
            }
        });
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        //屏幕内容不足一屏时不允许加载更多
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    /**
     * 上拉加载更多错误：结束刷新与加载，失败的那一页交还，下次加载更多再请求它
     */
    public void loadMoreError(SwipeRefreshLayout swipeRefresh, BaseQuickAdapter mAdapter) {
        swipeRefresh.setRefreshing(false);
        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
        mAdapter.getLoadMoreModule().loadMoreFail();
        // Page 1 is never stepped back, so a failed first load asks for page 1 again. A failed
        // page 3 moves pageIndex from 3 to 2.
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    /**
     * 上拉加载更多成功：不足一页即为最后一页
     */
    public void loadMoreSuccess(SwipeRefreshLayout swipeRefresh, BaseQuickAdapter mAdapter, List list) {
        swipeRefresh.setRefreshing(false);
        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
        // With a null list, only the refresh spinner stops and the load-more state is left as it
        // is.
        if (list != null) {
            // With pageSize 10, a response of 7 items ends loading, while exactly 10 keeps it
            // open. A final page that is exactly full therefore costs one more request that comes
            // back short.
            if (list.size() < pageSize) {
                mAdapter.getLoadMoreModule().loadMoreEnd();
            } else {
                mAdapter.getLoadMoreModule().loadMoreComplete();
            }
        }
    }

    /**
     * 设置没有数据时展示的布局
     */
    public View setListNullshowlayout() {
        // Inflated with no parent and given match-parent size, so it fills the list area when used
        // as an empty view.
        View view = getLayoutInflater().inflate(R.layout.intm_zw_layout, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
