/*
 * Registration step for choosing a gender. Tapping either option writes a code into the shared
 * MCApplication.userData and opens the ruler screen. The back image clears the stored token and
 * returns to LoginRegisterActivity. setListener uses the views that initView looks up, so it must
 * run after initView.
 */
package com.dalbevex.login.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalbevex.common.MCApplication;
import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.login.R;

public class SelectSexActivity extends BaseActivity {

    private ImageView returns;
    private LinearLayout llBoy;
    private LinearLayout llGirl;

    @Override
    public int bindLayout() {
        return R.layout.activity_select_sex;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        returns = (ImageView) findViewById(R.id.returns);
        llBoy = (LinearLayout) findViewById(R.id.ll_boy);
        llGirl = (LinearLayout) findViewById(R.id.ll_girl);
    }

    @Override
    public void setListener() {
        returns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Overwrites the saved token with an empty string before returning to the login
                // screen.
                saveData("token", "");
                startActivity(LoginRegisterActivity.class);
                finish();
            }
        });
        llBoy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gender is stored as a string code: "0" for this option and "1" for the other.
                MCApplication.userData.setGender("0");
                openShencaiTedian();
            }
        });
        llGirl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MCApplication.userData.setGender("1");
                openShencaiTedian();
            }
        });
    }

    /**
     * Finishing here takes this screen off the back stack. That is why the ruler screen's back
     * button starts SelectSexActivity again instead of just finishing.
     */
    private void openShencaiTedian() {
        startActivity(ShencaiTedianActivity.class);
        finish();
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
