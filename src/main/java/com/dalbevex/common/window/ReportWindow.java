/*
 * Shows a popup at the bottom with cancel and confirm actions. Confirming posts the content id as
 * JSON to the report endpoint and shows the server's message as a toast. On a failed request or an
 * unsuccessful response the popup stays open; it closes only on success.
 */
package com.dalbevex.common.window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.ToastUtils;
import com.dalbevex.common.MCApplication;
import com.dalbevex.common.R;
import com.dalbevex.common.entity.ResultBaseData;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.http.Url;
import com.dalbevex.common.utils.ConvertUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 举报弹窗：确认后把内容 id 发给举报接口
 */
public class ReportWindow {

    /**
     * The popup most recently created by setWindow. The request callback dismisses whatever this
     * field refers to when the response arrives.
     */
    private PopupWindow popWnd;

    public void setWindow(View view, Context context, String id) {
        View wdView = LayoutInflater.from(context).inflate(R.layout.report_window_layout, null);
        // Being focusable, together with the background drawable set next, lets a tap outside or
        // the back key dismiss the popup.
        popWnd = new PopupWindow(wdView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWnd.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        wdView.findViewById(R.id.tv_report_cancel).setOnClickListener(v -> popWnd.dismiss());
        // Each tap on confirm starts its own request.
        wdView.findViewById(R.id.tv_report_confirm).setOnClickListener(v -> report(context, id));
        popWnd.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private void report(Context context, String id) {
        Map<String, String> map = new HashMap<>();
        // The body is {"id": id}, serialized with the application's shared Gson instance.
        map.put("id", id);
        MyPostBuiler.getPostStringBuilder(context, Url.addAccusation).content(MCApplication.gson.toJson(map)).build()
                .execute(new GenericsCallback<ResultBaseData>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Network or parse errors only show a toast and leave the popup open.
                        ToastUtils.showShort("举报失败");
                    }

                    @Override
                    public void onResponse(ResultBaseData response, int i) {
                        ToastUtils.showShort(new ConvertUtil<ResultBaseData>().covert(response));
                        if (response.isSuccess()) {
                            popWnd.dismiss();
                        }
                    }
                });
    }
}
