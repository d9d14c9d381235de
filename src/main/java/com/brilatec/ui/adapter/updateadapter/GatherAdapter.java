/*
 * Shows the episodes of one media bean as rows and reads the list through
 * getGather().getGatherlist() on each count, bind and selection, so changes to that list appear
 * after a refresh. Rows whose video equals the one passed to setmCurrentVideo get the playing
 * marker and report their position through OnPlayNextListener. selectCourseAt works apart from
 * binding: it resolves an index to a VideoModel through the VideoManager singleton and rebuilds
 * the public playList with one VideoModel per episode, in list order.
 */
package com.brilatec.ui.adapter.updateadapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilatec.ui.R;
import com.brilatec.ui.activity.NewYoumiMediaPlayerActivity;
import com.brilatec.ui.activity.YoumiMediaPlayerActivity;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerBean;
import com.brilatec.ui.managers.VideoManager;
import com.brilatec.ui.model.VideoModel;

import java.util.ArrayList;

public class GatherAdapter extends RecyclerView.Adapter<GatherAdapter.ViewHolder> {
    private Activity mActivity;
    private OnItemClickLitener mOnItemClickLitener;
    private DMediaPlayerBean.MediaPlayerBean mediaPlayerBean;
    /**
     * Null until selectCourseAt runs; each call replaces it with a new list instead of appending
     * to the old one.
     */
    public ArrayList<VideoModel> playList = null;
    private VideoModel updateVideo = null;
    /**
     * While null, onBindViewHolder leaves the playing marker, play text and play icon as the
     * layout or the row's previous bind left them.
     */
    private VideoModel mCurrentVideo = null;
    private OnPlayNextListener onPlayNextListener;

    /**
     * Keeps the bean itself, so getItemCount and onBindViewHolder see later changes to its episode
     * list once the adapter is notified.
     */
    public GatherAdapter(NewYoumiMediaPlayerActivity newYoumiMediaPlayerActivity, DMediaPlayerBean.MediaPlayerBean result) {
        this.mActivity = newYoumiMediaPlayerActivity;
        this.mediaPlayerBean = result;
    }
    public GatherAdapter(YoumiMediaPlayerActivity youmiMediaPlayerActivity, DMediaPlayerBean.MediaPlayerBean result) {
        this.mActivity = youmiMediaPlayerActivity;
        this.mediaPlayerBean = result;
    }

    public void setmCurrentVideo(VideoModel mCurrentVideo) {
        this.mCurrentVideo = mCurrentVideo;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public OnPlayNextListener getOnPlayNextListener() {
        return onPlayNextListener;
    }

    public void setOnPlayNextListener(OnPlayNextListener onPlayNextListener) {
        this.onPlayNextListener = onPlayNextListener;
    }

    public interface OnPlayNextListener {
        void setPlayNextPos(int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.gatherdesc_item_new, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The listener gets getLayoutPosition at click time, while currentPosition stores the
        // position captured at bind time; the two differ if rows move without a rebind.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    holder.currentPosition = position;
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
        }

        DMediaPlayerBean.MediaPlayerBean.GatherBean.GatherListbean gatherListbean = mediaPlayerBean.getGather().getGatherlist().get(position);
        // TextUtils.isEmpty treats both null and "" as empty, so either hides the title view.
        if (!TextUtils.isEmpty(gatherListbean.getDetailtitle())) {
            holder.tv_title.setText(gatherListbean.getDetailtitle());
            holder.tv_title.setVisibility(View.VISIBLE);
        }else{
            holder.tv_title.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(gatherListbean.getTitle())){
            holder.tv_subtitle.setVisibility(View.GONE);
        }else{
            holder.tv_subtitle.setVisibility(View.GONE);
        }
        // Set in both directions because holders are recycled; otherwise a reused row could keep a
        // trial tag from another episode.
        if (gatherListbean.istry()==false) {
            holder.tv_try_tag.setVisibility(View.GONE);
        } else {
            holder.tv_try_tag.setVisibility(View.VISIBLE);
        }
        holder.tv_time.setText(gatherListbean.getMinutenum());
        // The vid is turned into a string by concatenation, the same key form selectCourseAt uses
        // to build playList.
        VideoModel videoModel = VideoManager.getInstance().getVideoById("" + gatherListbean.getVid());
        if (mCurrentVideo != null) {
            // The playing row gets the marker, highlight colour and play drawable, and its
            // position goes to the listener on every bind of that row; all other rows get the
            // plain text, gray colour and pause drawable.
            if (mCurrentVideo.equals(videoModel)) {
                holder.iv_onplaying.setVisibility(View.VISIBLE);
                holder.tv_play.setText("正在播放");
                holder.tv_play.setTextColor(ContextCompat.getColor(mActivity, R.color.font_color_28));
                holder.iv_play.setImageResource(R.drawable.video_item_play_bg);
                if (onPlayNextListener != null) {
                    onPlayNextListener.setPlayNextPos(position);
                }
            } else {
                holder.iv_onplaying.setVisibility(View.GONE);
                holder.tv_play.setText("播放");
                holder.tv_play.setTextColor(ContextCompat.getColor(mActivity, R.color.font_color_999999));
                holder.iv_play.setImageResource(R.drawable.video_item_pause_bg);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mediaPlayerBean.getGather().getGatherlist().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_rootview;
        private TextView tv_title;
        private ImageView tv_try_tag;
        private TextView tv_time;
        private TextView tv_play;
        private TextView tv_subtitle;
        private ImageView iv_play;
        private int currentPosition;
        private ImageView iv_onplaying;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_onplaying= (ImageView) itemView.findViewById(R.id.iv_onplaying);
            rl_rootview = (RelativeLayout) itemView.findViewById(R.id.rl_rootview);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_subtitle= (TextView) itemView.findViewById(R.id.tv_subtitle);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_play = (TextView) itemView.findViewById(R.id.tv_play);
            tv_try_tag = (ImageView) itemView.findViewById(R.id.tv_try_tag);
            iv_play = (ImageView) itemView.findViewById(R.id.iv_play);
        }
    }

    /**
     * Returns the chosen VideoModel paired with the local tryVideo flag, which is false on return.
     * Example with three episodes: index 1 picks the second episode's vid, while index 5 or -1
     * falls back to the first.
     */
    public Pair<VideoModel, Boolean> selectCourseAt(int index, boolean showDialog) {
        String vid = null;
        boolean tryVideo=false;

        playList = new ArrayList<>();
        // Out-of-range indexes fall back to the first entry
        if (!mediaPlayerBean.getGather().getGatherlist().isEmpty()) {
            if (index >= 0 && index < mediaPlayerBean.getGather().getGatherlist().size()) {
                vid = mediaPlayerBean.getGather().getGatherlist().get(index).getVid();
            } else {
                vid = mediaPlayerBean.getGather().getGatherlist().get(0).getVid();
            }
        }
        // One lookup per episode in list order, so playList indexes line up with adapter
        // positions; each entry is whatever the manager returns for that id.
        for (DMediaPlayerBean.MediaPlayerBean.GatherBean.GatherListbean db : mediaPlayerBean.getGather().getGatherlist()) {
            VideoModel dm = VideoManager.getInstance().getVideoById("" + db.getVid());
            playList.add(dm);
        }
        // With an empty episode list vid stays null, and String.valueOf turns it into the text
        // "null" for the lookup; the result is also kept in updateVideo.
        updateVideo = VideoManager.getInstance().getVideoById(String.valueOf(vid));

        return new Pair<>(updateVideo, tryVideo);
    }
}
