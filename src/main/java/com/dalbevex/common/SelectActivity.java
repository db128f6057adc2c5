/*
 * Collects a search keyword and opens the search results screen in another package, passing the
 * keyword as an extra. Cancel closes the page.
 */
package com.dalbevex.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.dalbevex.common.base.BaseActivity;

/**
 * 首页搜索入口：输入关键字后在搜索结果页（宠圈 SearchForActivity）查看
 */
public class SelectActivity extends BaseActivity {

    private EditText edtSearch;

    @Override
    public int bindLayout() {
        return R.layout.activity_select;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        edtSearch = findViewById(R.id.edt_search);
    }

    @Override
    public void setListener() {
        findViewById(R.id.tv_cancle).setOnClickListener(v -> finish());
        // Only the keyboard's search action is handled; returning false leaves other actions to
        // their default behaviour.
        edtSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            // The text is trimmed, so input of only spaces counts as empty and shows a toast
            // instead of searching. Returning true consumes the action either way.
            String keyWord = edtSearch.getText().toString().trim();
            if (keyWord.isEmpty()) {
                ToastUtils.showShort("请输入搜索内容");
                return true;
            }
            Bundle bundle = new Bundle();
            // The keyword is passed under the extra key ssContent.
            bundle.putString("ssContent", keyWord);
            startActivity("com.dalbevex.mechong", "com.dalbevex.petcircle.activity.SearchForActivity", bundle);
            return true;
        });
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void doBusiness(Context mContext) {
    }
}
