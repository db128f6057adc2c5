/*
 * Lets the user create a new theme from a cover image, a name and a detail text. Tapping the image
 * area opens a one-item media picker. The picked image is previewed and uploaded at once, with the
 * credential fields that doBusiness requests through getAliSts. The upload success callback sets
 * isImageSuccess, and only then will the publish button's addTheme post the JSON request, sending
 * the uploaded file name as the cover. A successful post closes the screen.
 */
package com.dalbevex.petcircle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.common.entity.ResultBaseData;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.ro.petcircles.AddThemeRo;
import com.dalbevex.common.utils.AliyunUploadFile;
import com.dalbevex.common.utils.ConvertUtil;
import com.dalbevex.petcircle.R;
import com.wlf.mediapick.MediaPicker;
import com.wlf.mediapick.entity.MediaEntity;

import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

public class AddHuatiActivity extends BaseActivity {
    private ImageView imgBg, imgBack;
    private EditText edtName, edtContent;
    private CheckBox checkBox;
    private TextView tvFabu, tvContentSize;// 发布按钮
    /**
     * This turns true only in the upload success callback and false when another upload starts.
     * addTheme refuses to post until the latest upload has succeeded.
     */
    private boolean isImageSuccess = false;
    /**
     * Assigned inside uploadImage's argument list as each upload starts, not when it succeeds, so
     * it always names the most recently started upload, e.g. "<millis>.png". It holds only the
     * file name; the "mepet/communication/theme/cover/" prefix is part of the storage key but is
     * not sent as the cover.
     */
    private String imageName; // 图片文件名

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_add_huati;
    }

    @Override
    public void initView(View view) {
        imgBg = (ImageView) findViewById(R.id.img_select_video);
        edtName = (EditText) findViewById(R.id.edt_name);
        edtContent = (EditText) findViewById(R.id.edt_title);
        tvContentSize = (TextView) findViewById(R.id.tv_title);
        checkBox = (CheckBox) findViewById(R.id.cb_yuedu);
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvFabu = (TextView) findViewById(R.id.tv_fabu);
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void setListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At most one item can be picked. Request code 102 must match the check in
                // onActivityResult, or the result is ignored.
                MediaPicker.create(AddHuatiActivity.this)
                        .setMaxPickNum(1)
                        .setMediaType(1)
                        .forResult(102);

            }
        });

        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only displays the count, e.g. 12 characters gives "12/150"; this watcher does
                // not cut the text at 150.
                tvContentSize.setText(editable.length() + "/150");
            }
        });

        tvFabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTheme();
            }
        });
    }


    @Override
    public void widgetClick(View view) {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void doBusiness(Context mContext) {
        // 上传用的 STS 凭证
        getAliSts();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code leaves the preview, imageName and
        // isImageSuccess untouched.
        if (resultCode == RESULT_OK && requestCode == 102) {
            List<MediaEntity> selectList = MediaPicker.obtainMediaResults(data);
            if (selectList != null) {
                // The same first entity drives both the preview (by Uri) and the upload (by file
                // path).
                setImage(selectList.get(0));
                uploadImage(selectList.get(0).getPath());
            }
        }
    }

    // 添加话题
    private void addTheme() {
        // Also blocks publishing while an upload is still running, because uploadImage resets the
        // flag to false before it starts.
        if (!isImageSuccess) {
            ToastUtils.showShort("请选择图片");
            return;
        }
        // Both callbacks below call dissmiss, so the dialog closes on error and on response alike.
        showDialog("提示", "正在发布请稍后...");
        // The body is AddThemeRo as JSON: cover from imageName, detail from the content field and
        // title from the name field, sent with the inherited token.
        MyPostBuiler.getPostStringBuilder("https://api.circlehub.example/app_v103/circles/addTheme", token)
                .content(new Gson().toJson(new AddThemeRo()
                        .setCover(imageName)
                        .setDetail(edtContent.getText().toString())
                        .setTitle(edtName.getText().toString())))
                .build()
                .execute(new GenericsCallback<ResultBaseData>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dissmiss();
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onResponse(ResultBaseData response, int id) {
                        dissmiss();
                        new ConvertUtil<>().covert(response);
                        // Only a success response closes the screen; otherwise the server message
                        // is shown and the user can retry.
                        if (response.isSuccess()) {
                            finish();
                            ToastUtils.showShort("创建成功");
                        } else {
                            ToastUtils.showShort(response.getMessage());
                        }
                    }
                });
    }

    // 加载本地图片
    public void setImage(MediaEntity entity) {
        // DiskCacheStrategy.NONE keeps this local preview out of Glide's disk cache; the picker's
        // placeholder shows until the image loads.
        Glide.with(this).load(entity.getUri()).centerInside().placeholder(com.wlf.mediapick.R.drawable.media_ic_place_holder).diskCacheStrategy(DiskCacheStrategy.NONE).into(imgBg);
    }

    // 直接上传图片
    private void uploadImage(String ImagePath) {
        // A new pick is not ready until its own upload succeeds.
        isImageSuccess = false;
        // The callback only changes isImageSuccess or shows a message; the FileURL passed on
        // success is not stored.
        new AliyunUploadFile(new AliyunUploadFile.AliyunUploadView() {

            @Override
            public void UploadSuccess(String FileURL) {
                isImageSuccess = true;
            }

            @Override
            public void Uploaddefeated(String Message) {
                // A failure only shows the message; isImageSuccess stays false.
                ToastUtils.showShort(Message);
            }
        }).UploadFile(this, accessKeyId
                , accessKeySecret
                , securityToken, getOssEndpoint(), getBucketName()
                , "mepet/communication/theme/cover/"
                        + (imageName = Calendar.getInstance().getTimeInMillis() + ".png")
                , ImagePath);
    }
}
