/*
 * Renders each entry of an episode list as a row and marks the row whose video equals the one set
 * as current, showing whether each episode can be watched without paying. The caller passes in the
 * list and one of two player activities. It may then call setmCurrentVideo, setOnItemClickLitener
 * and setOnPlayNextListener, which only take effect on the next bind, so setData or
 * changeItemState (both rebind every row) must follow them for the rows to change. During binding,
 * each row's video id is resolved through the VideoManager singleton, and any row whose video
 * equals the current one reports its position through OnPlayNextListener.
 */
package com.brilatec.ui.adapter.updateadapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

import java.util.List;

public class GatherALlListAdater extends RecyclerView.Adapter<GatherALlListAdater.ViewHolder> {

    public static final int TYPE_HEADER = 1001;
    public static final int TYPE_NORMAL = 1002;
    private YoumiMediaPlayerActivity mActivity;
    private OnItemClickLitener mOnItemClickLitener;
    private boolean isplayComplete;
    private List<DMediaPlayerBean.MediaPlayerBean.GatherBean.GatherListbean> gatherlist;
    private DMediaPlayerBean.MediaPlayerBean.Albumdescbean albumdesc;
    /**
     * Null until setmCurrentVideo is called; while it is null, onBindViewHolder leaves the two
     * status views as the layout or the row's previous bind left them.
     */
    private VideoModel mCurrentVideo = null;
    private int gatherposition;
    /**
     * Optional and called from inside onBindViewHolder, so it fires every time the playing row is
     * bound, including when it scrolls back into view or after a full refresh, not just once.
     */
    private OnPlayNextListener onPlayNextListener;
    private int clickPos = 0;
    private NewYoumiMediaPlayerActivity nmActivity;

    /**
     * Leaves mActivity null, so onCreateViewHolder inflates rows from nmActivity instead; the
     * other constructor does the reverse.
     */
    public GatherALlListAdater(NewYoumiMediaPlayerActivity newYoumiMediaPlayerActivity, List<DMediaPlayerBean.MediaPlayerBean.GatherBean.GatherListbean> gatherlist, DMediaPlayerBean.MediaPlayerBean.Albumdescbean albumdesc, int gatherposition) {
        this.nmActivity=newYoumiMediaPlayerActivity;
        this.gatherlist = gatherlist;
        this.albumdesc = albumdesc;
        this.gatherposition = gatherposition;
    }

    public GatherALlListAdater(YoumiMediaPlayerActivity youmiMediaPlayerActivity, List<DMediaPlayerBean.MediaPlayerBean.GatherBean.GatherListbean> gatherlist, DMediaPlayerBean.MediaPlayerBean.Albumdescbean albumdesc, int gatherposition) {
        this.mActivity = youmiMediaPlayerActivity;
        this.gatherlist = gatherlist;
        this.albumdesc = albumdesc;
        this.gatherposition = gatherposition;
    }

    /**
     * Stores the given list itself, not a copy, and rebinds every row; the list must not be null
     * because getItemCount calls size() on it.
     */
    public void setData(List<DMediaPlayerBean.MediaPlayerBean.GatherBean.GatherListbean> gatherlist) {
        this.gatherlist = gatherlist;
        notifyDataSetChanged();
    }

    /**
     * Stores the position in clickPos and forces every visible row to rebind, which also reruns
     * the current-video styling in onBindViewHolder.
     */
    public void changeItemState(int position) {

        clickPos = position;
        notifyDataSetChanged();
    }

    /**
     * Only records the flag; no row is refreshed by this call.
     */
    public void setPlayComplete(boolean isplayComplete) {

        this.isplayComplete = isplayComplete;
    }

    public OnPlayNextListener getOnPlayNextListener() {
        return onPlayNextListener;
    }

    public void setOnPlayNextListener(OnPlayNextListener onPlayNextListener) {
        this.onPlayNextListener = onPlayNextListener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }


