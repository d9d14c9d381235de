/*
 * Shows one home-page section: a header title, a subtitle, a one-key-listen image, and a
 * RecyclerView of rows built from the inherited `data` record. Tapping a row, or the one-key
 * image, finds that row's id in the application's shared video playlist and starts playback at
 * that entry. Playback goes through the bound service, or through `Utils.bind` when no service
 * exists yet. One adapter field, `colorPosition`, marks the playing row. It is updated by
 * `loadData`, the `video_isplay` bus event, completion and stop broadcasts, and a service check
 * each time the view is attached. `onAttachedToWindow` registers the RxBus subscriber and the
 * broadcast receiver, and `onDetachedFromWindow` unregisters both, so the two must stay paired.
 */
package com.brilatec.ui.fragment.home.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velvatra.framework.util.NetworkManager;
import cn.velvatra.framework.util.ToastU;

import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.HomePageBean;
import com.brilatec.ui.main.BrilatecApplication;
import com.brilatec.ui.model.VideoModel;
import com.brilatec.ui.util.CacheUtil;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.util.Utils;
import com.brilatec.ui.view.FullyLinearLayoutManager;
import com.brilatec.ui.view.NoDoubleClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DailyListenView extends IHomeView {


    private TextView tv_title;
    private ImageView iv_onekeylisten;
    private TextView tv_counts;
    private RecyclerView rcy;
    /**
     * Created lazily on the first `loadData` call and null before it, so the broadcast, bus and
     * attach paths check for null before touching it; `processCurrentPlay` does not, and relies on
     * clicks only happening after `loadData`.
     */
    DailyListenAdapter adapter;

    //适配器选中位置
    private int colorPositon;

    public DailyListenView(Activity context) {
        super(context);
    }

    public DailyListenView(Activity context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 视频开始播放的响应
     *
     * @param event
     */
    @Subscribe(tags = {@Tag("video_isplay")}, thread = EventThread.MAIN_THREAD)
    public void videoisplaying(String event) {
        if (adapter != null) {
            adapter.setColorPosition(-1);
        }
    }

    @Override
    public void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.home_page_dailylisten, this);
        tv_title = ((TextView) findViewById(R.id.tv_title));
        iv_onekeylisten = ((ImageView) findViewById(R.id.iv_onekeylisten));
        tv_counts = ((TextView) findViewById(R.id.tv_counts));
        rcy = ((RecyclerView) findViewById(R.id.rcy));
        FullyLinearLayoutManager fullyLinearLayoutManager = new FullyLinearLayoutManager(mContext);
        rcy.setLayoutManager(fullyLinearLayoutManager);
        rcy.setFocusable(false);


        iv_onekeylisten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One-key listen always plays the section's first row, so the section needs at
                // least one list entry.
                processCurrentPlay(0);
                Map<String, String> map = new HashMap<>();
                // The analytics key is the section's stat title and the value a fixed label; row
                // clicks use the same event id with other labels.
                map.put(data.getStatitle(), "一键收听点击量");
                MobclickAgent.onEvent(mContext, "HomePage_exposure_first", map);
            }
        });

    }

    /**
     * 点击item 或者是一件收听的处理方法
     *
     * @param curPos
     */
    public void processCurrentPlay(final int curPos) {
        // A null shared playlist means it has not loaded yet, which shows a toast and starts
        // nothing; a failed network check does the same.
        List<VideoModel> mList = BrilatecApplication.getInstance().getVideoModelList();
        if (mList == null) {
            ToastU.showShort(mContext, "数据正在加载中");
        } else if (!NetworkManager.getInstance().checkNet(mContext)) {
            ToastU.showShort(mContext, "网络加载失败！");
        } else {
            //查找所点条目在播放列表中的位置
            HomePageBean.RBean.RecordBean.ListsBean listsBean = data.getLists().get(curPos);
            int playPos = -1;
            // Linear scan that stops at the first match and sets the section title as album title
            // on every model it visits up to and including the match. Example: playlist ids [a, b,
            // c] and row id b give playPos 1, and only a and b get the title; no match leaves -1
            // and nothing plays.
            for (int i = 0; i < mList.size(); i++) {
                VideoModel videoModel = mList.get(i);
                videoModel.setAlbumTitle(data.getTitle());
                if (videoModel.getVideoId().equals(listsBean.getId())) {
                    playPos = i;
                    break;
                }
            }
            if (mList != null && mList.size() > 0 && playPos != -1) {
                // Without a bound service, `Utils.bind` receives the whole list, the start model
                // and the same third argument 2 that `openVideoInList` gets below.
                if (BrilatecApplication.getInstance() == null || BrilatecApplication.getInstance().service == null) {
                    Utils.bind(mList, mList.get(playPos), 2);
                } else {
                    try {
                        // Before switching items, the service's current position is posted as a
                        // string on `upload_record`, so a subscriber can record the previous
                        // item's progress. A RemoteException returns early and skips the highlight
                        // and the float-UI event.
                        int currentPosition = BrilatecApplication.getInstance().service.getCurrentPosition();
                        RxBus.get().post("upload_record", currentPosition + "");
                        BrilatecApplication.getInstance().service.openVideoInList(mList, mList.get(playPos), 2);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                // Highlight uses the row index `curPos`, not the playlist index `playPos`.
                adapter.setColorPosition(curPos);
                RxBus.get().post("home_float_ui_show", mList.get(playPos));
            }
        }
    }


    @Override
    public void loadData(HomePageBean.RBean.RecordBean data, int position) {
        // The adapter and header views below read the inherited `data`, so the parent call runs
        // first.
        super.loadData(data, position);
        // On the first load the adapter is created, and the highlight is restored from the cached
        // `position` string; a non-empty value that is not an integer makes `parseInt` throw.
        // Later loads only refresh the rows.
        if (adapter == null) {
            adapter = new DailyListenAdapter();
            rcy.setAdapter(adapter);
            String initPosition = CacheUtil.getString(getContext(), "position");
            if (!initPosition.equals("")) {
                adapter.setColorPosition(Integer.parseInt(initPosition));
            }
        } else {
            adapter.notifyDataSetChanged();
        }


        // If the service reports valid playback, the row whose id matches the current video
        // replaces the restored highlight. There is no break, so the last matching row wins; with
        // no match, the earlier highlight stays.
        if (BrilatecApplication.getInstance().service != null) {
            try {
                if (BrilatecApplication.getInstance().service.isPlayValid()) {
                    VideoModel videoModel = BrilatecApplication.getInstance().service.getCurrentVideoModel();
                    for (int i = 0; i < data.getLists().size(); i++) {
                        HomePageBean.RBean.RecordBean.ListsBean listsBean = data.getLists().get(i);
                        if (videoModel.getVideoId().equals(listsBean.getId())) {
                            adapter.setColorPosition(i);
                        }
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }


        tv_title.setText(data.getTitle());
        tv_counts.setText(data.getSubtitle());
        // The placeholder drawable shows until Glide has loaded the section's sign image.
        Glide.with(mContext).load(data.getSign_image()).placeholder(R.drawable.home_onekeylisten).into(iv_onekeylisten);
    }

    /**
     * Maps a row's type code to an icon. The first group of codes shows the video icon and the
     * second group the audio icon; any other code hides the icon. For example, "13" shows the
     * audio icon and an unlisted code sets it to GONE.
     */
    protected void selectVideoTag(final ImageView tagView, String type) {
        switch (type) {
            case "2":
            case "17":
            case "18":
            case "23":
            case "12":
                tagView.setVisibility(View.VISIBLE);
                tagView.setImageResource(R.drawable.home_page_listvideo);
                break;
            case "13":
            case "14":
            case "15":
            case "16":
                tagView.setVisibility(View.VISIBLE);
                tagView.setImageResource(R.drawable.home_listen_audio);
                break;
            default:
                tagView.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * A new receiver is built on every attach; the field keeps it so detach can unregister the
     * same instance.
     */
    BroadcastReceiver myReceiver;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here limits `videoisplaying` to the window-attached period.
        RxBus.get().register(this);
        myReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                switch (action) {
                    // After a completion broadcast, the row matching the service's current video
                    // is highlighted and the handler returns. If no row matches, or the remote
                    // call fails, the highlight is cleared; if the playlist is null, nothing
                    // changes.
                    case "com.atguigu.mediaplay.OPEN_COMPLETION"://下一首完成后台
                        if (mContext != null && BrilatecApplication.getInstance().service != null) {
                            try {
                                List<VideoModel> mVMList = BrilatecApplication.getInstance().getVideoModelList();
                                if (mVMList != null) {
                                    VideoModel videoModel = BrilatecApplication.getInstance().service.getCurrentVideoModel();
                                    BrilatecApplication.getInstance().service.getCurrentPlayItem();
                                    List<HomePageBean.RBean.RecordBean.ListsBean> mDataList = data.getLists();
                                    for (int i = 0; i < mDataList.size(); i++) {
                                        HomePageBean.RBean.RecordBean.ListsBean dataBean = (HomePageBean.RBean.RecordBean.ListsBean) mDataList.get(i);
                                        if (dataBean.getId().equals(videoModel.getVideoId())) {
                                            if (adapter != null) {
                                                adapter.setColorPosition(i);
                                            }
                                            return;
                                        }

                                    }

                                    if (adapter != null) {
                                        adapter.setColorPosition(-1);
                                    }
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                                if (adapter != null) {
                                    adapter.setColorPosition(-1);
                                }
                            }
                        }
                        break;
                    // A stop broadcast always clears the highlight.
                    case "com.youmi.mediaplay.ON_STOP_ACTION"://stop 就是停止
                        if (adapter != null) {
                            adapter.setColorPosition(-1);
                        }
                        break;
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.atguigu.mediaplay.OPEN_COMPLETION");
        filter.addAction("com.youmi.mediaplay.ON_STOP_ACTION");
        // Registered on `mContext`, so `onDetachedFromWindow` has to unregister from that same
        // context.
        mContext.registerReceiver(myReceiver, filter);


        // Attach-time sync with the service. If the playlist is null the highlight is left alone;
        // if playback is not valid it is cleared.
        if (BrilatecApplication.getInstance().service != null) {//是否初始化当前的进度
            try {
                List<VideoModel> mVMList = BrilatecApplication.getInstance().getVideoModelList();
                if (mVMList == null) {
                    return;
                }
                boolean playValid = BrilatecApplication.getInstance().service.isPlayValid();
                if (!playValid) {
                    if (adapter != null) {
                        adapter.setColorPosition(-1);
                    }
                    return;//播放器是否存在 存在继续 否则返回
                }
                VideoModel videoModel = BrilatecApplication.getInstance().service.getCurrentVideoModel();//获取到当前的videoModel
                // Only the sign of this index is used, by the check below.
                int position = BrilatecApplication.getInstance().service.getCurrentPlayItem();
                data.getLists();
                //遍历播放列表查找当前播放的视频，且看service是否在播放
                for (VideoModel sVIdeoModel : mVMList) {
                    if (sVIdeoModel.getVideoId().equals(videoModel.getVideoId())) {
                        // The row whose id matches the current video is highlighted, and only when
                        // the service's play-item index is non-negative. A negative index breaks
                        // out of the loop to the clearing branch.
                        if (position >= 0) {
                            if (adapter != null) {
                                if (BrilatecApplication.getInstance().service.isPlayValid()) {
                                    int row = -1;
                                    List<HomePageBean.RBean.RecordBean.ListsBean> rows = data.getLists();
                                    for (int i = 0; i < rows.size(); i++) {
                                        if (rows.get(i).getId().equals(videoModel.getVideoId())) {
                                            row = i;
                                            break;
                                        }
                                    }
                                    adapter.setColorPosition(row);
                                }
                            }
                            return;
                        } else {
                            break;
                        }
                    }
                }
                //错误的情况下的处理方法
                if (adapter != null) {
                    adapter.setColorPosition(-1);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                if (adapter != null) {
                    adapter.setColorPosition(-1);
                }
            }
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in `onAttachedToWindow`; Android throws
        // IllegalArgumentException when unregistering a receiver that is not registered.
        mContext.unregisterReceiver(myReceiver);
        RxBus.get().unregister(this);

    }

    /**
     * Inner, non-static adapter that reads the outer `data` and `mContext` directly.
     * `colorPosition` holds the single highlighted row, and -1 means none.
     */
    class DailyListenAdapter extends RecyclerView.Adapter<DailyListenAdapter.ViewHolder> {
        private int colorPosition = -1;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so layout params from the item's root XML are not
            // resolved against the RecyclerView.
            return new ViewHolder(View.inflate(mContext, R.layout.home_page_dailylisten_item, null));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            final HomePageBean.RBean.RecordBean.ListsBean listsBean = data.getLists().get(position);

            //专题部分
            if (TextUtils.isEmpty(listsBean.getMoretitle())) {
                holder.rl_failedcase.setVisibility(View.GONE);
            } else {
                Log.e("Tag","iv_shangxin_logo:"+holder.iv_shangxin_logo);
                if (!TextUtils.isEmpty(listsBean.getMoreviplogo())){
                    Log.e("Tag","listsBean.getMoreviplogo():"+listsBean.getMoreviplogo());
                    holder.iv_shangxin_logo.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(listsBean.getMoreviplogo()).crossFade().into(holder.iv_shangxin_logo);
                }else{
                    holder.iv_shangxin_logo.setVisibility(View.GONE);
                }
                holder.rl_failedcase.setVisibility(View.VISIBLE);
                holder.tv_failedcase_title.setText(listsBean.getMoretitle());
                if (TextUtils.isEmpty(listsBean.getMoresubtitle())) {
                    holder.tv_failedcase_more.setVisibility(View.GONE);
                } else {
                    holder.tv_failedcase_more.setVisibility(View.VISIBLE);
                    holder.tv_failedcase_more.setText(listsBean.getMoresubtitle());
                }
            }

            String type = listsBean.getType();
            //音频视频的标记
            selectVideoTag(holder.iv_listenicon, type);
            holder.tv_title.setText(listsBean.getTitle());


            if (colorPosition == position) {
                holder.tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.textview_live_flow_playback_bg));
                //设置本地高亮
                holder.iv_listenicon.setImageResource(R.drawable.playing_voice);
                holder.tv_title.getPaint().setFakeBoldText(true);
            } else {
                holder.tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.font_color_333333));
                holder.tv_title.getPaint().setFakeBoldText(false);
            }
            // The click styles this holder as playing at once. A successful `processCurrentPlay`
            // then calls `setColorPosition`, which rebinds all rows; otherwise the local styling
            // stays until the next rebind.
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    holder.tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.textview_live_flow_playback_bg));
                    //设置本地高亮
                    holder.iv_listenicon.setImageResource(R.drawable.playing_voice);
                    holder.tv_title.getPaint().setFakeBoldText(true);
                    //播放
                    processCurrentPlay(position);
                    //友盟统计
                    Map<String, String> temp = new HashMap<String, String>();
                    temp.put(data.getStatitle(), "总点击量");
                    MobclickAgent.onEvent(mContext, "HomePage_exposure_first", temp);
                    temp.put(data.getStatitle(), listsBean.getTitle() + "点击量");
                    MobclickAgent.onEvent(mContext, "HomePage_exposure_first", temp);
                }
            });

            //点击专题
            holder.rl_failedcase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String moreid = listsBean.getMoreid();
                    String moretype = listsBean.getMoretype();
                    String url = listsBean.getMoredetailurl();
                    InstanceUI.jumpPage(mContext, moretype, moreid, "", url, false, false);

                    Map<String, String> temp = new HashMap<>();
                    temp.put(data.getStatitle(), listsBean.getMaintitle() + "点击量");
                    MobclickAgent.onEvent(mContext, "HomePage_exposure_first", temp);
                }
            });
            //点击更多专题
            holder.tv_failedcase_more.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    String moreid = listsBean.getMoreid();
                    String moretype = listsBean.getMoretype();
                    String url = listsBean.getMoredetailurl();
                    InstanceUI.jumpPage(mContext, moretype, moreid, "", url, false, false);

                    //友盟统计
                    Map<String, String> temp = new HashMap<>();
                    temp.put(data.getStatitle(), listsBean.getMoresubtitle() + "点击量");
                    MobclickAgent.onEvent(mContext, "HomePage_exposure_first", temp);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes straight from the section's list, so `data` has to be set before the
            // adapter is attached; `loadData` does that.
            return data.getLists().size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_title;
            private ImageView iv_listenicon;
            private RelativeLayout rl_failedcase;
            private TextView tv_failedcase_title;
            private TextView tv_failedcase_more;
            private ImageView iv_shangxin_logo;

            public ViewHolder(View itemView) {
                super(itemView);
                rl_failedcase = ((RelativeLayout) itemView.findViewById(R.id.rl_failedcase));
                tv_failedcase_title = ((TextView) itemView.findViewById(R.id.tv_failedcase_title));
                tv_failedcase_more = ((TextView) itemView.findViewById(R.id.tv_failedcase_more));
                tv_title = ((TextView) itemView.findViewById(R.id.tv_title));
                iv_listenicon = ((ImageView) itemView.findViewById(R.id.iv_listenicon));
                iv_shangxin_logo = ((ImageView) itemView.findViewById(R.id.iv_shangxin_logo));
            }
        }

        /**
         * Stores the row to highlight and rebinds every row; -1 clears it, and so does any value
         * outside 0 to count-1.
         */
        public void setColorPosition(int resId) {
            colorPosition = resId;
            this.notifyDataSetChanged();
        }
    }
}
