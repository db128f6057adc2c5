/*
 * Lists point tasks, each with its name, its score, and either a done mark or a go button, chosen
 * by the entity's done flag. Tapping the button branches on the task code: the daily sign-in code
 * posts a sign-in request with the token stored under the "token" preference, and any other code
 * finishes the hosting activity. When the response reports success, the entity is marked done and
 * only its row is rebound, which swaps the button for the done mark.
 */
package com.dalbevex.home.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalbevex.common.entity.BaseEntly;
import com.dalbevex.common.http.GenericsCallback;
import com.dalbevex.common.http.JsonGenericsSerializator;
import com.dalbevex.common.http.MyPostBuiler;
import com.dalbevex.common.utils.SharedPreferencesUtils;
import com.dalbevex.home.R;
import com.dalbevex.home.entity.signingpetHouse.newTask.NewTaskEntity;

import java.util.List;

import okhttp3.Call;

public class NewTaskAdatper extends BaseQuickAdapter<NewTaskEntity, BaseViewHolder> {
    private Activity activity;
    /**
     * img and tvDong are overwritten on every bind, so they hold the views of whichever row was
     * bound last; convert only reads them within the same call.
     */
    private ImageView img;
    private TextView tvDong;

    public NewTaskAdatper(int layoutResId, @Nullable List<NewTaskEntity> data, Activity activity) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final NewTaskEntity newTaskEntity) {
        baseViewHolder.setText(R.id.tv_task_name, newTaskEntity.getName());
        // The same view as tvDong below, fetched through itemView; this local is final so the
        // click listener can capture it.
        final TextView tv = (TextView) baseViewHolder.itemView.findViewById(R.id.tv_qu_wancheng);
        // Concatenating with an empty string turns the score into text before it is set.
        baseViewHolder.setText(R.id.tv_jifen, newTaskEntity.getScore() + "");

        img = baseViewHolder.getView(R.id.img_wancheng);
        tvDong = baseViewHolder.getView(R.id.tv_qu_wancheng);
        // Both views are set in each branch so a recycled row never shows both the done mark and
        // the button.
        if (newTaskEntity.isDone()) {
            img.setVisibility(View.VISIBLE);
            tvDong.setVisibility(View.GONE);
        } else {
            img.setVisibility(View.GONE);
            tvDong.setVisibility(View.VISIBLE);
        }

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = newTaskEntity.getCode();
                // Only the daily sign-in code is handled in place; every other code finishes the
                // activity passed to the constructor.
                switch (code) {
                    case "task_daily_sign_in":
                        Signin(newTaskEntity);
                        break;
                    default:
                        activity.finish();
                        break;
                }


            }
        });

    }

    /**
     * Posts the sign-in request for the given task; the result arrives in the callback, so the row
     * changes only after the server answers.
     */
    public void Signin(NewTaskEntity task) {
        MyPostBuiler.postBuilder("https://api.app.example/app_v103/points_task/signIn", SharedPreferencesUtils.getParam(getContext(), "token", "").toString())
                .build()
                .execute(new GenericsCallback<BaseEntly>(new JsonGenericsSerializator()) {
                    // A failed request changes nothing, so the row keeps its button and can be
                    // tapped again.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(BaseEntly response, int id) {
                        // The tapped row turns to done only when the server reports success.
                        if (response.isSuccess()) {
                            task.setDone(true);
                            // getItemPosition looks the entity up in the adapter's current list,
                            // so the right row is updated even if positions moved while the
                            // request was pending.
                            notifyItemChanged(getItemPosition(task));
                        }
                    }
                });
    }
}
