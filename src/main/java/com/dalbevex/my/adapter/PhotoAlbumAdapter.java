/*
 * Binds a list of album photos into cells that each show an image and an add button. Tapping a
 * cell's button first stores that cell's image view in imageView. It then calls the registered
 * OnItemClickListener with the position and holder, so the listener can get the tapped view
 * through getImageView() and load a chosen photo into it.
 */
package com.dalbevex.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbevex.common.entity.userInfo.PhotosList;
import com.dalbevex.common.utils.ImageLoaderManager;
import com.dalbevex.my.R;

import java.util.List;

public class PhotoAlbumAdapter extends RecyclerView.Adapter<PhotoAlbumAdapter.ViewHolder> {
    /**
     * Exposed through getmPhotoList so the owner can read the entries that were bound.
     */
    private List<PhotosList> mPhotoList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The image view of the most recently tapped cell; null until the first tap.
     */
    private ImageView imageView;
    private Context context;

    public List<PhotosList> getmPhotoList() {
        return mPhotoList;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public interface OnItemClickListener {
        /**
         * Receives the position captured at bind time and the holder whose button was tapped.
         */
        void onClick(int position, ViewHolder viewHolder);
    }

    public PhotoAlbumAdapter(Context context,List<PhotosList> mPhotoList) {
        this.mPhotoList = mPhotoList;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vp_img_cwxc_layout, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null URL skips loading, leaving the cell's image as the layout or an earlier bind left
        // it.
        if (mPhotoList.get(position).getUrl() != null) {
            ImageLoaderManager.loadRoundImage(context, mPhotoList.get(position).getUrl(), holder.img_view, 10);
        }
        // The listener is set on add_img only, not on the whole cell.
        holder.add_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assigned before the callback so getImageView() already returns this cell's view
                // inside onClick.
                imageView = holder.img_view;
                // setOnItemClickListener must have run before any tap, or this call throws
                // NullPointerException.
                mOnItemClickListener.onClick(position, holder);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mPhotoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_view;
        private ImageView add_img;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Both views are looked up once per holder, and every later bind reuses them.
            img_view = itemView.findViewById(R.id.img_view);
            add_img = itemView.findViewById(R.id.add_img);
        }
    }
}