    /**
     * Receives the adapter position of the row bound to the current video, so the host learns
     * where the playing episode sits in this list.
     */
    public interface OnPlayNextListener {
        void setPlayNextPos(int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public void setmCurrentVideo(VideoModel mCurrentVideo) {
        this.mCurrentVideo = mCurrentVideo;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one of the two activities is set, depending on the constructor used
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mActivity != null ? mActivity : nmActivity).inflate(R.layout.gather_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
            // Each view is set in both directions because holders are recycled; without the else
            // branches a reused row would keep the trial tag, footer or subtitle of the episode it
            // showed before.
            DMediaPlayerBean.MediaPlayerBean.GatherBean.GatherListbean gatherListbean;
            gatherListbean = gatherlist.get(position);
            if(gatherListbean.istry()==true){
                holder.tv_try_tag.setVisibility(View.VISIBLE);
            }else{
                holder.tv_try_tag.setVisibility(View.GONE);
            }
            holder.tv_title.setText(gatherListbean.getDetailtitle());
            holder.tv_time.setText(gatherListbean.getMinutenum());
            // The footer area appears only under the final row: with five episodes, position 4
            // equals size() - 1 and shows rl_bottom, while positions 0 to 3 hide it.
            if (position == (gatherlist.size() - 1)) {
                holder.rl_bottom.setVisibility(View.VISIBLE);
            }else{
                holder.rl_bottom.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(gatherListbean.getSubtitle())){
                holder.tv_subtitle.setVisibility(View.VISIBLE);
                holder.tv_subtitle.setText(gatherListbean.getSubtitle());
            }else{
                holder.tv_subtitle.setVisibility(View.GONE);
            }

        // The numeric or string vid becomes a string by concatenation before the lookup; the
        // status code below calls isTry and isBuy on the result, so the manager has to hold a
        // model for every id in the list.
        VideoModel videoModel = VideoManager.getInstance().getVideoById("" + gatherListbean.getVid());
        // With no current video set, both status views stay untouched, keeping the layout defaults
        // or whatever the row's previous bind set.
        if (mCurrentVideo != null) {
            // The playing row shows the ongoing marker, unless its video is neither a trial nor
            // bought; then the gray pay button replaces it, e.g. isTry false and isBuy false shows
            // tv_gotowatch with gray_button_boder3 and hides tv_ongoing.
            if (mCurrentVideo.equals(videoModel)) {
                if (onPlayNextListener != null) {
                    onPlayNextListener.setPlayNextPos(position);
                }
                holder.tv_ongoing.setVisibility(View.VISIBLE);
                holder.tv_gotowatch.setVisibility(View.GONE);
                if (videoModel.isTry()==false && videoModel.isBuy()==false) {
                    holder.tv_gotowatch.setVisibility(View.VISIBLE);
                    holder.tv_ongoing.setVisibility(View.GONE);
                    holder.tv_gotowatch.setBackgroundResource(R.drawable.gray_button_boder3);
                    holder.tv_gotowatch.setTextColor(Color.parseColor("#adadad"));
                    holder.tv_gotowatch.setText("付费观看");
                }else{
                    holder.tv_gotowatch.setBackgroundResource(R.drawable.orange_button_boder_1);
                    holder.tv_gotowatch.setTextColor(Color.parseColor("#ff864b"));
                    holder.tv_gotowatch.setText("观看本集");
                    holder.tv_ongoing.setVisibility(View.VISIBLE);
                    holder.tv_gotowatch.setVisibility(View.GONE);
                }
            } else {
                // Non-playing rows always show the watch button, first styled orange; the check
                // below keeps that style for trial or bought videos and switches to the gray pay
                // style otherwise.
                holder.tv_ongoing.setVisibility(View.GONE);
                holder.tv_gotowatch.setVisibility(View.VISIBLE);
                holder.tv_gotowatch.setTextColor(Color.parseColor("#ff864b"));
                holder.tv_gotowatch.setText("观看本集");
                holder.tv_gotowatch.setBackgroundResource(R.drawable.orange_button_boder_1);
                // Example: isTry false, isBuy true keeps the orange look set just above; isTry
                // false, isBuy false gives gray_button_boder3 with text colour #adadad.
                if(videoModel.isTry()==true || videoModel.isBuy()==true){
                    holder.tv_gotowatch.setBackgroundResource(R.drawable.orange_button_boder_1);
                    holder.tv_gotowatch.setTextColor(Color.parseColor("#ff864b"));
                    holder.tv_gotowatch.setText("观看本集");
                }else {
                    holder.tv_gotowatch.setVisibility(View.VISIBLE);
                    holder.tv_ongoing.setVisibility(View.GONE);
                    holder.tv_gotowatch.setBackgroundResource(R.drawable.gray_button_boder3);
                    holder.tv_gotowatch.setTextColor(Color.parseColor("#adadad"));
                    holder.tv_gotowatch.setText("付费观看");
                }
            }
        }

// The click handler is attached only if a listener was registered before this bind. The index it
// reports comes from getLayoutPosition at click time, so it matches where the row is shown even if
// rows moved after binding.
if (mOnItemClickLitener != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });

        }

    }

    @Override
    public int getItemCount() {

        return gatherlist.size();
    }


    /**
     * Looks up each child view once per inflated row, so rebinding a recycled row needs no further
     * findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView tv_try_tag;
        public View line;
        public TextView tv_title;
        public TextView tv_time;
        public TextView tv_ongoing;
        public TextView tv_gotowatch;
        private RelativeLayout rl_bottom;
        private TextView tv_subtitle;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_try_tag = (ImageView) itemView.findViewById(R.id.tv_try_tag);
            line = (View) itemView.findViewById(R.id.line);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time= (TextView) itemView.findViewById(R.id.tv_time);
            tv_ongoing = (TextView) itemView.findViewById(R.id.tv_ongoing);
            tv_gotowatch = (TextView) itemView.findViewById(R.id.tv_gotowatch);
            rl_bottom= (RelativeLayout) itemView.findViewById(R.id.rl_bottom);
            tv_subtitle= (TextView) itemView.findViewById(R.id.tv_subtitle);
        }
    }

}
