/*
 * Abstract fragment base that turns Android's visibility signals into lazy-load callbacks and
 * supplies shared list, login and navigation helpers. onCreateView inflates and caches the layout,
 * reads the stored token, runs the subclass's initView and initClick, then marks the view as
 * created. setUserVisibleHint, onHiddenChanged, onResume and onPause all pass through
 * dispatchUserVisibleHint, which drops repeated signals using currentVisibleState. pageIndex and
 * pageSize are shared with the refresh and load-more helpers, which subclasses call with their own
 * SwipeRefreshLayout and adapter.
 */
package com.dalbevex.common.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dalbevex.common.R;
import com.dalbevex.common.entity.BaseEntly;
import com.dalbevex.common.utils.SharedPreferencesUtils;
import com.dalbevex.common.utils.SwipeRefreshUtil;

import java.util.List;

public abstract class BaseFragment extends Fragment {
    /**
     * Inflated once and kept for the life of the instance, so a later onCreateView returns this
     * same view.
     */
    protected View rootView = null;
    /**
     * Set in onCreateView and cleared in onDestroyView; setUserVisibleHint dispatches only while
     * it is true.
     */
    boolean isViewCreated = false;
    boolean mIsFirstVisible = true;
    /**
     * Last state passed to dispatchUserVisibleHint, compared there so that two identical signals
     * in a row act only once.
     */
    boolean currentVisibleState = false;
    /**
     * Cached result of isLogin(), refreshed at the end of each onCreateView and on each direct
     * call.
     */
    public boolean isLogin;
    /**
     * Current load-more page, starting at 1; loadMoreError lowers it but never below 1.
     */
    public int pageIndex = 1;
    /**
     * Compared with the size of each returned list in loadMoreSuccess to tell whether the last
     * page was reached.
     */
    public int pageSize = 10;
    public String token;


    /**
     * 获取布局文件
     *
     * @return 布局文件
     */
    protected abstract int getLayoutRes();

    /**
     * 初始化控件
     *
     * @param view
     */
    protected abstract void initView(View view);

    /**
     * fragment第一次可见
     */
    protected abstract void onFragmentFirstVisible();

    /**
     * 设置点击
     */
    protected abstract void initClick();

