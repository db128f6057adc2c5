/*
 * Builds a form for publishing a video post or, when constructed with a non-empty answer JSON
 * string, a video reply to an existing post. Picking a video shows a preview, starts the video
 * upload and uploads the video's first frame as a cover. Picking an image uploads that image as a
 * cover instead. Tags fetched on first visibility feed a bottom dialog that allows at most five
 * selections, and the chosen names are joined by commas into tvBiaoqian. release splits that text
 * back into tags and sends either a new post or a reply, using videoName, covers and themeId,
 * which the upload callbacks and setters fill in while the user edits the form.
 */
package com.dalbevex.petcircle.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.library.flowlayout.FlowLayoutManager;
import com.dalbevex.common.MCApplication;
import com.dalbevex.common.base.BaseFragment;
import com.dalbevex.common.entity.ResultBaseData;
import com.dalbevex.common.entity.TagEntity;
import com.dalbevex.common.http.FileUpload;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.ro.PageCondition;
import com.dalbevex.common.ro.Ro;
import com.dalbevex.common.utils.AliyunUploadFile;
import com.dalbevex.common.utils.GetVideoFirstImageUtil;
import com.dalbevex.petcircle.R;
import com.dalbevex.petcircle.adapter.TagAdapter;
import com.dalbevex.petcircle.entity.CqParametricModel;
import com.dalbevex.petcircle.entity.Default;
import com.dalbevex.petcircle.entity.GuanzhuhuatiEntity;
import com.dalbevex.petcircle.entity.Reply;
import com.dalbevex.petcircle.entity.RichTextItemBosBean;
import com.dalbevex.petcircle.entity.TagTEntity;
import com.wlf.mediapick.MediaPicker;
import com.wlf.mediapick.entity.MediaEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

public class AddVideoFragment extends BaseFragment {
    public String TAG = "AddVideoFragment";
    private RadioButton rbtnZizhi;
    private RadioButton rbtnZhuanzai;
    private ImageView imgSelectVideo;
    private ImageView imgFengmian;
    private TextView tvHuatiquan;
    private EditText edtTitle;
    private TextView tvTitle;
    private EditText edtLeixing;
    private TextView tvLeixing;
    private TextView tvBiaoqian;
    private TextView tvTagSize;
    private EditText edtJianjie;
    private Switch aSwitch;
    private CheckBox cbTongbu;
    private CheckBox cXieyi;
    private List<TagEntity> dataList;
    private String title;
    /**
     * Topic id sent with new posts only; set by setId or from the parsed answer, and empty until
     * one of them runs.
     */
    private String themeId = "";
    /**
     * Number of entries in dataList whose select flag is true; the item click handler keeps it
     * between 0 and 5.
     */
    private int tagSize = 0;
    /**
     * Cover names returned by uploads, with the most recent one at index 0.
     */
    private List<String> covers = new ArrayList<>();
    private List<RichTextItemBosBean> richTextItemBos = new ArrayList<>();
    /**
     * Id returned by the video upload; while it is empty, release refuses to send.
     */
    private String videoName = "";
    private ProgressBar progressBar;
    private TextView tvWancheng;
    /**
     * Set to true once the video upload reports success.
     */
    private Boolean isVideoSuccess = false;
    /**
     * JSON of the post being replied to; null or empty means a new post is being created.
     */
    private String answer;
    private Default de;
    private List<GuanzhuhuatiEntity.DataBeanX.DataBean> gze;
    private AlertDialog alertDialog;

    /**
     * Passing a non-empty answer puts the fragment in reply mode, which prefills the form and
     * locks the topic selector.
     */
    public AddVideoFragment(String answer) {
        this.answer = answer;
    }

    /**
     * Leaves answer null, so the fragment runs in new-post mode.
     */
    public AddVideoFragment() {
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_add_video;
    }

