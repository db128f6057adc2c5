/*
 * Screen for publishing a new video or editing an existing one. When the injected editvideo JSON
 * is present, initParms turns it into sle, fills the form from it and sets the stored video and
 * cover names. Without it, the user picks a video or a cover, and the upload callbacks set
 * isVideoSuccess, isImageSuccess, videoName and imageName. publishVideo checks those fields and
 * the title, then builds an AddVideoRo and sends it to release or edit depending on whether sle is
 * set. initView must assign the view fields before initParms or setListener use them.
 */
package com.dalbevex.petcircle.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.dalbevex.common.MCApplication;
import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.common.entity.ResultBaseData;
import com.dalbevex.common.entity.ShipinguanliEntity;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.ro.video.AddVideoRo;
import com.dalbevex.common.utils.AliyunUploadFile;
import com.dalbevex.common.utils.ConvertUtil;
import com.dalbevex.common.utils.GetVideoFirstImageUtil;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.petcircle.R;
import com.dalbevex.petcircle.entity.classify.ClassifyEntity;
import com.dalbevex.petcircle.entity.classify.ClassifyTEntity;
import com.wlf.mediapick.MediaPicker;
import com.wlf.mediapick.entity.MediaEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

@Route(path = "/petCircle/AddChongqingjuActivity")
public class AddChongqingjuActivity extends BaseActivity {

    private RadioButton rbtnZizhi, rbtnZhuanzai;
    private ImageView imgSelectVideo, imgFengmian;
    private TextView tvFenqu, tvTitle, tvBiaoqian, tvContent, tvWancheng, tvPublish;
    private EditText edtTitle,edtBiaoqian,edtContent;
    /**
     * Category id sent as classifyId; it stays at the int default 0 until a category is chosen or
     * loaded from sle.
     */
    private int fenquId;
    private AlertDialog alertDialog;
    private ProgressBar progressBar;
    /**
     * Object names sent as url and cover, not full URLs: edit mode strips a fixed URL prefix,
     * uploadVideo takes the name from its success callback, and uploadImage builds a timestamp
     * name.
     */
    private String videoName,imageName;

    /**
     * publishVideo goes ahead when either flag is true; the upload success callbacks set them, and
     * so does edit mode for the video.
     */
    private boolean isVideoSuccess = false , isImageSuccess = false;
    public String editvideo;  //由 ARouter 注入，需为非私有字段
    /**
     * Non-null means edit mode: publishVideo then calls edit with this entity's id, and the
     * category picker stays closed.
     */
    private ShipinguanliEntity sle;
    private CheckBox cbTongbu;
    private Switch aSwitch;