    private static final String TAG = "LazyFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Because of this reuse, initView and initClick run again on the same view each time the
        // view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutRes(), container, false);
        }
        // An empty string is the default, so a missing token reads as "" and not null.
        token = SharedPreferencesUtils.getParam(getActivity(), "token", "").toString();
        initView(rootView);

        initClick();

        isViewCreated = true;
        Log.d(TAG, "onCreateView: ");

        // !isHidden() 默认展示的fragment
        // getUserVisibleHint() 默认可见的viewpager
        if (!isHidden() && getUserVisibleHint()) {
            dispatchUserVisibleHint(true);
        }
        // This runs after the dispatch above, so on first creation onFragmentFirstVisible sees the
        // new token but the isLogin field still false.
        isLogin();
        return rootView;
    }

    //判断用户登录状态
    public boolean isLogin() {
        token = SharedPreferencesUtils.getParam(getActivity(), "token", "").toString();
        // Any non-empty stored token counts as logged in; the value itself is not checked.
        if (token.isEmpty()) {
            isLogin = false;
        } else {
            isLogin = true;
        }
        return isLogin;
    }

    private ProgressDialog dialog;

    public void showDialog(String title, String content) {
        // Each call builds a new dialog and replaces the reference, so dissmiss closes only the
        // one from the most recent call.
        dialog = new ProgressDialog(getActivity());
        dialog.setTitle(title);
        dialog.setMessage(content);
        dialog.show();
    }

    public void dissmiss() {

        if (dialog != null) {
            dialog.dismiss();
        }
    }


    /**
     * Empty hook called on every change to visible, after onFragmentFirstVisible on the first one.
     */
    protected void onFragmentResume() {

    }

    /**
     * Empty hook called on every change to not visible.
     */
    protected void onFragmentPause() {

    }

    /**
     * fragment可见性发生变化时调用
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Before the view exists super only stores the hint; onCreateView reads getUserVisibleHint
        // later and dispatches then.
        if (isViewCreated) {
            if (isVisibleToUser && !currentVisibleState) {
                dispatchUserVisibleHint(true);
            } else if (!isVisibleToUser && currentVisibleState) {
                dispatchUserVisibleHint(false);
            }
        }
    }

    //fragment的可见和不可见调用周期
    private void dispatchUserVisibleHint(boolean currentVisibleState) {
        Log.d(TAG, "dispatchUserVisibleHint: ");
        // For example, setUserVisibleHint(true) followed by onResume gives one onFragmentResume,
        // not two.
        if (this.currentVisibleState == currentVisibleState) {
            return;
        }
        this.currentVisibleState = currentVisibleState;
        if (currentVisibleState) {
            // The flag is cleared only here, so the first-visible callback runs once, on the first
            // time the fragment is shown.
            if (mIsFirstVisible) {
                mIsFirstVisible = false;
                onFragmentFirstVisible();
            }
            onFragmentResume();
        } else {
            onFragmentPause();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.d(TAG, "onHiddenChanged: ");
        super.onHiddenChanged(hidden);
        if (hidden) {
            dispatchUserVisibleHint(false);
        } else {
            dispatchUserVisibleHint(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");

        // The mIsFirstVisible check leaves the very first show to onCreateView; the others skip
        // fragments that are hidden, not the current pager page, or already marked visible.
        if (!mIsFirstVisible && !isHidden() && !currentVisibleState && getUserVisibleHint()) {
            dispatchUserVisibleHint(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
        // Only a fragment that is marked visible and is the current pager page gets
        // onFragmentPause here.
        if (currentVisibleState && getUserVisibleHint()) {
            dispatchUserVisibleHint(false);
        }
    }

    /**
     * 获取bucketName
     */
    public String getBucketName(Context context) {
        return SharedPreferencesUtils.getParam(context, "bucketName", "").toString();
    }

    /**
     * 获取oss地址
     */
    public String getOssEndpoint(Context context) {
        return SharedPreferencesUtils.getParam(context, "ossEndpoint", "").toString();
    }



    public String getSavedata(String key, String value) {
        // Returns the stored value for key as a string, passing value to getParam as the fallback.
        return SharedPreferencesUtils.getParam(getContext(), key, value).toString();
    }

    public void saveData(String key, Object value) {
        SharedPreferencesUtils.setParam(getContext(), key, value);
    }

    public <T> T resultFilter(BaseEntly<T> result) {
        // getCode() must be non-null because equals is called on it; codes "3" and "7" show a
        // re-login toast and open the login route, "1" shows the server message, and every path
        // ends by returning getData().
        if (result.getCode().equals("3") || result.getCode().equals("7")) {
            ToastUtils.showShort("token失效，请重新登录");
            ARouter.getInstance().build("/login/activity/LoginRegisterActivity").navigation();
        } else if (result.getCode().equals("0")) {
            return result.getData();
        } else if (result.getCode().equals("1")) {
            ToastUtils.showShort(result.getMessage());
        }
        return result.getData();

    }

    /**
     * 设置没有数据时展示的布局
     */
    public View setListNullshowlayout() {
        // Inflating with no parent drops the XML root's layout params, which is why MATCH_PARENT
        // is set explicitly next.
        View view = getLayoutInflater().inflate(R.layout.intm_zw_layout, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * 当fragment被销毁
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops setUserVisibleHint from dispatching until a new view is created. mIsFirstVisible
        // stays as it is, so a page whose view is destroyed before it was ever shown still loads
        // when it is first shown.
        isViewCreated = false;
    }

    // 具有跳转Bundle的跳转
    public void startActivity(String packageName, String className, Bundle bundle) {

        Intent intent = new Intent();
        intent.setClassName(packageName, className);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    // 无跳转值的跳转
    public void startActivity(String packageName, String className) {

        Intent intent = new Intent();
        intent.setClassName(packageName, className);
        startActivity(intent);

    }

    // 带回调的 有参数的跳转
    public void startActivityForResult(String packageName, String className, Bundle bundle, int code) {
        Intent intent = new Intent();
        intent.setClassName(packageName, className);
        intent.putExtras(bundle);
        // Started from the host activity, so the result reaches the activity's onActivityResult
        // with this request code.
        getActivity().startActivityForResult(intent, code);
    }

    // 无值回调的无参跳转
    public void startActivityForResult(String packageName, String className, int code) {

        Intent intent = new Intent();
        intent.setClassName(packageName, className);
        // Uses the fragment's own method, so the result reaches this fragment's onActivityResult.
        startActivityForResult(intent, code);

    }


    /**
     * 刷新参数赋值
     *
     * @param swipeRefresh
     * @param swipeRefreshUtil
     */
    public void initRefreshLayout(final SwipeRefreshLayout swipeRefresh, SwipeRefreshUtil swipeRefreshUtil) {
        swipeRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));//刷新动画颜色
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh is handed to the util, which owns the reload logic.
                swipeRefreshUtil.refresh();
            }
        });
    }

    /*
     * 上拉加载更多
     */
    public void initLoadMore(BaseQuickAdapter mAdapter, SwipeRefreshUtil swipeRefreshUtil) {
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                swipeRefreshUtil.loadMore();

            }
        });
        // With auto load on, the next page is requested as the list scrolls to its end, without a
        // tap on the footer.
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);

        //屏幕内容不足一屏时不允许加载更多
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    /**
     * 上拉加载更多错误：结束刷新与加载，失败的那一页交还，下次加载更多再请求它
     */
    public void loadMoreError(SwipeRefreshLayout swipeRefresh, BaseQuickAdapter mAdapter) {

        // Both the pull spinner and the footer are reset, and the footer is marked failed.
        swipeRefresh.setRefreshing(false);
        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
        mAdapter.getLoadMoreModule().loadMoreFail();
        // For example, a failure at pageIndex 3 sets it to 2, while a failure at 1 leaves it at 1.
        if (pageIndex > 1) {
            pageIndex--;
        }

    }

    /**
     * 上拉加载更多成功
     */
    public void loadMoreSuccess(SwipeRefreshLayout swipeRefresh, BaseQuickAdapter mAdapter, List list) {
        swipeRefresh.setRefreshing(false);
        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
        if (list != null) {
            // With pageSize 10, a list of 7 ends loading for good, while a list of 10 completes
            // this page and allows another load; a null list makes neither call.
            if (list.size() < pageSize) {
                mAdapter.getLoadMoreModule().loadMoreEnd();
            } else {
                mAdapter.getLoadMoreModule().loadMoreComplete();
            }
        }

    }
}
