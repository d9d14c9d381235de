/*
 * Binds a caller-supplied list of VideoModel objects as rows with a cover image and title. On each
 * bind it highlights the row whose video equals the data source of the PlayerController
 * singleton's current item. The list is kept by reference, so the caller must notify the adapter
 * after changing it. Clicks are forwarded with the row's layout position.
 */
package com.brilatec.ui.adapter.updateadapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.NewYoumiMediaPlayerActivity;
import com.brilatec.ui.activity.YoumiMediaPlayerActivity;
import com.brilatec.ui.model.VideoModel;
import com.brilatec.video.control.PlayerController;

import java.util.ArrayList;

public class GatherPlayerAdapter extends RecyclerView.Adapter<GatherPlayerAdapter.ViewHolder> {
    private Activity mActivity;
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Set from the constructor without copying; getItemCount and onBindViewHolder read it
     * directly, so it must not be null.
     */
    public ArrayList<VideoModel> playList = null;
    private VideoModel updateVideo = null;

    public GatherPlayerAdapter(NewYoumiMediaPlayerActivity newYoumiMediaPlayerActivity, ArrayList<VideoModel>playList) {
        this.mActivity = newYoumiMediaPlayerActivity;
        this.playList = playList;
    }

    public GatherPlayerAdapter(YoumiMediaPlayerActivity youmiMediaPlayerActivity, ArrayList<VideoModel> result) {
        this.mActivity = youmiMediaPlayerActivity;
        this.playList = result;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_player_gather_, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Attached only when a listener was registered before this bind; getLayoutPosition is read
        // at click time so the index matches the row's current place.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
        }
        VideoModel videoModel = playList.get(position);
        // Highlight the entry that is currently playing
        if (videoModel.equals(PlayerController.getInstance().getCurrentPlayerItem().getDataSource())) {
            holder.tv_title.setTextColor(ContextCompat.getColor(mActivity, R.color.text_player_yellow));
            holder.iv_player_flag.setVisibility(View.VISIBLE);
        } else {
            holder.tv_title.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            holder.iv_player_flag.setVisibility(View.GONE);
        }
        // Glide shows the placeholder until the cover loads, and dontAnimate skips the transition,
        // so a recycled row swaps images directly.
        Glide.with(mActivity).load(videoModel.getImageURL()).placeholder(R.drawable.image_youmi_ft).dontAnimate().into(holder.iv_image);
        // Only a null title hides the view; an empty string still leaves it visible but blank,
        // with the colour chosen above.
        if (videoModel.getTitle() != null) {
            holder.tv_title.setText(videoModel.getTitle());
            holder.tv_title.setVisibility(View.VISIBLE);
        } else {
            holder.tv_title.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return playList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_image;
        private TextView tv_title;
        private ImageView iv_player_flag;
        public ViewHolder(View itemView) {
            super(itemView);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            iv_player_flag = (ImageView) itemView.findViewById(R.id.iv_current_player_flag);
        }
    }
}
