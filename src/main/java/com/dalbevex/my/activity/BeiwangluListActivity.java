/*
 * Shows one pet's log entries in a vertical list and reloads them from the server each time the
 * screen resumes. The pet id and head image URL come from the intent and are passed on to the add
 * screen when the plus image is tapped. listEntities is shared state: the adapter displays it,
 * onResume clears it, and the getPetLogList response appends to it.
 */
package com.dalbevex.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.dalbevex.common.base.BaseActivity;
import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.utils.ConvertUtil;
import com.dalbevex.my.R;
import com.dalbevex.my.adapter.BeiwangluListAdatper;
import com.dalbevex.my.entity.Ro;
import com.dalbevex.my.entity.petInfo.PetInfoLogTEntity;
import com.dalbevex.my.entity.petList.PetLogVoList;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class BeiwangluListActivity extends BaseActivity {
    private RecyclerView rvList;
    private ImageView imgAdd;
    private int petId;
    private String headImgUrl;
    private BeiwangluListAdatper adatper;

    /**
     * The adapter holds this same list instance, so clearing or adding items and then calling
     * notifyDataSetChanged refreshes what is shown.
     */
    List<PetLogVoList> listEntities = new ArrayList<>();
    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle bundle) {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // Read under the key "id" here but passed on under "petId"; without extras, petId is 0
            // and headImgUrl is null.
            petId = intent.getExtras().getInt("id");
            headImgUrl = intent.getExtras().getString("headImgUrl");
        }

        adatper = new BeiwangluListAdatper(listEntities);
        // Uses rvList, so initView must already have run for this to work.
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(adatper);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_beiwanglu_list;
    }

    @Override
    public void initView(View view) {
        rvList = view.findViewById(R.id.rv_list);
        imgAdd = view.findViewById(R.id.img_add);
    }

    @Override
    public void setListener() {
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("headImgUrl", headImgUrl);
                bundle.putInt("petId", petId);
                // The add screen receives the head image URL and pet id. Returning from it
                // triggers onResume, which reloads the list.
                startActivity(AddBeiwangluActivity.class,bundle);
            }
        });
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing before fetching stops entries from appearing twice after a return, because the
        // response appends rather than replaces.
        listEntities.clear();
        adatper.notifyDataSetChanged();
        getPetLogList();
    }

    private void getPetLogList() {
        String url = "https://api.sample-app.example/app_v103/petLog/getPetLogList";
        // The body carries the pet id and the inherited pageIndex and pageSize.
        String json = new Gson().toJson(new Ro().setPetId(petId).
                setPageIndex(pageIndex).
                setPageSize(pageSize)
        );
        MyPostBuiler.getPostStringBuilder(url, token).
                content(json).
                build().
                execute(new GenericsCallback<PetInfoLogTEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dissmiss();
                        ToastUtils.showShort(e .getMessage());
                    }

                    @Override
                    public void onResponse(PetInfoLogTEntity response, int id) {
                        dissmiss();
                        // Appends only when the converted paging and its data are both non-null.
                        // Otherwise the list stays as onResume left it, empty.
                        Paging<PetLogVoList> paging = new ConvertUtil<Paging<PetLogVoList>>().convert(response);
                        if (paging != null && paging.getData() != null) {
                            listEntities .addAll(paging .getData());
                            adatper .notifyDataSetChanged();
                        }
                    }
                });
    }
}
