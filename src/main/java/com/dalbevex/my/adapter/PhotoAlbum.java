/*
 * A RecyclerView adapter whose item count comes from a list of strings and which inflates the
 * album cell layout for each position. onCreateViewHolder replaces the cell's layout params so
 * each cell is one third of the screen width while its height wraps content.
 */
package com.dalbevex.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbevex.my.R;

import java.util.List;

public class PhotoAlbum extends RecyclerView.Adapter<PhotoAlbum.ViewHolder> {
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;

        public ViewHolder(View view) {
            super(view);
        }
    }

    private Context mContext;
    private List<String> stringList;
    public PhotoAlbum(Context mContext, List<String> stringList) {
        this.mContext = mContext;
        this.stringList = stringList;
    }

    @NonNull

    @Override
    public PhotoAlbum.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.vp_img_cwxc_layout, viewGroup, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Integer division of the display width in pixels. For example, 1080px gives 360px, and
        // 1081px also gives 360px.
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels/3;
        //给要返回的view对象设置参数
        view.setLayoutParams(layoutParams);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoAlbum.ViewHolder viewHolder, int i) {

    }

    @Override
    public int getItemCount() {
        // The count follows the list passed to the constructor, so the owner must notify the
        // adapter after changing that list.
        return stringList.size();
    }

}
