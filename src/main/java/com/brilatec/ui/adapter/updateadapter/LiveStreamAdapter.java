/*
 * Shows a list of live-stream records as a RecyclerView, with one extra bottom row after the last
 * record. getItemViewType reads each record's type string and maps it to one of seven integer
 * codes. onCreateViewHolder maps each code back to a custom view, and onBindViewHolder passes the
 * record, its position and source_type to that view's loadData. setData must run before the
 * RecyclerView asks for rows, because record stays null until then and getItemCount reads its
 * size.
 */
package com.brilatec.ui.adapter.updateadapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.brilatec.live.View.DefaultView;
import com.brilatec.live.View.LiveBannerView;
import com.brilatec.live.View.LiveBottomView;
import com.brilatec.live.View.LiveNotStart;
import com.brilatec.live.View.LiveOngoing;
import com.brilatec.live.View.LivePlayBack;
import com.brilatec.live.View.LiveQuintessence;
import com.brilatec.ui.beans.updatebeans.LiveStreamBean;

import java.util.List;

/**
 * Each row's view is built in code with the activity rather than inflated from XML, so every view
 * class needs a constructor that takes the activity.
 */
public class LiveStreamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private FragmentActivity activity;
    private List<LiveStreamBean.RBean.RecordBean> record;
    /**
     * These seven view-type codes must stay distinct, because onCreateViewHolder and
     * onBindViewHolder compare them to choose the holder class and the cast.
     */
    private int live_header = 1;
    private int live_nostart = 2;
    private int live_ongoing = 3;
    private int live_playback = 4;
    private int live_quintessence = 5;
    private int live_bottom = 6;
    private int live_default = 7;
    /**
     * source_type is not read here; it is passed unchanged to loadData for banner, not-started,
     * ongoing, playback and quintessence rows.
     */
    private int source_type;

    public LiveStreamAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * The adapter keeps this list itself and refreshes every row, so the given list must not be
     * null.
     */
    public void setData(List<LiveStreamBean.RBean.RecordBean> record, int source_type) {
        this.record = record;
        this.source_type = source_type;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The chain is checked in order, and any code not matched falls through to the bottom
        // view. That includes live_bottom (6).
        return viewType == live_header ? new LiveBannerViewHolder(new LiveBannerView(activity)) :
                viewType == live_nostart ? new LiveNoStartViewHolder(new LiveNotStart(activity)) :
                        viewType == live_ongoing ? new OngoingViewHolder(new LiveOngoing(activity)) :
                                viewType == live_playback ? new PlayBackViewHolder(new LivePlayBack(activity)) :
                                        viewType == live_quintessence ? new QuintViewHolder(new LiveQuintessence(activity)) :
                                                viewType == live_default ? new DefaultViewHolder(new DefaultView(activity)) :
                                                        new BottomViewHolder(new LiveBottomView(activity));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position equal to record.size() is the extra bottom row, which has no record, so
        // record.get is skipped there and the bottom view gets no data.
        if (position == record.size()) {
            BottomViewHolder holder1 = (BottomViewHolder) holder;
        } else {
            LiveStreamBean.RBean.RecordBean recordBean = record.get(position);
            // Each cast is valid because getItemViewType returns the same code here as it did when
            // onCreateViewHolder built this holder for the position.
            if (getItemViewType(position) == live_header) {
                LiveBannerViewHolder viewHolder = (LiveBannerViewHolder) holder;
                viewHolder.liveBannerView.loadData(recordBean, position, source_type);
            } else if (getItemViewType(position) == live_nostart) {
                LiveNoStartViewHolder viewHolder = (LiveNoStartViewHolder) holder;
                viewHolder.noStartView.loadData(recordBean, position, source_type);
            } else if (getItemViewType(position) == live_ongoing) {
                OngoingViewHolder viewHolder = (OngoingViewHolder) holder;
                viewHolder.ongoing.loadData(recordBean, position, source_type);
            } else if (getItemViewType(position) == live_playback) {
                PlayBackViewHolder viewHolder = (PlayBackViewHolder) holder;
                viewHolder.playBack.loadData(recordBean, position, source_type);
            } else if (getItemViewType(position) == live_quintessence) {
                QuintViewHolder viewHolder = (QuintViewHolder) holder;
                viewHolder.quintessence.loadData(recordBean, position, source_type);
            } else {
                DefaultViewHolder holder1 = (DefaultViewHolder) holder;
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the bottom view, so an empty list still shows one row.
        return record.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with three records, positions 0 to 2 map by their type string and position
        // 3 returns live_bottom.
        if (position == record.size()) {
            return live_bottom;
        } else {
            LiveStreamBean.RBean.RecordBean recordBean = record.get(position);
            // "live" maps to the not-started view, "living" to the ongoing view, "lived" to
            // playback and "cream" to quintessence. A null or unlisted type gets live_default,
            // because "banner".equals(null) and the other comparisons are false.
            return "banner".equals(recordBean.getType()) ? live_header :
                    "live".equals(recordBean.getType()) ? live_nostart :
                            "living".equals(recordBean.getType()) ? live_ongoing :
                                    "lived".equals(recordBean.getType()) ? live_playback :
                                            "cream".equals(recordBean.getType()) ? live_quintessence :
                                                    live_default;
        }
    }

    /**
     * Each holder keeps a typed reference to its custom view, so binding can call loadData without
     * casting itemView again.
     */
    private class BottomViewHolder extends RecyclerView.ViewHolder {
        private LiveBottomView bottomView;

        public BottomViewHolder(LiveBottomView view) {
            super(view);
            this.bottomView = view;
        }
    }

    private class QuintViewHolder extends RecyclerView.ViewHolder {
        private LiveQuintessence quintessence;

        public QuintViewHolder(LiveQuintessence itemView) {
            super(itemView);
            quintessence = itemView;
        }
    }

    private class PlayBackViewHolder extends RecyclerView.ViewHolder {
        private LivePlayBack playBack;

        public PlayBackViewHolder(LivePlayBack view) {
            super(view);
            this.playBack = view;
        }
    }

    private class OngoingViewHolder extends RecyclerView.ViewHolder {
        private LiveOngoing ongoing;

        public OngoingViewHolder(LiveOngoing view) {
            super(view);
            this.ongoing = view;
        }
    }

    private class LiveNoStartViewHolder extends RecyclerView.ViewHolder {
        private LiveNotStart noStartView;

        public LiveNoStartViewHolder(LiveNotStart view) {
            super(view);
            this.noStartView = view;
        }
    }

    private class LiveBannerViewHolder extends RecyclerView.ViewHolder {
        private LiveBannerView liveBannerView;

        public LiveBannerViewHolder(LiveBannerView view) {
            super(view);
            this.liveBannerView = view;
        }
    }

    private class DefaultViewHolder extends RecyclerView.ViewHolder {
        private DefaultView defaultView;

        public DefaultViewHolder(DefaultView itemView) {
            super(itemView);
            this.defaultView = itemView;
        }
    }
}
