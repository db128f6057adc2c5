/*
 * Shows a pet's photos as a vertical zooming carousel and lets the user replace one of them. The
 * pet arrives as JSON in an intent extra; initView parses it into pet and mPhotoList, and
 * initParms then hands that list to the adapter. Tapping an item stores its key and opens a
 * one-item media picker. onActivityResult uploads the picked file with AliyunUploadFile, then
 * addUserPhoto posts the new file name to the server and, on success, updates the adapter's entry
 * and image. The key field is the state that links the tap, the upload and the list update.
 */
package com.dalbevex.my.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.azoft.carousellayoutmanager.CenterScrollListener;
import com.blankj.utilcode.util.ToastUtils;
import com.dalbevex.common.MCApplication;
import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.common.entity.RegisterEntity;
import com.dalbevex.common.entity.userInfo.PhotosList;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.utils.AliyunUploadFile;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.my.R;
import com.dalbevex.my.adapter.PhotoAlbumAdapter;
import com.dalbevex.my.entity.petInfo.PetInfoEntity;
import com.wlf.mediapick.MediaPicker;
import com.wlf.mediapick.entity.MediaEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class PhotoAlbumActivity extends BaseActivity {
    private RecyclerView recycler_view;
    private TextView tv_title;
    private PhotoAlbumAdapter photoAlbumAdapter;
    private CarouselLayoutManager layoutManager;
    /**
     * Key passed by the adapter's click callback. addUserPhoto reads it later, both as a request
     * field and as an index into the adapter's list.
     */
    private int key;
    private ImageView img_back;
    private PetInfoEntity pet;

    /**
     * Starts as an empty list so the adapter gets a non-null list when no extra is given. initView
     * replaces it with the pet's own list.
     */
    private List<PhotosList> mPhotoList = new ArrayList<>();


    @Override
    public void initParms(Bundle parms) {
        // Relies on recycler_view and mPhotoList already being set by initView.
        layoutManager = new CarouselLayoutManager(CarouselLayoutManager.VERTICAL);
        //设置图形转换工具来展示缩放效果
        layoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setHasFixedSize(true);
        // Settles scrolling on the centre item, which is what drives the centre-item callback
        // below.
        recycler_view.addOnScrollListener(new CenterScrollListener());
        photoAlbumAdapter = new PhotoAlbumAdapter(PhotoAlbumActivity.this, mPhotoList);
        recycler_view.setAdapter(photoAlbumAdapter);
        layoutManager.addOnItemSelectionListener(new CarouselLayoutManager.OnCenterItemSelectionListener() {
            @Override
            public void onCenterItemChanged(final int adapterPosition) {
                // Positions are zero-based, so position 0 shows "1月" and position 11 shows "12月".
                // The title treats the item position as a month number.
                tv_title.setText((adapterPosition + 1) + "月");

            }
        });

        photoAlbumAdapter.setOnItemClickListener(new PhotoAlbumAdapter.OnItemClickListener() {
            @Override
            public void onClick(int key, PhotoAlbumAdapter.ViewHolder holder) {
                // Kept in the activity field because the picker result arrives later in
                // onActivityResult, which only receives the request code.
                PhotoAlbumActivity.this.key = key;
                // Request code 102 is matched in onActivityResult, and at most one item can be
                // picked.
                MediaPicker.create(PhotoAlbumActivity.this)
                        .setMaxPickNum(1)
                        .setMediaType(1)
                        .forResult(102);
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_photo_album;
    }

    @Override
    public void initView(View contentView) {
        // Holds the JSON of a PetInfoEntity. Without it, pet stays null and the list stays
        // empty.
        String cwimgurl = getIntent().getStringExtra("cwimgurl");
        recycler_view = findViewById(R.id.recycler_view);
        tv_title = findViewById(R.id.tv_title);
        img_back = findViewById(R.id.img_back);

        if (cwimgurl != null) {
            pet = MCApplication.gson.fromJson(cwimgurl, PetInfoEntity.class);
            mPhotoList = pet.getPhotosList();
        }
    }

    @Override
    public void setListener() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context context) {
        getAliSts();
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes fall through without any effect.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 102) {
                List<MediaEntity> mediaResults = MediaPicker.obtainMediaResults(data);
                if (mediaResults != null) {
                    // The name is a millisecond count, for example N gives "N.png", stored under
                    // "mepet/petPhoto/N.png". Only this bare name, not the full path, is later
                    // sent to the server.
                    final String imageName = Calendar.getInstance().getTimeInMillis() + ".png";
                    new AliyunUploadFile(new AliyunUploadFile.AliyunUploadView() {
                        @Override
                        public void UploadSuccess(String Url) {
                            Log.e("ttt", "上传成功" + Url);
                            addUserPhoto(imageName, Url);
                        }

                        @Override
                        public void Uploaddefeated(String message) {
                            // On upload failure only a toast appears, and no server request is
                            // made.
                            ToastUtils.showShort(message);
                        }
                    }).UploadFile(PhotoAlbumActivity.this, accessKeyId, accessKeySecret, securityToken, getOssEndpoint(), getBucketName(),
                            "mepet/petPhoto/" + imageName, mediaResults.get(0).getPath());

                }
            }

        }

    }

    /**
     * Called from the upload success callback. It sends key, petId and photo name as a JSON body.
     * onError leaves the list and image as they were.
     */
    private void addUserPhoto(final String imageName, final String Url) {
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("key", key + "");
        // pet comes from initView, so this needs the intent extra to have been present.
        stringStringMap.put("petId", pet.getId() + "");
        stringStringMap.put("photo", imageName);
        MyPostBuiler.getPostStringBuilder(this, "https://api.petapp.example/v103/pet/updatePetPhotos")
                .content(MCApplication.gson.toJson(stringStringMap))
                .build()
                .execute(new GenericsCallback<RegisterEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(RegisterEntity response, int id) {
                        if (response.isSuccess()) {
                            // Here key indexes the adapter's list, so it must be a valid position
                            // in it. The entry gets the full uploaded URL, while the server was
                            // sent only the file name.
                            photoAlbumAdapter.getmPhotoList().get(key).setUrl(Url);
                            // Loads the new URL with rounded corners of radius 10 into the view
                            // the adapter returns.
                            ImageLoaderManager.loadRoundImage(PhotoAlbumActivity.this, Url, photoAlbumAdapter.getImageView(), 10);

                        }
                    }
                });
    }
}