    @Override
    public void initParms(Bundle parms) {
        resetRadioButtonImage(R.drawable.add_pet_radiobutton_bg, rbtnZizhi);
        resetRadioButtonImage(R.drawable.add_pet_radiobutton_bg, rbtnZhuanzai);

        // Runs only for a non-empty editvideo, so a plain launch leaves sle null and the form
        // blank.
        if (!("".equals(editvideo)) && !(editvideo == null)){
            sle = MCApplication.gson.fromJson(editvideo,ShipinguanliEntity.class);
            ImageLoaderManager.loadImage(this,sle.getCover(),imgSelectVideo);
            ImageLoaderManager.loadImage(this,sle.getCover(),imgFengmian);
            tvFenqu.setText(sle.getClassifyName());
            // A null classifyId gives 0; any other value must be a decimal integer string, or
            // Integer.parseInt throws.
            fenquId = sle.getClassifyId() == null ? 0 : Integer.parseInt(sle.getClassifyId());
            tvFenqu.setClickable(false);
            edtTitle.setText(sle.getTitle());
            edtBiaoqian.setText(sle.getTags());
            edtContent.setText(sle.getDetail());
            // The replace keeps only what follows the prefix, e.g. "<prefix>abc.mp4" becomes
            // "abc.mp4"; a URL without that prefix is kept unchanged.
            videoName = sle.getUrl().replace("http://media-test.oss.example/app/content/url/","");
            imageName = sle.getCover().replace("http://media-test.oss.example/app/content/cover/","");
            // Marking the existing video as uploaded lets publishVideo pass its check without a
            // new upload; isImageSuccess stays false.
            isVideoSuccess = true;
            if (sle.getIsOriginal()){
                rbtnZizhi.setChecked(true);
            }
            if (sle.getReprintable()){
                aSwitch.setChecked(true);
            }
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_add_chongqingju;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        rbtnZizhi = view.findViewById(R.id.rbtn_zizhi);
        rbtnZhuanzai = view.findViewById(R.id.rbtn_zhuanzai);
        imgSelectVideo = view.findViewById(R.id.img_select_video);
        imgFengmian = view.findViewById(R.id.img_fengmian);
        tvFenqu = findViewById(R.id.tv_fenqu);
        edtTitle = findViewById(R.id.edt_title);
        tvTitle = findViewById(R.id.tv_title);
        edtBiaoqian = findViewById(R.id.edt_biaoqian);
        tvBiaoqian = findViewById(R.id.tv_biaoqian_size);
        edtContent = findViewById(R.id.edt_jianjie);
        tvContent = findViewById(R.id.tv_jianjie_size);
        progressBar = findViewById(R.id.progress_bar);
        tvWancheng = findViewById(R.id.tv_wancheng);
        cbTongbu = findViewById(R.id.rbtn_tongbu);
        aSwitch = findViewById(R.id.s_quanxian);
        tvPublish = findViewById(R.id.tv_fabu);
    }


    @Override
    public void setListener() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //上传封面和视频
        imgSelectVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the done label and the progress bar from any earlier upload; uploadVideo
                // shows the bar again once a new pick comes back.
                tvWancheng.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                // Request code 101 sends the result to the video branch of onActivityResult; only
                // one item can be picked.
                MediaPicker.create(AddChongqingjuActivity.this)
                        .setMaxPickNum(1)
                        .setMediaType(2)
                        .forResult(101);
            }
        });
        //上传封面
        imgFengmian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 102 sends the result to the cover-only branch of onActivityResult.
                MediaPicker.create(AddChongqingjuActivity.this)
                        .setMaxPickNum(1)
                        .setMediaType(1)
                        .forResult(102);
            }
        });
        //获取选择分区
        tvFenqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category list is only fetched for a new video, so in edit mode the category
                // taken from sle cannot change.
                if (sle==null){
                    getFenqu();
                }
            }
        });
        //主题
        edtTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only shows the count, e.g. 12 typed characters read "12/80"; this watcher does
                // not stop longer input.
                tvTitle.setText(s.length() + "/80");
            }
        });
        //标签
        edtBiaoqian.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tvBiaoqian.setText(s.length() + "/5");
            }
        });
        //简介
        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tvContent.setText(s.length() + "/200");
            }
        });

        //发布
        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishVideo();
            }
        });
    }

    /**
     * 校验输入并发布或编辑视频
     */
    private void publishVideo() {
        // Stops only when neither upload flag is set; a cover upload alone is enough to continue.
        if (!isImageSuccess && !isVideoSuccess){
            ToastUtils.showShort("请选择图片或视频");
            return;
        }
        // Only an exactly empty title is refused; a title made of spaces passes.
        if (edtTitle.getText().toString().equals("")){
            ToastUtils.showShort("主题不能为空");
            return;
        }

        boolean isOriginal = rbtnZizhi.isChecked();
        boolean isSyncFinder = cbTongbu.isChecked();
        boolean isReprintable =  aSwitch.isChecked();

        // sle decides the endpoint: null publishes a new video, otherwise the update request also
        // carries sle's id.
        if (sle == null){
            AddVideoRo addVideoRo = new AddVideoRo()
                    .setClassifyId(fenquId)
                    .setCover(imageName)
                    .setDetail(edtContent.getText().toString())
                    .setIsOriginal(isOriginal)
                    .setIsSyncFinder(isSyncFinder)
                    .setReprintable(isReprintable)
                    .setTags(edtBiaoqian.getText().toString())
                    .setTitle(edtTitle.getText().toString())
                    .setUrl(videoName);
            release(addVideoRo);
        }else {
            AddVideoRo addVideoRo = new AddVideoRo()
                    .setClassifyId(fenquId)
                    .setCover(imageName)
                    .setDetail(edtContent.getText().toString())
                    .setIsOriginal(isOriginal)
                    .setIsSyncFinder(isSyncFinder)
                    .setReprintable(isReprintable)
                    .setTags(edtBiaoqian.getText().toString())
                    .setTitle(edtTitle.getText().toString())
                    .setId("" + sle.getId())
                    .setUrl(videoName);

            edit(addVideoRo);
        }
    }
    /**
     * 发布视频
     */
    public void release(AddVideoRo addVideoRo) {
        showDialog("提示","正在发布请稍后...");
        // The request body is the AddVideoRo serialized by Gson, sent with the screen's token; the
        // dialog shown first is closed in both callbacks.
        MyPostBuiler.getPostStringBuilder("https://api.app.example/app_v103/video/publishVideo",token)
                .content(new Gson().toJson(addVideoRo))
                .build().execute(new GenericsCallback<ResultBaseData>(new JsonGenericsSerializator()) {

            @Override
            public void onError(Call call, Exception e, int id) {
                dissmiss();
                ToastUtils.showShort(e.getMessage());
            }

            @Override
            public void onResponse(ResultBaseData response, int id) {
                dissmiss();
                new ConvertUtil<>().covert(response);
                // Only a successful response closes the screen; on failure the server message is
                // shown and the form stays filled for another try.
                if (response.isSuccess()){
                    finish();
                    ToastUtils.showShort("发布成功");
                }else {
                    ToastUtils.showShort(response.getMessage());
                }
            }
        });
    }
    /**
     * 视频编辑
     */
    public void edit(AddVideoRo addVideoRo) {
        showDialog("提示","正在发布请稍后...");
        MyPostBuiler.getPostStringBuilder("https://api.app.example/app_v103/video/updateVideo",token)
                .content(new Gson().toJson(addVideoRo))
                .build().execute(new GenericsCallback<ResultBaseData>(new JsonGenericsSerializator()) {

            @Override
            public void onError(Call call, Exception e, int id) {
                dissmiss();
                ToastUtils.showShort(e.getMessage());
            }

            @Override
            public void onResponse(ResultBaseData response, int id) {
                dissmiss();
                new ConvertUtil<>().covert(response);
                if (response.isSuccess()){
                    finish();
                    ToastUtils.showShort("发布成功");
                }else {
                    ToastUtils.showShort(response.getMessage());
                }
            }
        });
    }
    /**
     * 获取全部分区
     */
    private void getFenqu() {
        // On success the response is turned into a list of categories and shown as a picker; on
        // failure only a toast appears.
        MyPostBuiler.getBuilder("https://api.app.example/app_v103/video/allClassify",token)
                .build().execute(new GenericsCallback<ClassifyTEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort("获取信息失败");
                dissmiss();
            }

            @Override
            public void onResponse(ClassifyTEntity response, int id) {
                dissmiss();
                List<ClassifyEntity> classifyEntities = new ConvertUtil<List<ClassifyEntity>>().convert(response);
                showDialog(classifyEntities);
            }
        });

    }
    /**
     * 选择分区
     * @param classifyEntities
     */
    private void showDialog(final List<ClassifyEntity> classifyEntities) {
        // names lines up with classifyEntities by index, so the tapped row maps back to its
        // entity, e.g. tapping the second row gives which = 1 and classifyEntities.get(1)'s id and
        // name.
        String[] names = new String[classifyEntities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = classifyEntities.get(i).getName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择分区");
        builder.setItems(names, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // alertDialog always refers to the most recently created category dialog.
                alertDialog.dismiss();
                fenquId = classifyEntities.get(which).getId();
                tvFenqu.setText(classifyEntities.get(which).getName());
            }
        });
        // The dialog is kept in alertDialog so the item listener above can dismiss it.
        alertDialog = builder.create();
        alertDialog.show();

    }

    private void resetRadioButtonImage(int id, RadioButton rbtn) {
        Drawable drawable = getResources().getDrawable(id);
        //一定要设置这个，否则选择框显示不出来
        drawable.setBounds(0, 0, 50, 50);
        // Sets the drawable as the button's left compound image, using the bounds set above.
        rbtn.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {
        // 上传用的 STS 凭证
        getAliSts();
    }

    public void setVideoImage(MediaEntity entity){
        // Shows the picked video in both the video slot and the cover slot, matching the first
        // frame that onActivityResult uploads as the default cover; disk caching is off.
        Glide.with(this).load(entity.getUri())
                .centerInside()
                .placeholder(com.wlf.mediapick.R.drawable.media_ic_place_holder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imgSelectVideo);
        Glide.with(this).load(entity.getUri())
                .centerInside()
                .placeholder(com.wlf.mediapick.R.drawable.media_ic_place_holder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imgFengmian);
    }

    public void setImage(MediaEntity entity){
        // Replaces only the cover preview, leaving the video preview as it was.
        Glide.with(this).load(entity.getUri())
                .centerInside()
                .placeholder(com.wlf.mediapick.R.drawable.media_ic_place_holder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imgFengmian);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Video branch: shows the preview, starts the video upload, then saves the video's first
        // frame as a PNG and uploads it as the cover; only the first result is used.
        if (resultCode  == RESULT_OK && requestCode == 101) {
            // get list holds selected items
            List<MediaEntity> result = MediaPicker.obtainMediaResults(data);
            if (result != null) {
                setVideoImage(result.get(0));
                //上传文件
                uploadVideo(result.get(0).getPath());
                String firstImage = saveFirstImage(result.get(0).getPath());
                uploadImage(firstImage);
            }
        }
        // Cover branch: uploads the chosen image, which gives imageName a new name; the video
        // state is left unchanged.
        if (resultCode == RESULT_OK && requestCode == 102) {
            // get list holds selected items
            List<MediaEntity> result = MediaPicker.obtainMediaResults(data);
            if (result != null) {
                setImage(result.get(0));
                //上传文件
                uploadImage(result.get(0).getPath());
            }
        }
    }

    private void uploadVideo(String path) {
        // Made visible before the upload starts so that onUploadProgress updates a visible bar.
        progressBar.setVisibility(View.VISIBLE);
        AliyunUploadFile uploadFile  = new AliyunUploadFile(new AliyunUploadFile.AliyunUploadView() {
            @Override
            public void UploadSuccess(String name) {
                // The name given by the upload callback becomes the url sent on publish.
                isVideoSuccess = true;
                videoName = name;
                // The view changes are posted to the UI thread because this callback may arrive on
                // another thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        tvWancheng.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void Uploaddefeated(String msg) {
                ToastUtils.showShort(msg);
            }

            @Override
            public void onUploadProgress(UploadFileInfo uploadFileInfo, long uploadedSize, long totalSize) {
                // Both sizes are cast to int, so max and progress stay in proportion only while
                // the total size fits in an int.
                progressBar.setMax((int) totalSize);
                progressBar.setProgress((int) uploadedSize);
            }
        });

        // Upload parameters come from the access key, secret, expiration and security token fields
        // plus the local file path.
        AliyunUploadFile.VodsParameter vodsParameter = new AliyunUploadFile.VodsParameter();
        vodsParameter.setAccessKeyId(accessKeyId);
        vodsParameter.setAccessKeySecret(accessKeySecret);
        vodsParameter.setExpriedTime(expiration);
        vodsParameter.setSecurityToken(securityToken);
        vodsParameter.setVideoPath(path);
        uploadFile.UploadFile(this,vodsParameter);
    }

    /**
     * Returns the absolute path of a PNG holding the video's first frame, "" when no frame can be
     * read, and null when writing the file fails.
     */
    private String saveFirstImage(String path){
        Bitmap imageBitmap = GetVideoFirstImageUtil.getVideoThumb(path);
        if (imageBitmap == null){
            ToastUtils.showShort("视频封面获取失败请重新上传视频封面");
            return "";
        }
        //截图保存到应用的外部文件目录
        File f = new File(getExternalFilesDir(null).getAbsolutePath());
         if (!f.exists()) {
             f.mkdir();
         }
        // The file is named after the current time in milliseconds, so each save makes a new file.
        String fileName = Calendar.getInstance().getTimeInMillis() + ".png";
        File file = new File(f, fileName);

        try {
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            ToastUtils.showShort("图片保存失败");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uploads a local image as the cover, using the endpoint and bucket from getOssEndpoint and
     * getBucketName under the "mepet/content/cover/" key prefix.
     */
    private void uploadImage(String path) {

        Log.e(TAG, "uploadImage: " + path );

        AliyunUploadFile aliyunUploadFileUtil = new AliyunUploadFile(new AliyunUploadFile.AliyunUploadView() {
            @Override
            public void UploadSuccess(String name) {
                // Only the flag is set here; the cover name was already fixed before the upload
                // began.
                isImageSuccess = true;
            }

            @Override
            public void Uploaddefeated(String msg) {
                ToastUtils.showShort(msg);
            }
        });
        // imageName is set as soon as the upload starts, not when it succeeds, so a later publish
        // sends this name even before isImageSuccess becomes true.
        imageName = Calendar.getInstance().getTimeInMillis() + ".png";
        aliyunUploadFileUtil.UploadFile(this, accessKeyId, accessKeySecret, securityToken, getOssEndpoint(),
                getBucketName(), "mepet/content/cover/"+imageName, path);
    }
}
