/*
 * Screen for writing a rich-text article, or an answer when it is built with the JSON of an item
 * to answer. initView binds the widgets, and initClick sets up the editor, the click listeners and
 * the cover strip, then loads the tag list. Picker and topic results arrive through
 * AddArticleResult, keyed by request code 302, 303 or 304. Uploads either insert an image into the
 * editor or add a cover in front of the strip's placeholder. release reads the form, turns the
 * editor HTML into typed items and posts a new article or an answer. Shared state includes
 * dataList with each tag's select flag, the tagSize counter, imglist with its trailing
 * placeholder, and themeId.
 */
package com.dalbevex.petcircle.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.library.flowlayout.FlowLayoutManager;
import com.dalbevex.common.MCApplication;
import com.dalbevex.common.base.BaseFragment;
import com.dalbevex.common.entity.Paging;
import com.dalbevex.common.entity.ResultBaseData;
import com.dalbevex.common.entity.TagEntity;
import com.dalbevex.common.http.FileUpload;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.ro.Ro;
import com.dalbevex.common.utils.AliyunUploadFile;
import com.dalbevex.common.utils.ConvertUtil;
import com.dalbevex.petcircle.R;
import com.dalbevex.petcircle.adapter.AddFindAdapter;
import com.dalbevex.petcircle.adapter.TagAdapter;
import com.dalbevex.petcircle.entity.CqParametricModel;
import com.dalbevex.petcircle.entity.Default;
import com.dalbevex.petcircle.entity.Reply;
import com.dalbevex.petcircle.entity.RichTextItemBosBean;
import com.dalbevex.petcircle.entity.TagTEntity;
import com.wlf.mediapick.MediaPicker;
import com.wlf.mediapick.entity.MediaEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

import okhttp3.Call;

public class AddArticleFragment extends BaseFragment {
    private RichEditor richEditor;
    private TextView addimg;
    private RecyclerView rvList;
    private TextView tagList;
    private TextView tvTagSize;
    private RadioButton rbtnZizhi;
    private CheckBox cbTongbu;
    private Switch aSwitch;
    private EditText edtTitle;
    private TextView tvBiaoqian;
    private TextView tvHuatiquan;
    /**
     * Tags fetched by getTags. Each entity's select flag holds the selection, so the dialog
     * adapter and the confirm button read the same state, and it stays in place between dialog
     * openings.
     */
    private List<TagEntity> dataList;
    /**
     * Adapter of the horizontal cover strip, bound to imglist.
     */
    private AddFindAdapter adapter;

    /**
     * After initAdapter, holds the uploaded covers followed by one placeholder entry whose path is
     * "0". Uploads insert at index 0, so the placeholder stays last.
     */
    private List<MediaEntity> imglist = new ArrayList<>();
    private FileUpload.FileUploadParameter fup;
    /**
     * Number of selected tags, kept between 0 and 5 by the dialog's click handler and shown as
     * "n/5".
     */
    private int tagSize = 0;
    /**
     * Largest number of images one cover pick (request 303) may return.
     */
    private int max = 10;
    private List<String> covers = new ArrayList<>();
    private EditText edtLeixing;
    /**
     * Topic id sent with a new article. It stays empty unless the answered item's id or a topic
     * picker result fills it.
     */
    private String themeId = "";
    /**
     * Parsed item being answered. release reads its id only when answer is non-empty.
     */
    private Default de;
    private List<String> imgNames;
    /**
     * This flag and the two below are set from their controls in release, just before the request
     * is built.
     */
    private boolean reprintable;
    private boolean isOriginal;
    private boolean isSyncFinder;
    private String answer;
    private String TAG="AddArticle";

    /**
     * answer is the JSON of the item being answered. Null or empty creates a new post instead.
     */
    public AddArticleFragment(String answer) {
        this.answer = answer;
    }

    public AddArticleFragment() {
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_add_article;
    }

