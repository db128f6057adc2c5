/*
 * Hosts two publishing editors, a video fragment at list index 0 and an article fragment at list
 * index 1, behind two tabs, and passes the "answer" intent extra to both. The mark field, the list
 * index and the fragment tag ("0" or "1") must all agree, because the release button, the tab
 * switching and the fragment lookup each use one of them. Release calls the selected fragment's
 * release method. onActivityResult routes picker and editor results by request code to the
 * matching fragment, together with upload parameters built from the inherited storage credentials.
 */
package com.dalbevex.petcircle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.common.http.FileUpload;
import com.dalbevex.petcircle.R;
import com.dalbevex.petcircle.fragment.AddArticleFragment;
import com.dalbevex.petcircle.fragment.AddVideoFragment;
import com.wlf.mediapick.MediaPicker;
import com.wlf.mediapick.entity.MediaEntity;

import java.util.ArrayList;
import java.util.List;

public class AddPetCircleActivity extends BaseActivity {
    private List<Fragment> fragmentList;
    /**
     * 0 means the video tab and 1 the article tab; release uses it to choose which fragment
     * publishes.
     */
    private int mark = 0;
    private LinearLayout llVideo, llArticle;
    private TextView tvVideo, tvArticle;
    private View vVideo, vArticle;
    private ImageView dropout;
    private View release;
    /**
     * Read in initParms and given to both fragment constructors; getStringExtra yields null when
     * the extra is absent.
     */
    public String answer;

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_add_pet_circle;
    }

    @Override
    public void initView(View view) {
        llVideo = (LinearLayout) findViewById(R.id.ll_add_video);
        llArticle = (LinearLayout) findViewById(R.id.ll_add_article);

        tvVideo = (TextView) findViewById(R.id.tv_add_video);
        tvArticle = (TextView) findViewById(R.id.tv_add_article);

        vVideo = (View) findViewById(R.id.v_add_video);
        vArticle = (View) findViewById(R.id.v_add_article);

        dropout = (ImageView) findViewById(R.id.drop_out);
        release = (View) findViewById(R.id.release);
    }

    @Override
    public void initParms(Bundle parms) {
        answer = getIntent().getStringExtra("answer");
        fragmentList = new ArrayList<>();
        AddVideoFragment mAddVideoFragment = new AddVideoFragment(answer);
        AddArticleFragment mAddArticleFragment = new AddArticleFragment(answer);

        fragmentList.add(mAddVideoFragment);
        fragmentList.add(mAddArticleFragment);

        // Starts on the video tab: grey both tabs, then highlight video and show fragment 0,
        // matching mark's initial 0.
        reset();
        tvVideo.setTextColor(0xFF3C3C3C);
        vVideo.setVisibility(View.VISIBLE);
        commitAllowingStateLoss(0);
    }

    /**
     * Greys both tab labels and hides both underline views; every caller then highlights exactly
     * one tab.
     */
    private void reset() {
        tvVideo.setTextColor(0xFFBFBFBF);
        tvArticle.setTextColor(0xFFBFBFBF);

        vVideo.setVisibility(View.GONE);
        vArticle.setVisibility(View.GONE);
    }

    @Override
    public void setListener() {
        release.setOnClickListener(new View.OnClickListener() {  //  发布
            @Override
            public void onClick(View v) {
                // Any mark other than 0 or 1 does nothing.
                switch (mark) {
                    case 0:
                        ((AddVideoFragment) fragmentList.get(0)).release();
                        break;
                    case 1:
                        ((AddArticleFragment) fragmentList.get(1)).release();
                        break;
                }
            }
        });

        dropout.setOnClickListener(new View.OnClickListener() {   //  关闭
            @Override
            public void onClick(View v) {
                finish();
            }

        });

        llVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
                mark = 0;
                tvVideo.setTextColor(0xFF3C3C3C);
                vVideo.setVisibility(View.VISIBLE);
                commitAllowingStateLoss(0);
            }
        });

        llArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
                mark = 1;
                tvArticle.setTextColor(0xFF3C3C3C);
                vArticle.setVisibility(View.VISIBLE);
                commitAllowingStateLoss(1);
            }
        });

    }

    @Override
    public void widgetClick(View view) {

    }

    @Override
    public void doBusiness(Context mContext) {
        // 上传用的 STS 凭证
        getAliSts();
    }

    /**
     * Shows fragment i, adding it on first use. Example: the first article tap finds no tag "1",
     * so it adds fragmentList.get(1) with tag "1"; later taps find that tag and only show it. This
     * way each fragment is added once and keeps its state between switches.
     */
    private void commitAllowingStateLoss(int i) {
        hideAllFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(i + "");
        if (fragment != null) {
            transaction.show(fragment);
        } else {  //第一次加载
            fragment = fragmentList.get(i);
            transaction.add(R.id.fl_add_pet_circle_content, fragment, i + "");
        }
        // commitAllowingStateLoss commits even after the activity state is saved, at the cost of
        // possibly losing this change on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hides, in its own transaction, every fragment already added, looked up by the same index
     * tags; fragments not yet added are skipped.
     */
    private void hideAllFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(i + "");
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The upload parameters are built for every result, whatever its request code, from the
        // credential fields and the endpoint and bucket getters.
        super.onActivityResult(requestCode, resultCode, data);

        // 上传参数，交给各个 Fragment 使用
        FileUpload.FileUploadParameter mFileUploadParameter = new FileUpload().getFileUploadParameter().setContext(this)
                .setAccessKeyId(accessKeyId)
                .setSecretKeyId(accessKeySecret)
                .setSecurityToken(securityToken)
                .setEndpoint(getOssEndpoint())
                .setBucketName(getBucketName());

        // Codes 101 and 102 both go to the video fragment, which gets the request code to tell the
        // two picks apart.
        if (resultCode == RESULT_OK && requestCode == 101) {
            List<MediaEntity> selectList = MediaPicker.obtainMediaResults(data);
            if (selectList != null) {
                ((AddVideoFragment) fragmentList.get(0)).OnActivityResult(selectList, mFileUploadParameter, requestCode);
            }
        }

        if (resultCode == RESULT_OK && requestCode == 102) {
            List<MediaEntity> selectList = MediaPicker.obtainMediaResults(data);
            if (selectList != null) {
                ((AddVideoFragment) fragmentList.get(0)).OnActivityResult(selectList, mFileUploadParameter, requestCode);
            }
        }

        // Result 202 carries a "title" string and an "id" int, both handed to the video fragment.
        if (resultCode == RESULT_OK && requestCode == 202) {
            ((AddVideoFragment) fragmentList.get(0)).setTitle(data.getExtras().getString("title"));
            ((AddVideoFragment) fragmentList.get(0)).setId(data.getExtras().getInt("id"));
        }

        // Codes 302, 303 and 304 all go to the article fragment with the raw Intent and the
        // request code, so it reads the result itself.
        if (resultCode == RESULT_OK && requestCode == 302) {
            ((AddArticleFragment) fragmentList.get(1)).AddArticleResult(data, mFileUploadParameter, requestCode);
        }

        if (resultCode == RESULT_OK && requestCode == 303) {
            ((AddArticleFragment) fragmentList.get(1)).AddArticleResult(data, mFileUploadParameter, requestCode);
        }

        if (resultCode == RESULT_OK && requestCode == 304) {
            ((AddArticleFragment) fragmentList.get(1)).AddArticleResult(data, mFileUploadParameter, requestCode);
        }

    }
}
