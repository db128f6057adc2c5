/*
 * Screen for writing a post with text and up to nine pictures. Pictures are picked one at a time
 * and uploaded at once to object storage, using temporary credentials saved earlier. Only after a
 * successful upload is a picture inserted into the grid, together with its object key. The last
 * grid cell is a placeholder that opens the picker. Publishing collects the keys of all uploaded
 * pictures and posts them with the text as JSON, and the screen closes on success.
 */
package com.dalbevex.find.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.dalbevex.common.MCApplication;
import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.common.entity.ResultBaseData;
import com.dalbevex.common.http.FileUpload;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.http.Url;
import com.dalbevex.common.ro.finder.AddFinderRo;
import com.dalbevex.find.R;
import com.dalbevex.find.adapter.AddFindAdapter;
import com.wlf.mediapick.MediaPicker;
import com.wlf.mediapick.entity.MediaEntity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 发布动态：文字加最多 9 张图片，图片先传到 OSS，再把对象名随动态一起提交
 */
public class AddFindActivity extends BaseActivity {

    /**
     * Prefix for object keys: a stored key is this prefix joined with the name the uploader
     * returns.
     */
    private static final String PREFIX = "mepet/finder/";
    private EditText edtContent;
    private RecyclerView rvList;
    /**
     * Grid data shared with the adapter: uploaded pictures in pick order, followed by the single
     * add-cell entry, which must stay last.
     */
    private List<MediaEntity> list = new ArrayList<>();
    private AddFindAdapter adapter;

    @Override
    public int bindLayout() {
        return R.layout.activity_add_find;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        edtContent = findViewById(R.id.edt_content);
        rvList = findViewById(R.id.rv_list);
    }

    @Override
    public void initParms(Bundle parms) {
        // 最后一项 path 为 "0"，是添加图片的格子
        MediaEntity add = new MediaEntity();
        add.setPath("0");
        list.add(add);
        // Depends on initView having already looked up rvList.
        rvList.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new AddFindAdapter(R.layout.item_add_find_layout, list, this);
        // Taps on picture cells do nothing; only the add cell reacts.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (list.get(position).getPath().equals("0")) {
                // The add cell counts toward size, so 10 entries means nine pictures are already
                // there, and the picker is blocked.
                if (list.size() > 9) {
                    ToastUtils.showShort("最多选择9张图片");
                } else {
                    // Request code 101 must match the check in onActivityResult.
                    MediaPicker.create(AddFindActivity.this).setMaxPickNum(1).setMediaType(1).forResult(101);
                }
            }
        });
        rvList.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.tv_fabu).setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        }
        if (v.getId() == R.id.tv_fabu) {
            release();
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // 上传用的 STS 凭证
        getAliSts();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores a cancelled picker and results for other request codes.
        if (resultCode != Activity.RESULT_OK || requestCode != 101) {
            return;
        }
        List<MediaEntity> picked = MediaPicker.obtainMediaResults(data);
        if (picked == null || picked.isEmpty()) {
            return;
        }
        MediaEntity media = picked.get(0);
        // Upload credentials are read with getSavedata under accessKeyId, accessKeySecret and
        // securityToken, the values fetched for this screen in doBusiness.
        FileUpload.FileUploadParameter parameter = new FileUpload().getFileUploadParameter().setContext(this)
                .setAccessKeyId(getSavedata("accessKeyId", "")).setSecretKeyId(getSavedata("accessKeySecret", ""))
                .setSecurityToken(getSavedata("securityToken", "")).setEndpoint(getOssEndpoint()).setBucketName(getBucketName());
        // A picture enters the grid only in UploadSuccess, so a failed upload leaves the grid
        // unchanged and that picture is never published.
        new FileUpload().uploadImage(parameter, media.getPath(), PREFIX, new FileUpload.SetMonitor() {
            @Override
            public void UploadSuccess(String url, String name) {
                // Upload callbacks may arrive off the main thread, so changes to the list and the
                // adapter are posted to the UI thread.
                runOnUiThread(() -> {
                    media.setFilekey(PREFIX + name);
                    // Inserts just before the add cell to keep it last: with one picture and the
                    // add cell (size 2), the new picture goes to index 1.
                    list.add(list.size() - 1, media);
                    adapter.notifyDataSetChanged();
                });
            }

            @Override
            public void Uploaddefeated(String msg) {
                runOnUiThread(() -> ToastUtils.showShort("图片上传失败"));
            }

            @Override
            public void aliyunUploadProgressCallback(long currentSize, long totalSize) {
            }
        });
    }

    private void release() {
        String content = edtContent.getText().toString().trim();
        List<String> photos = new ArrayList<>();
        for (MediaEntity m : list) {
            // Skips the add cell. Every other entry has a file key, because it was added only
            // after its upload.
            if (!m.getPath().equals("0")) {
                photos.add(m.getFilekey());
            }
        }
        // The text is trimmed, so text made only of spaces with no pictures is rejected here.
        if (content.isEmpty() && photos.isEmpty()) {
            ToastUtils.showShort("请输入内容或选择图片");
            return;
        }
        // Posts from this screen always carry type 0.
        AddFinderRo ro = new AddFinderRo().setContent(content).setPhotoList(photos).setType((byte) 0);
        // Both callbacks close this dialog before doing anything else.
        showDialog("提示", "正在发布请稍后...");
        MyPostBuiler.getPostStringBuilder(this, Url.addFinder).content(MCApplication.gson.toJson(ro)).build()
                .execute(new GenericsCallback<ResultBaseData>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dissmiss();
                        ToastUtils.showShort("发布失败");
                    }

                    @Override
                    public void onResponse(ResultBaseData response, int id) {
                        dissmiss();
                        if (response.isSuccess()) {
                            ToastUtils.showShort("发布成功");
                            finish();
                        } else {
                            // When the server reports failure, its message is shown and the screen
                            // and its inputs are kept.
                            ToastUtils.showShort(response.getMessage());
                        }
                    }
                });
    }
}
