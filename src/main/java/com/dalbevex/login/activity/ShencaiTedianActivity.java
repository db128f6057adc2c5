/*
 * Two ScaleRulerViews set integer weight and height values, and labels mirror each move. The
 * screen runs in one of two modes, and the mode is remembered only by the continue button's text.
 * Registration mode starts from the field defaults and goes on to BianjiZiliaoActivity. Editor
 * mode loads both values from extras and returns them as the result. initParms touches views found
 * by initView, so initView must already have run.
 */
package com.dalbevex.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.common.MCApplication;
import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.common.view.ScaleRulerView;
import com.dalbevex.login.R;

/**
 * Ruler screen. tizhong (the weight ruler, whose layout ids say nianling) is read from and saved
 * as "weight", and Shengao as "stature". Without a gender extra it works as an editor instead of
 * a registration step.
 */
public class ShencaiTedianActivity extends BaseActivity {

    private TextView tvNianling;
    private TextView tvShengao;

    private ScaleRulerView srvNianling;
    private ScaleRulerView srvShengao;

    private TextView tvTiaoguo, tvJixu;
    private ImageView img_fh;
    /**
     * Only tested for null to pick the mode; its value is not otherwise read.
     */
    private String gender;

    @Override
    public int bindLayout() {
        return R.layout.activity_shencai_tedian;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getExtras() != null) {
                gender = intent.getExtras().getString("gender");
                // Without a gender extra the screen edits existing values instead of continuing registration
                if (gender == null) {
                    // Bundle.getInt returns 0 for a missing key, so an editor intent without
                    // "stature" or "weight" starts that ruler at 0.
                    Shengao = intent.getExtras().getInt("stature");
                    tizhong = intent.getExtras().getInt("weight");
                    MCApplication.userData.setStature("" + Shengao);
                    MCApplication.userData.setWeight("" + tizhong);
                    // Setting this label also sets the mode flag that both click handlers test
                    // later.
                    tvJixu.setText("保存");
                    tvTiaoguo.setVisibility(View.INVISIBLE);
                    tvNianling.setText("" + tizhong);
                    tvShengao.setText("" + Shengao);
                }
            }
        }
        // The ruler is set up in both modes, after the optional override, so it starts at the
        // loaded value or at the default of 55.
        srvNianling.initViewParam(tizhong, maxTizhong, minTizhong);
        srvNianling.setValueChangeListener(new ScaleRulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // The float ruler value is truncated, not rounded: 62.9 shows and stores as 62.
                tvNianling.setText("" + (int) value);
                tizhong = (int) value;
            }
        });
        srvShengao.initViewParam(Shengao, maxShengao, minShengao);
        srvShengao.setValueChangeListener(new ScaleRulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                tvShengao.setText("" + (int) value);
                Shengao = (int) value;
            }
        });
    }

    @Override
    public void initView(View view) {
        srvNianling = (ScaleRulerView) findViewById(R.id.srv_nianling);
        tvNianling = (TextView) findViewById(R.id.tv_nianling);
        srvShengao = (ScaleRulerView) findViewById(R.id.srv_shengao);
        tvShengao = (TextView) findViewById(R.id.tv_shengao);
        tvJixu = (TextView) findViewById(R.id.tv_jixu);
        tvTiaoguo = (TextView) findViewById(R.id.tv_tiaoguo);
        img_fh = (ImageView) findViewById(R.id.img_fh);
    }

    /**
     * Default weight and the ruler's range, 40 to 100. These initializers run at construction,
     * before initParms reads them.
     */
    private int tizhong = 55;
    private int maxTizhong = 100;
    private int minTizhong = 40;


    /**
     * Default height and the ruler's range, 90 to 200.
     */
    private int Shengao = 175;
    private int maxShengao = 200;
    private int minShengao = 90;


    @Override
    public void setListener() {
        tvJixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both modes store the current ruler values and hand them back. Only registration moves on to
                // BianjiZiliaoActivity.
                MCApplication.userData.setStature("" + Shengao);
                MCApplication.userData.setWeight("" + tizhong);
                // The button text is the only mode test: any text other than "保存" means
                // registration, so changing the label string changes behavior.
                if (!tvJixu.getText().toString().equals("保存")) {
                    startActivity(BianjiZiliaoActivity.class);
                }
                // The result is set in both modes, and a caller started for a result receives the
                // final integers.
                setResult(RESULT_OK, new Intent().putExtra("stature", Shengao).putExtra("weight", tizhong));
                finish();
            }
        });
        img_fh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In registration mode the gender screen finished itself, so it is restarted. In
                // editor mode this simply closes.
                if (!tvJixu.getText().toString().equals("保存")) {
                    startActivity(SelectSexActivity.class);
                }
                finish();
            }
        });
        tvTiaoguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping does not write the ruler values to userData. The button is invisible in
                // editor mode, so this path only occurs during registration.
                startActivity(BianjiZiliaoActivity.class);
                finish();
            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {
    }
}
