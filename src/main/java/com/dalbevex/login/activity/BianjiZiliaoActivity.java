/*
 * Collects a nickname, a birthday and a signature into the shared MCApplication.userData, and
 * uploads a cropped avatar. Tapping the avatar opens MediaPicker with request 302, and that result
 * goes to photoClip. photoClip starts the system crop with request 120 and keeps the output file
 * in uritempFile. The 120 result shows that file rounded and passes it to imgUrl, which uploads it
 * to object storage and, only on success, calls addUserPhoto to record the name with the server.
 * The continue button copies the three text fields into userData and moves on to BiaoqianActivity;
 * skip moves on without copying.
 */
package com.dalbevex.login.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.dalbevex.common.MCApplication;
import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.common.entity.ResultBase;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.utils.AliyunUploadFile;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.common.utils.TimeFormattingUtil;
import com.dalbevex.login.R;
import com.wlf.mediapick.MediaPicker;
import com.wlf.mediapick.entity.MediaEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class BianjiZiliaoActivity extends BaseActivity {

    private TextView tvJixu;
    private EditText edtNickname;
    /**
     * A TextView, not an EditText: only the date dialog's onSure fills it, and the continue button
     * later stores that text as the birthday.
     */
    private TextView edtBirthday;
    private EditText edtQianming;
    private TextView tv_tg;
    private ImageView img_fh;
    /**
     * 头像
     */
    private ImageView imgHeadImage;

    /**
     * 性别
     */
    private String gender;

    /**
     * 身高
     */
    private String stature;

    /**
     * 体重
     */
    private String weight;

    //裁剪回来的图片uri
    private Uri uritempFile;

    /**
     * 日期选择
     */
    private DatePickDialog dialog;

    private static final int PHOTO_CLIP = 0x01b2;

    @Override
    public void initParms(Bundle parms) {
        // Runs before any upload can start; imgUrl later passes the inherited accessKeyId,
        // accessKeySecret and securityToken fields to the uploader.
        getAliSts();
        // Built once here and reused by every birthday tap.
        dialog = new DatePickDialog(this);
        //设置上下年分限制
        dialog.setYearLimt(30);
        //设置标题
        dialog.setTitle("选择时间");
        //设置类型
        dialog.setType(DateType.TYPE_YMD);
        //设置消息体的显示格式，日期格式
        dialog.setMessageFormat("yyyy-MM-dd");
        //设置选择回调
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                // Formats the chosen date with the YYYY_MM_DD pattern; the text stays in the view
                // until the continue button reads it.
                edtBirthday.setText(TimeFormattingUtil.DataTurnString(date,TimeFormattingUtil.YYYY_MM_DD));
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_bianji_ziliao;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        tvJixu = (TextView) findViewById(R.id.tv_jixu);
        edtNickname = (EditText) findViewById(R.id.edt_nickname);
        edtBirthday = (TextView) findViewById(R.id.edt_birthday);
        edtQianming = (EditText) findViewById(R.id.edt_qianming);
        imgHeadImage = (ImageView) findViewById(R.id.img_head_image);
        tv_tg = (TextView) findViewById(R.id.tv_tg);
        img_fh = (ImageView) findViewById(R.id.img_fh);
    }

    @Override
    public void setListener() {
        img_fh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back returns to ShencaiTedianActivity and finishes this screen, so nothing typed
                // here reaches userData.
                startActivity(ShencaiTedianActivity.class);
                finish();
            }
        });
        //跳过此操作
        tv_tg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping leaves userData untouched, so whatever nickname, birthday and motto it
                // already held are what BiaoqianActivity later sends.
                startActivity(BiaoqianActivity.class);
                finish();
            }
        });
        //修改完成按钮
        tvJixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //昵称
                MCApplication.userData.setNickName(edtNickname.getText().toString());
                //时间
                MCApplication.userData.setBirthday(edtBirthday.getText().toString());
                //签名
                MCApplication.userData.setMotto(edtQianming.getText().toString());
                // userData is shared app-wide, and BiaoqianActivity serializes it whole in its
                // update request, so these values are sent only from there. Empty fields are
                // stored as empty strings without any check.
                startActivity(BiaoqianActivity.class);
                finish();
            }
        });
        //选择时间
        edtBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.show();
            }
        });
        //选择头像
        imgHeadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 302 is the request code onActivityResult checks to receive the picked image, and
                // setMaxPickNum(1) limits the pick to a single item.
                MediaPicker.create(BianjiZiliaoActivity.this)
                        .setMaxPickNum(1)
                        .setMediaType(1)
                        .forResult(302);
            }
        });

    }

    @Override
    public void widgetClick(View view) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 120 is the code photoClip starts the crop with. uritempFile is set in photoClip just
        // before that, and getPath gives the local path of the file the crop wrote.
        if (resultCode == RESULT_OK && requestCode == 120) {
            ImageLoaderManager.loadRoundImage(this,uritempFile.getPath(),imgHeadImage,10);
            // The file is shown before it is uploaded, so the new avatar appears even if the
            // upload fails.
            imgUrl(uritempFile.getPath());

        }
        if (resultCode == RESULT_OK && requestCode == 302) {
            // With the pick limited to one, the first entry is the chosen image, and its uri
            // becomes the crop input.
            ArrayList<MediaEntity> result = MediaPicker.obtainMediaResults(data);
            Uri uri = result.get(0).getUri();
            photoClip(uri);
        }
    }


    /**
     * 调用系统剪裁
     */
    private void photoClip(Uri uri) {
        //调用系统中自带的图片剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        //X方向上的比例
        intent.putExtra("aspectX", 1);
        //Y方向上的比例
        intent.putExtra("aspectY", 1);
        //裁剪区的宽
        intent.putExtra("outputX", 150);
        //裁剪区的高
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        // The file is named by the current time in milliseconds, such as 1700000000000.jpg in the
        // app's own external files folder. It is kept in uritempFile so the 120 result can load
        // and upload it; the crop app gets it as a content uri it may write.
        File cropFile = new File(getExternalFilesDir(null), System.currentTimeMillis() + ".jpg");
        uritempFile = Uri.fromFile(cropFile);
        // FileProvider.getUriForFile throws IllegalArgumentException unless a provider with this
        // authority (package name plus .fileprovider) is declared and its paths cover the external
        // files folder.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cropFile));
        // Grants the crop app read access to the input uri and write access to the output uri,
        // which it could not open otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        //取消人脸识别
        intent.putExtra("noFaceDetection", true);

        // The result arrives in onActivityResult under code 120.
        startActivityForResult(intent, 120);
    }

    public void imgUrl(String imagePath){
        Log.e(TAG, "imgUrl: "+imagePath );
        // The object key and the server record share this name. For example, 1700000000000.png
        // gives the key mepet/userPhoto/1700000000000.png, while addUserPhoto sends only
        // 1700000000000.png. It is final so the callback can capture it.
        final String imageName = Calendar.getInstance().getTimeInMillis() + ".png";

        AliyunUploadFile fileUtil = new AliyunUploadFile(new AliyunUploadFile.AliyunUploadView(){

            @Override
            public void UploadSuccess(String url) {
                Log.e(TAG, "上传成功: "+url );
                // The server record is added only after a successful upload; a failure is only
                // logged, and the avatar already shown stays.
                addUserPhoto(imageName);
            }

            @Override
            public void Uploaddefeated(String erro) {
                Log.e(TAG, "Uploaddefeated: "+erro );
            }

        });
        // The credentials are inherited fields, and the endpoint and bucket come from BaseActivity
        // getters.
        fileUtil.UploadFile(this, accessKeyId, accessKeySecret, securityToken, getOssEndpoint(), getBucketName(), "mepet/userPhoto/" + imageName, imagePath);
    }

    private void addUserPhoto(String imageName){
        // The body is this map serialized by gson as JSON with three string values; isHead is the
        // string true, not a boolean.
        Map<String,String> map = new HashMap<>();
        map.put("delImgKey","");
        map.put("imgKey",imageName);
        map.put("isHead","true");
        // The request carries the inherited token field.
        MyPostBuiler.getPostStringBuilder("https://api.app.example/mepet_v103/user/addUserPhoto",token)
                .content(MCApplication.gson.toJson(map))
                .build()
                .execute(new GenericsCallback<Haeadimg>(new JsonGenericsSerializator()) {

                            @Override
                            public void onError(Call call, Exception e, int i) {
                                // Closes the progress dialog and shows the exception's message.
                                dissmiss();
                                ToastUtils.showShort(e.getMessage());
                            }

                            @Override
                            public void onResponse(Haeadimg response, int i) {

                                // A response that is not a success shows nothing.
                                if(response.isSuccess()){
                                    ToastUtils.showShort("头像上传成功");
                                }

                            }
                        }
                );
    }



    /**
     * Response shape parsed for addUserPhoto: a head flag, a key and a url, with isSuccess
     * inherited from ResultBase.
     */
    class Haeadimg extends ResultBase<Haeadimg>{

        private boolean isHead;
        private String key;
        private String url;

        public boolean isIsHead() {
            return isHead;
        }

        public void setIsHead(boolean isHead) {
            this.isHead = isHead;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
