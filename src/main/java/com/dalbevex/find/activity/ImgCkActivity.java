/*
 * Full-screen viewer: loads the image named by the imgurl extra through ImageLoaderManager and
 * closes when the image is tapped.
 */
package com.dalbevex.find.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.find.R;

/**
 * 查看大图：显示传来的 imgurl，点图片关闭
 */
public class ImgCkActivity extends BaseActivity {

    private ImageView imgCk;

    @Override
    public int bindLayout() {
        return R.layout.activity_img_ck;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        imgCk = findViewById(R.id.img_ck);
    }

    @Override
    public void initParms(Bundle parms) {
        // The URL is read from the launching intent, not from parms.
        ImageLoaderManager.loadImage(this, getIntent().getStringExtra("imgurl"), imgCk);
    }

    @Override
    public void setListener() {
        imgCk.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        // Every click that reaches here closes the screen, because the image is the only view
        // given this listener.
        finish();
    }

    @Override
    public void doBusiness(Context mContext) {
    }
}