    @Override
    protected void initView(View view) {
        rbtnZizhi = view.findViewById(R.id.rbtn_zizhi);
        rbtnZhuanzai = view.findViewById(R.id.rbtn_zhuanzai);
        imgSelectVideo = view.findViewById(R.id.img_select_video);
        imgFengmian = view.findViewById(R.id.img_fengmian);
        tvHuatiquan = view.findViewById(R.id.tv_huatiquan);
        edtTitle = view.findViewById(R.id.edt_title);
        tvTitle = view.findViewById(R.id.tv_title);
        edtLeixing = view.findViewById(R.id.edt_VideoType);
        tvLeixing = view.findViewById(R.id.tv_leixing);
        tvBiaoqian = view.findViewById(R.id.tv_biaoqian);
        tvTagSize = view.findViewById(R.id.tv_biaoqian_size);
        edtJianjie = view.findViewById(R.id.edt_jianjie);
        aSwitch = view.findViewById(R.id.s_quanxian);
        cbTongbu = view.findViewById(R.id.rbtn_tongbu);
        cXieyi = view.findViewById(R.id.rbtn_xieyi);
        progressBar = view.findViewById(R.id.progress_bar);
        tvWancheng = view.findViewById(R.id.tv_wancheng);
    }

    @Override
    protected void initClick() {
        imgSelectVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 101 is the one OnActivityResult treats as a picked video.
                MediaPicker.create(getActivity())
                        .setMaxPickNum(1)
                        .setMediaType(2)
                        .forResult(101);
            }
        });
        imgFengmian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 102 is the one OnActivityResult treats as a picked cover image.
                MediaPicker.create(getActivity())
                        .setMaxPickNum(1)
                        .setMediaType(1)
                        .forResult(102);
            }
        });
        tvHuatiquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isBack", true);
                // Opens the followed-topics activity by package and class name, passing isBack as
                // true and asking for a result under request code 202.
                startActivityForResult("com.dalbevex.mechong", "com.dalbevex.my.activity.GuanzhuhuatiActivity", bundle, 202);
            }
        });
        edtTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 80; for example, 12 characters display "12/80".
                // The length itself is not limited here.
                tvTitle.setText(s.length() + "/80");
            }
        });
        edtLeixing.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same counter, shown against 5; for example, 3 characters display "3/5".
                tvLeixing.setText(s.length() + "/5");
            }
        });
        tvBiaoqian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomDialog();
            }
        });
    }

    @Override
    protected void onFragmentFirstVisible() {
        // Gives both radio buttons the same 50 by 50 left drawable before the user interacts with
        // them.
        resetRadioButtonImage(R.drawable.add_pet_radiobutton_bg, rbtnZizhi);
        resetRadioButtonImage(R.drawable.add_pet_radiobutton_bg, rbtnZhuanzai);
        // Runs asynchronously, so dataList stays null until the response arrives. If the tag
        // dialog opens before that, the dialog has no tags.
        getTags();
        // Any parse or view error is swallowed here, leaving whatever was already assigned. For
        // example, themeId may be set while the title is not.
        try {
            // New-post mode has nothing to prefill, so the topic selector stays clickable.
            if (answer == null || answer.equals("")) {
                return;
            }
            // In reply mode, the parsed post supplies the topic id, title and topic name. The
            // topic selector is then made unclickable so the reply stays on that topic.
            de = MCApplication.gson.fromJson(answer, Default.class);
            themeId = de.getId();
            edtTitle.setText(de.getTitle());
            tvHuatiquan.setText(de.getTheme());
            tvHuatiquan.setClickable(false);
        } catch (Exception e) {

        }
    }

    private void resetRadioButtonImage(int drawableId, RadioButton radioButton) {
        // setCompoundDrawables draws the drawable using its own bounds, so the bounds must be set
        // first or the drawable has no size.
        Drawable drawable = getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, 50, 50);
        radioButton.setCompoundDrawables(drawable, null, null, null);
    }

    public void setVideoImage(MediaEntity entity) {
        // Loads the picked video into both the preview and the cover image, so the cover shows the
        // video frame until an image is picked.
        Glide.with(getActivity())
                .load(entity.getUri())
                .centerInside()
                .placeholder(com.wlf.mediapick.R.drawable.media_ic_place_holder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imgSelectVideo);
        Glide.with(getActivity())
                .load(entity.getUri())
                .centerInside()
                .placeholder(com.wlf.mediapick.R.drawable.media_ic_place_holder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imgFengmian);
    }

    public void setImage(MediaEntity entity) {
        // Only the cover view changes; the video preview keeps the picked video.
        Glide.with(getActivity())
                .load(entity.getUri())
                .centerInside()
                .placeholder(com.wlf.mediapick.R.drawable.media_ic_place_holder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imgFengmian);
    }

    /**
     * Stores the numeric id as text; for example, 42 becomes "42".
     */
    public void setId(int themeId) {
        this.themeId = themeId + "";
    }

    /**
     * Writes to tvHuatiquan, so it must run after initView has bound the views.
     */
    public void setTitle(String title) {
        this.title = title;
        tvHuatiquan.setText(title);
    }

    private void getTags() {
        // Requests page 1 with up to 100 tags. On error, or when the response is not successful,
        // dataList keeps its previous value.
        MyPostBuiler.getPostStringBuilder("https://api.app.example/app_v103/circles/allTags", token)
                .content(new Gson().toJson(new Ro().setPageSize(100)
                        .setPageIndex(1))).build().execute(new GenericsCallback<TagTEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(TagTEntity response, int id) {
                if (response.isSuccess()) {
                    dataList = response.getData().getData();
                }
            }
        });
    }

    public void getTopic() {
        // Fills gze with the user's followed topics for the fragment's current pageSize and
        // pageIndex. Errors leave gze unchanged.
        MyPostBuiler.getPostStringBuilder("https://api.app.example/app_v103/circles/myCollectTheme", token).content(new Gson().toJson(new PageCondition().setPageSize(pageSize)
                .setPageIndex(pageIndex))).build()
                .execute(new GenericsCallback<GuanzhuhuatiEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(GuanzhuhuatiEntity response, int id) {
                        if (response.isSuccess()) {
                            gze = response.getData().getData();
                        }
                    }
                });
    }

    private void showDialog(List<GuanzhuhuatiEntity.DataBeanX.DataBean> gze) {
        // Builds one dialog row per topic, using its title; an empty list gives a dialog with no
        // rows.
        final String[] pdata = new String[gze.size()];
        for (int i = 0; i < gze.size(); i++) {
            pdata[i] = gze.get(i).getTitle();
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("请选择分区");
        builder.setItems(pdata, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // alertDialog always refers to the dialog most recently built here.
                alertDialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    private void initAdapter(RecyclerView rvList) {
        // The adapter works on the same dataList whose select flags the confirm button reads, so a
        // selection made here is what ends up in tvBiaoqian.
        TagAdapter adapter = new TagAdapter(R.layout.item_tags_layout, dataList, false);
        FlowLayoutManager manager = new FlowLayoutManager();
        rvList.setLayoutManager(manager);
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // For example, with five tags selected, tapping an unselected tag shows a toast
                // and changes nothing, while tapping a selected tag brings the count down to 4.
                if (!dataList.get(position).isSelect()) {
                    if (tagSize == 5) {
                        ToastUtils.showShort("最多选择5个");
                        return;
                    }
                    tagSize++;
                    dataList.get(position).setSelect(true);
                    adapter.notifyDataSetChanged();
                } else {
                    tagSize--;
                    dataList.get(position).setSelect(false);
                    adapter.notifyDataSetChanged();
                }
                // Refreshes the counter after any change, for example "4/5".
                tvTagSize.setText(tagSize + "/5");
            }
        });
    }

    private void showBottomDialog() {
        // A full-width dialog anchored to the bottom of the screen that holds the tag list.
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        View view = View.inflate(getActivity(), R.layout.dialog_biaoqian_layout, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        RecyclerView rvList = view.findViewById(R.id.rv_list);
        // A new adapter is created each time the dialog opens, but it reads the same dataList, so
        // earlier selections appear again.
        initAdapter(rvList);
        dialog.findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the selected names in list order; for example, cat and dog give "cat,dog",
                // and no selection gives an empty string, which clears tvBiaoqian.
                String name = "";
                if (dataList != null) {
                    for (TagEntity t : dataList
                    ) {
                        if (t.isSelect()) {
                            if (name.isEmpty()) {
                                name = t.getName();
                            } else {
                                name = name + "," + t.getName();
                            }
                        }
                    }
                }
                tvBiaoqian.setText(name);
                dialog.dismiss();
            }
        });
    }

    // 101: a video was picked, 102: a cover image was picked
    public void OnActivityResult(List<MediaEntity> datas, FileUpload.FileUploadParameter fileUploadParameter, int requestCode) {
        // Uses only the first entity, which matches the picker's limit of one item.
        if (requestCode == 101) {
            setVideoImage(datas.get(0));
            // The video upload and the cover upload are both started here and finish
            // independently. saveFirstImage runs first, on the calling thread, to produce the
            // cover file.
            AddVideouploadVideo(fileUploadParameter, datas.get(0).getPath());
            uploadImage(fileUploadParameter, saveFirstImage(datas.get(0).getPath()));
        }
        if (requestCode == 102) {
            setImage(datas.get(0));
            uploadImage(fileUploadParameter, datas.get(0).getPath());
        }

    }

    /**
     * Uploads the file under the cover folder prefix and records the returned name in covers.
     */
    public void uploadImage(FileUpload.FileUploadParameter parameter, String path) {
        new FileUpload().uploadImage(parameter,
                path, "mepet/communication/content/cover/", new FileUpload.SetMonitor() {
                    @Override
                    public void UploadSuccess(String url, String name) {
                        // Uploads run at the same time, so index 0 holds whichever cover name
                        // arrived last, whether from the first video frame or from a picked image.
                        covers.add(0, name);
                    }

                    @Override
                    public void Uploaddefeated(String message) {
                        // A failed upload added no name, so covers keeps what it holds.
                    }

                    @Override
                    public void aliyunUploadProgressCallback(long uploadedSize, long totalSize) {
                    }
                });
    }

    public void AddVideouploadVideo(FileUpload.FileUploadParameter fileUploadParameter, String videoPath) {
        progressBar.setVisibility(View.VISIBLE);
        // The callbacks may arrive off the main thread, so view changes on success go through
        // runOnUiThread. videoName is set here, and release reads it.
        AliyunUploadFile aliyunUploadFile = new AliyunUploadFile(new AliyunUploadFile.AliyunUploadView() {
            @Override
            public void UploadSuccess(String videoid) {
                isVideoSuccess = true;
                videoName = videoid;
                Log.e(TAG, "AddVideouploadVideo: " + videoid);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        tvWancheng.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void Uploaddefeated(String fail) {
                Log.e(TAG, "Uploaddefeated: " + fail);
            }

            @Override
            public void onUploadProgress(UploadFileInfo uploadFileInfo, long uploadedSize, long totalSize) {
                // Sizes are cast to int before they reach the ProgressBar, so the bar shows
                // uploaded bytes out of total bytes.
                progressBar.setMax((int) totalSize);
                progressBar.setProgress((int) uploadedSize);
            }
        });
        AliyunUploadFile.VodsParameter vodsParameter = new AliyunUploadFile.VodsParameter();
        // Upload credentials are read from saved data, with an empty string when a key is absent.
        vodsParameter.setAccessKeyId(getSavedata("accessKeyId", ""));
        vodsParameter.setAccessKeySecret(getSavedata("accessKeySecret", ""));
        vodsParameter.setExpriedTime(getSavedata("expiration", ""));
        vodsParameter.setSecurityToken(getSavedata("securityToken", ""));
        vodsParameter.setVideoPath(videoPath);
        aliyunUploadFile.UploadFile(getContext(), vodsParameter);
    }

    private String saveFirstImage(String videoPath) {
        // Gets the first frame of the video. If there is none, the user is told to upload a cover,
        // and an empty path is returned.
        Bitmap bitmap = GetVideoFirstImageUtil.getVideoThumb(videoPath);
        if (bitmap == null) {
            ToastUtils.showShort("视频封面获取失败请重新上传视频封面");
            return "";
        }
        // Writes into the app's external files directory and creates it first if it does not
        // exist.
        File bitFile = new File(getActivity().getExternalFilesDir(null).getAbsolutePath());
        if (!bitFile.exists()) {
            bitFile.mkdir();
        }
        Calendar ca = Calendar.getInstance();
        long timeInMillis = ca.getTimeInMillis();
        // Names the file with the current time in milliseconds, so two saves in the same
        // millisecond write to the same file.
        String name = timeInMillis + ".png";
        File file = new File(bitFile, name);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // On success, the absolute path of the PNG is what gets passed on for the cover
            // upload.
            return file.getAbsolutePath();
        } catch (IOException e) {
            ToastUtils.showShort("图片保存失败");
            e.printStackTrace();
        }
        // Reached only after an IOException; the caller then receives null as the path.
        return null;
    }

    public void release() {
        // Requires the video upload to have succeeded, because videoName is only filled in by its
        // success callback.
        if (videoName.equals("")) {
            ToastUtils.showShort("请选择视频");
            return;
        }
        boolean originality = rbtnZizhi.isChecked();
        boolean synchronizationState = cbTongbu.isChecked();
        boolean proliferation = aSwitch.isChecked();
        // Splitting text with no commas gives one element; for example, "" gives [""] and
        // "cat,dog" gives ["cat", "dog"].
        String[] tags = tvBiaoqian.getText().toString().split(",");
        // Each tap sends only this video item, also after a failed attempt.
        richTextItemBos.clear();
        RichTextItemBosBean richTextItemBosBean = new RichTextItemBosBean();
        richTextItemBosBean.setContent(videoName);
        richTextItemBosBean.setFixed("WIDTH");
        richTextItemBosBean.setType("VIDEO");
        richTextItemBos.add(richTextItemBosBean);
        // The same check as in onFragmentFirstVisible decides between sending a new post and
        // sending a reply.
        if (answer == null || answer.equals("")) {
            CqParametricModel parametricModel = new CqParametricModel();
            // A new post carries the cover names, topic id, sync flag and intro text; the reply
            // branch sends none of these.
            parametricModel.setCovers(covers);
            parametricModel.setFinderText(edtJianjie.getText().toString());
            parametricModel.setIsOriginal(originality);//原创
            parametricModel.setIsSyncFinder(synchronizationState);//同步设置
            parametricModel.setReprintable(proliferation);//转载
            parametricModel.setRichTextItemBos(richTextItemBos);
            parametricModel.setTagList(tags);//标签
            parametricModel.setThemeId(themeId);//主题id
            parametricModel.setTitle(edtTitle.getText().toString());//发布内容标题
            parametricModel.setType("1");//类型
            parametricModel.setVideoType(edtLeixing.getText().toString());//视频类型
            Log.e(TAG, "release: " + MCApplication.gson.toJson(parametricModel));
            video(parametricModel);
        } else {
            // de was parsed in onFragmentFirstVisible, and its id becomes the reply's parent id.
            Reply reply = new Reply();
            reply.setParentId(de.getId() + "");//回复id
            reply.setIsOriginal(originality);//原创
            reply.setReprintable(proliferation);//是否转
            reply.setTitle(edtTitle.getText().toString());//发布内容标题
            reply.setType("1");
            reply.setTagList(tags);//标签
            reply.setRichTextItemBos(richTextItemBos);
            reply.setVideoType(edtLeixing.getText().toString());//视频类型
            getReply(reply);
        }
    }

    public void video(CqParametricModel model) {
        // Sends the new post. On success the host activity closes; otherwise the server's message
        // is shown, and network errors are only logged.
        MyPostBuiler.getPostStringBuilder(getContext(), "https://api.app.example/app_v103/circles/addContent")
                .content(MCApplication.gson.toJson(model)).build().execute(new GenericsCallback<ResultBaseData>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "onError: " + e);
            }

            @Override
            public void onResponse(ResultBaseData response, int id) {
                if (response.isSuccess()) {
                    getActivity().finish();
                } else {
                    ToastUtils.showShort(response.getMessage());
                }
            }
        });
    }

    public void getReply(Reply model) {
        // Sends the reply with the same handling as video: the activity closes on success, the
        // server message is shown on failure, and network errors are logged.
        MyPostBuiler.getPostStringBuilder(getContext(), "https://api.app.example/app_v103/circles/addAnswer")
                .content(MCApplication.gson.toJson(model)).build().execute(new GenericsCallback<ResultBaseData>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "onError: " + e);
            }

            @Override
            public void onResponse(ResultBaseData response, int id) {
                if (response.isSuccess()) {
                    getActivity().finish();
                } else {
                    ToastUtils.showShort(response.getMessage());
                }
            }
        });
    }
}