    @Override
    protected void initView(View v) {
        richEditor = v.findViewById(R.id.editor);
        addimg = v.findViewById(R.id.addimg);
        rvList = v.findViewById(R.id.rv_list);
        tagList = v.findViewById(R.id.tagList);
        tvTagSize = v.findViewById(R.id.tv_biaoqian_size);
        rbtnZizhi = v.findViewById(R.id.rbtn_zizhi);
        cbTongbu = v.findViewById(R.id.rbtn_tongbu);
        aSwitch = v.findViewById(R.id.s_quanxian);
        edtTitle = v.findViewById(R.id.edt_title);
        tvBiaoqian = v.findViewById(R.id.tv_biaoqian);
        tvHuatiquan = v.findViewById(R.id.tv_huatiquan);
        edtLeixing = v.findViewById(R.id.edt_VideoType);
    }

    /**
     * In answer mode, fills the title and topic label from the answered item. Any parse failure is
     * swallowed and leaves those fields as they were.
     */
    @Override
    protected void onFragmentFirstVisible() {
        try {
            if (answer != null && !answer.equals("")) {
                de = MCApplication.gson.fromJson(answer, Default.class);
                themeId = de.getId();
                edtTitle.setText(de.getTitle());
                tvHuatiquan.setText(de.getTheme());
                tvHuatiquan.setClickable(false);
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void initClick() {
        richEditor.setPlaceholder("请输入内容");
        richEditor.setPadding(20,20,20,20);
        richEditor.setTextBackgroundColor(Color.WHITE);
        richEditor.setOnTouchListener(new View.OnTouchListener() {
            //解决scrollview嵌套webview滑动冲突
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((WebView) v).requestDisallowInterceptTouchEvent(true);
                // Returning false lets the WebView still handle the touch itself, for scrolling
                // and placing the cursor.
                return false;
            }
        });

        tagList.setOnClickListener(onClickListener);
        addimg.setOnClickListener(onClickListener);
        tvHuatiquan.setOnClickListener(onClickListener);

        // Seeds the cover strip before the tags are requested, so the placeholder exists before
        // any picker result can arrive.
        initAdapter();

        getTags();
    }

    /**
     * Requests page 1 with up to 100 tags. dataList is replaced only when the response converts to
     * a non-null page, so tags beyond the first 100 are never loaded.
     */
    private void getTags() {
        Ro page = new Ro().setPageSize(100).setPageIndex(1);

        MyPostBuiler.getPostStringBuilder("https://api.app-server.example/api_v103/circles/allTags", token)
                .content(new Gson().toJson(page))
                .build()
                .execute(new GenericsCallback<TagTEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("获取信息失败");
                        dissmiss();
                    }

                    @Override
                    public void onResponse(TagTEntity response, int id) {
                        ConvertUtil<Paging<TagEntity>> convertUtil = new ConvertUtil<>();
                        Paging<TagEntity> paging = convertUtil.convert(response);

                        if (paging != null) {
                            dataList = paging.getData();
                        }
                    }
                });
    }

    /**
     * Dispatches by view id. The image button picks one image for the editor body (request 302),
     * and the topic label opens a topic picker activity in another package (request 304).
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.addimg) {
                MediaPicker.create(getActivity())
                        .setMaxPickNum(1)
                        .setMediaType(1)
                        .forResult(302);
            }

            if (view.getId() == R.id.tagList) {
                showBottomDialog();
            }

            if (view.getId() == R.id.tv_huatiquan) {
                Bundle bundle =new Bundle();
                bundle.putBoolean("isBack",true);
                // The picker answers through request code 304 with extras "id" and "title", which
                // AddArticleResult reads.
                startActivityForResult("com.dalbevex.mechong", "com.dalbevex.my.activity.GuanzhuhuatiActivity", bundle, 304);
            }
        }
    };

    /**
     * Builds a fresh dialog on every call. Selections carry over between openings because they
     * live on the shared TagEntity objects, not in the dialog.
     */
    private void showBottomDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        View view = View.inflate(getActivity(), R.layout.dialog_biaoqian_layout, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        // The dialog spans the width as a bottom sheet.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        RecyclerView rvList = view.findViewById(R.id.rv_list);
        // This local list shadows the field, so the tags fill the dialog's list and not the cover
        // strip.
        initAdapter(rvList);

        dialog.findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取选中的标签
                String tag = "";
                if (dataList != null) {
                    for (TagEntity tagEntity : dataList) {
                        if (tagEntity.isSelect()) {
                            if (tag.isEmpty()) {
                                tag += tagEntity.getName();
                            } else {
                                tag += "," + tagEntity.getName();
                            }
                        }
                    }
                }

                tagList.setText(tag);
                dialog.dismiss();
            }
        });
    }

    private void initAdapter(RecyclerView rvList) {
        TagAdapter adapter = new TagAdapter(R.layout.item_tags_layout, dataList, false);
        // The flow layout wraps tag chips into rows by width instead of one per line.
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        rvList.setLayoutManager(flowLayoutManager);
        rvList.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Example: with 5 tags already selected, tapping an unselected one shows the limit
                // toast and changes nothing. Tapping a selected one drops the count to 4.
                if (!dataList.get(position).isSelect()) {
                    if (tagSize == 5) {
                        ToastUtils.showShort("最多选择5个");
                        return;
                    }
                    tagSize++;
                    dataList.get(position).setSelect(true);
                    // Rebinds every row so the chip's selected look follows the flag.
                    adapter.notifyDataSetChanged();
                } else {
                    tagSize--;
                    dataList.get(position).setSelect(false);
                    adapter.notifyDataSetChanged();
                }
                tvTagSize.setText(tagSize + "/5");
            }

        });
    }


    /**
     * Resets both name lists and the cover list, then seeds the placeholder. A tap on any strip
     * item opens the picker for up to max images under request 303.
     */
    private void initAdapter() {
        imgNames = new ArrayList<>();
        imglist=new ArrayList<>();
        MediaEntity m = new MediaEntity();
        m.setPath("0");
        imglist.add(m);
        rvList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new AddFindAdapter(R.layout.item_add_find_layout, imglist, getContext());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MediaPicker.create(getActivity())
                        .setMaxPickNum(max)
                        .setMediaType(1)
                        .forResult(303);
            }

        });
        rvList.setAdapter(adapter);
    }

    /**
     * The caller passes the picker Intent, the upload parameters and the request code. Codes 302
     * and 303 use only the first picked entity; an empty or null result does nothing.
     */
    public void AddArticleResult(Intent data, FileUpload.FileUploadParameter fup, int requestCode) {
        this.fup = fup;
        List<MediaEntity> entities = MediaPicker.obtainMediaResults(data);
        if (requestCode == 302) {
            if (entities != null && entities.size() > 0) {
                setRichEditorImg(fup, entities.get(0).getPath(), "mepet/communication/content/cover/");
            }
        }

        if (requestCode == 303) {
            if (entities != null && entities.size() > 0) {
                uploadImage(entities.get(0).getPath(), entities.get(0));
            }
        }

        if (requestCode == 304) {
            // The id arrives as an int and is kept as text, so 12 becomes "12".
            themeId = data.getExtras().getInt("id") + "";
            tvHuatiquan.setText(data.getExtras().getString("title"));
        }
    }

    /**
     * Uploads one cover under the cover prefix. On success it stores the generated name as the
     * entity's file key, which release later sends as the cover name. On failure it only shows the
     * message and adds nothing to the list.
     */
    private void uploadImage(String path, MediaEntity media) {
        Log.e(TAG, "uploadImage: "+ path);

        // The name is the current time in milliseconds plus ".png". The same string forms the
        // object key suffix and the stored file key, so both refer to one object.
        String picname= Calendar.getInstance().getTimeInMillis()+".png";

        new AliyunUploadFile(new AliyunUploadFile.AliyunUploadView() {
            @Override
            public void UploadSuccess(String backParams) {
                // The list and adapter are touched only on the UI thread, whatever thread the
                // upload callback runs on.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        media.setFilekey(picname);
                        // Inserting at index 0 keeps the placeholder last. Uploading A and then B
                        // gives [B, A, placeholder].
                        imglist.add(0,media);
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void Uploaddefeated(String backParams) {
                ToastUtils.showShort(backParams);
            }
        }).UploadFile(getContext(),
                getSavedata("accessKeyId", ""),
                getSavedata("accessKeySecret", ""),
                getSavedata("securityToken", ""),
                getOssEndpoint( getContext()),
                getBucketName( getContext()),
                "mepet/communication/content/cover/"+picname, path);
    }

    /**
     * Uploads the image with the given object prefix. On success it shows the returned URL and
     * inserts it into the editor at width 200. On failure it shows only the message and leaves the
     * editor unchanged.
     */
    public void setRichEditorImg(FileUpload.FileUploadParameter fup, String path, String objectPrefix) {
        Log.e(TAG, "setRichEditorImg: "+path);
        new FileUpload().uploadImage(fup, path, objectPrefix, new FileUpload.SetMonitor() {

            @Override
            public void UploadSuccess(String url, String name) {
                ToastUtils.showShort(url);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // release turns each <img> of the editor into a PIC item of its src,
                        // whatever its alt and width.
                        richEditor.insertImage(url, RichEditor.class.getSimpleName(), 200);
                    }
                });
            }

            @Override
            public void Uploaddefeated(String response) {
                ToastUtils.showShort(response);
            }

            @Override
            public void aliyunUploadProgressCallback(long currentSize, long totalSize) {
            }
        });
    }


    /**
     * The progress dialog opened here is closed only by the Upload or getReply callbacks. The
     * order is: flags from the controls, editor items, tag array, cover keys, then one request
     * chosen by answer.
     */
    public void release() {
        showDialog("提示","正在发布请稍后...");
        isOriginal = false;
        if (rbtnZizhi.isChecked()) {
            isOriginal = true;
        } else {
            isOriginal = false;
        }
        isSyncFinder = false;
        if (cbTongbu.isChecked()) {
            isSyncFinder = true;
        } else {
            isSyncFinder = false;
        }
        reprintable = false;//是否允许转载
        if (aSwitch.isChecked()) {
            reprintable = true;
        } else {
            reprintable = false;
        }

        List<RichTextItemBosBean> richTextItemBosBeen = new ArrayList<>();

        //获取内容并分割
        if (richEditor.getHtml() != null) {
            // Serializes the editor HTML into a flat token stream. Each <img> becomes one
            // "imgsrc=<url>" token and every other tag is a separator; the text keeps its spaces
            // and quotes, the entities the editor writes are decoded, and empty tokens are skipped.
            String html = richEditor.getHtml().trim().replaceAll("<img src=\"([^\"]*)\"[^>]*>", "<>imgsrc=$1<>");
            // Example: "a<br><img src=\"u.png\" alt=\"x\">b" becomes "a<br><>imgsrc=u.png<>b".
            // Splitting on tags yields "a", "", "imgsrc=u.png" and "b"; the empty piece is
            // skipped, leaving TEXT a, PIC u.png and TEXT b.
            String[] tokens = html.split("<[^>]*>");
            for (String s : tokens) {
                s = s.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
                if (s.trim().isEmpty()) {
                    continue;
                }
                if (s.contains("imgsrc=")){
                    Log.e(TAG,s.replace("imgsrc=http://media-test.oss.example/", ""));
                    RichTextItemBosBean itemBosBean = new RichTextItemBosBean();
                    // A source under the fixed host prefix is reduced to the object key after it.
                    // Any other source keeps its full address, with only "imgsrc=" removed.
                    itemBosBean.setContent(s.replace("imgsrc=http://media-test.oss.example/", "").replace("imgsrc=", ""));
                    // Every item, text or picture, is sent with fixed "WIDTH".
                    itemBosBean.setFixed("WIDTH");
                    itemBosBean.setType("PIC");
                    richTextItemBosBeen.add(itemBosBean);
                }else {
                    RichTextItemBosBean itemBosBean = new RichTextItemBosBean();
                    itemBosBean.setContent(s);
                    itemBosBean.setFixed("WIDTH");
                    itemBosBean.setType("TEXT");
                    richTextItemBosBeen.add(itemBosBean);
                }
            }
        }

        // Splits the label built by the confirm button, so "cat,dog" gives ["cat", "dog"]. An
        // empty label gives a one-element array holding an empty string.
        String taglist[] = tagList.getText().toString().split(",");
        Log.e(TAG, "release: "+tagList.getText().toString() );
        List<String> imgname = new ArrayList<>();
        // Walks the strip until the placeholder. Because uploads go in front of it, this collects
        // every uploaded cover key, newest first.
        for (MediaEntity entity : imglist) {
            if (entity.getPath().equals("0")) {
                break;
            } else {
                imgname.add(entity.getFilekey());
            }
        }
        Log.e(TAG, "UploadSuccess: "+imgname.size() +"======"+ answer);
        // A new article carries covers, topic, sync flag and an empty finder text. An answer
        // carries the parent id instead and sends no covers, topic or sync flag.
        if (answer==null || answer.equals("")) {
            CqParametricModel cqParametricModel = new CqParametricModel();
            cqParametricModel.setCovers(imgname);
            cqParametricModel.setFinderText("");
            cqParametricModel.setIsOriginal(isOriginal);
            cqParametricModel.setIsSyncFinder(isSyncFinder);
            cqParametricModel.setReprintable(reprintable);
            cqParametricModel.setRichTextItemBos(richTextItemBosBeen);
            cqParametricModel.setTagList(taglist);
            cqParametricModel.setThemeId(themeId);
            cqParametricModel.setTitle(edtTitle.getText().toString());
            cqParametricModel.setType("0");
            cqParametricModel.setVideoType(edtLeixing.getText().toString());
            Upload(cqParametricModel);
        } else {
            Reply reply = new Reply();
            reply.setParentId(de.getId() + "");
            reply.setIsOriginal(isOriginal);
            reply.setReprintable(reprintable);
            reply.setTitle(edtTitle.getText().toString());
            reply.setType("0");
            reply.setTagList(taglist);
            reply.setRichTextItemBos(richTextItemBosBeen);
            reply.setVideoType(edtLeixing.getText().toString());
            getReply(reply);
        }
    }

    /**
     * Posts the model as JSON to the addContent endpoint. Both callbacks close the progress
     * dialog; success finishes the host activity, otherwise the server's message is shown.
     */
    public void Upload(CqParametricModel cqParametricModel) {
        MyPostBuiler.getPostStringBuilder( getContext(), "https://api.app-server.example/api_v103/circles/addContent")
                .content(MCApplication.gson.toJson(cqParametricModel))
                .build()
                .execute(new GenericsCallback<ResultBaseData>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dissmiss();
                    }

                    @Override
                    public void onResponse(ResultBaseData response, int id) {
                        dissmiss();
                        if (response.isSuccess()) {
                            getActivity().finish();
                        } else {
                            ToastUtils.showShort(response.getMessage());
                        }
                    }
                });

    }

    /**
     * Same flow as Upload, but posts the Reply to the addAnswer endpoint and also logs network
     * errors.
     */
    public void getReply(Reply reply) {
        MyPostBuiler.getPostStringBuilder( getContext(), "https://api.app-server.example/api_v103/circles/addAnswer")
                .content(MCApplication.gson.toJson(reply))
                .build()
                .execute(new GenericsCallback<ResultBaseData>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dissmiss();
                        Log.e(TAG, "onError: "+e );
                    }

                    @Override
                    public void onResponse(ResultBaseData response, int id) {
                        dissmiss();
                        if (response.isSuccess()) {
                            getActivity().finish();
                        } else {
                            ToastUtils.showShort(response.getMessage());
                        }
                    }
                });

    }

}
