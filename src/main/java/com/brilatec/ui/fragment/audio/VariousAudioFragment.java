/*
 * Shows one audio album's detail screen: header image, title, author, description, buy button and
 * a list of episodes, with the episode now playing highlighted. onCreateView binds the views,
 * reads the detail URL from the activity intent and waits for the first layout to learn the header
 * height before attaching the scroll listener that fades the top bar. onResume fetches the detail
 * through getInfo and registers a broadcast receiver, which onPause unregisters. getInfo fills the
 * views and mList, which the inner adapter reads directly, then asks the application's playback
 * service which item is current. Tapping a bought or trial episode hands a playlist built from
 * every such episode to the service; other episodes open a payment prompt leading to goToBuy.
 * Sort, favourite and reload taps arrive through onViewClicked, and changeSaveButton mirrors
 * favourite changes onto the service's playlist models.
 */
package com.brilatec.ui.fragment.audio;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.util.ToastU;

import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.FragmentContainerActivity;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.beans.audio.AudioInfoBean;
import com.brilatec.ui.beans.updatebeans.StringBean;
import com.brilatec.ui.dialog.ShareDialog;
import com.brilatec.ui.fragment.pay.NewPayOrderDetailFragment;
import com.brilatec.ui.fragment.pay.PayTypeEvent;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.main.BrilatecApplication;
import com.brilatec.ui.managers.YoumiRoomUserManager;
import com.brilatec.ui.model.VideoModel;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.util.LoginUtil;
import com.brilatec.ui.util.Utils;
import com.brilatec.ui.view.NoDoubleClickListener;
import com.brilatec.ui.view.RatioImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The host activity must be a FragmentContainerActivity, since onCreateView casts getActivity() to
 * it.
 */
public class VariousAudioFragment extends BaseConstantFragment {
    /**
     * Intent extra key for the detail URL; getInfo appends "&orderby=..." to that value, so the
     * value is expected to carry a query part already.
     */
    public static final String DETAILURL = "detail_url";
    /**
     * Static, so every instance shares it: onResume sets it true and onPause sets it false, and it
     * reflects whichever instance ran last.
     */
    public static boolean isLive;
    @InjectView(R.id.riv_image)
    RatioImageView riv_image;
    @InjectView(R.id.rl_topbar)
    RelativeLayout rlTopbar;
    @InjectView(R.id.button_buy)
    Button buttonBuy;
    @InjectView(R.id.tv_introduce_title)
    TextView tvIntroduceTitle;
    @InjectView(R.id.tv_author)
    TextView tvAuthor;
    @InjectView(R.id.tv_video_brief_introduce)
    TextView tvVideoBriefIntroduce;
    @InjectView(R.id.tv_check_all)
    TextView tvCheckAll;
    @InjectView(R.id.rl_introduce)
    RelativeLayout rlIntroduce;
    @InjectView(R.id.tv_all_collection)
    TextView tvAllCollection;
    @InjectView(R.id.tv_catalog)
    TextView tvCatalog;
    @InjectView(R.id.iv_sort)
    ImageView ivSort;
    @InjectView(R.id.tv_sort)
    TextView tvSort;
    @InjectView(R.id.ll_sort)
    LinearLayout llSort;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.nestedscrollview)
    NestedScrollView nestedscrollview;
    @InjectView(R.id.rl_loading)
    RelativeLayout rlLoading;
    @InjectView(R.id.iv_net_error)
    ImageView ivNetError;
    @InjectView(R.id.rl_reload)
    RelativeLayout rlReload;
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.iv_share)
    ImageView ivShare;
    @InjectView(R.id.iv_shoucang)
    ImageView ivShoucang;
    @InjectView(R.id.lines)
    View lines;
    /**
     * The adapter reads this list by index; getInfo clears and refills this same list, so the
     * adapter never needs a new reference.
     */
    private
    List<AudioInfoBean.RBean.Gather.RecordBean> mList;
    /**
     * Created on the first successful getInfo result and null until then; the highlight code
     * before that point only calls it inside loops over mList, which is empty until then.
     */
    private VariousAudioListAdapter adapter;
    private String detailUrl;
    /**
     * Body of the last successful detail response; null until getInfo succeeds, which is why the
     * click handlers, goToBuy and the favourite calls test it first.
     */
    private AudioInfoBean.RBean audioInfoBeanR;
    /**
     * Sent as the orderby query value; starts at "desc" and the sort row toggles it with "asc".
     */
    private String orderBy = "desc";
    /**
     * Favourite state drawn on ivShoucang; loaded in getInfo and flipped only after the server
     * confirms in addFav or removeFav.
     */
    private boolean isFav = false;
    private FragmentContainerActivity containerActivity;
    /**
     * Header image height in pixels, read after the first layout; onScrollChange divides by it,
     * and it is attached only once this value has been read.
     */
    private int height;
    /**
     * Each onResume creates a new receiver and each onPause unregisters it, so one instance has at
     * most one registered at a time.
     */
    private BroadcastReceiver myReceiver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the layout's root element are not
        // resolved against a container.
        View view = inflater.inflate(R.layout.fragment_various_audio, null);
        ButterKnife.inject(this, view);
        // The URL comes from the hosting activity's intent, not from fragment arguments.
        detailUrl = getActivity().getIntent().getStringExtra(DETAILURL);
        mList = new ArrayList<>();
        // The loading overlay stays up until getInfo's first result or error hides it.
        rlLoading.setVisibility(View.VISIBLE);
        containerActivity = (FragmentContainerActivity) getActivity();

        // The header's height is unknown until layout; the listener removes itself on its first
        // call, so the height is read only once.
        ViewTreeObserver vto = riv_image.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                riv_image.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
                height = riv_image.getHeight();
                // Attaching here rather than in onCreateView means onScrollChange only runs once
                // height holds the header's laid-out height.
                nestedscrollview.setOnScrollChangeListener(mScrollViewListener);
            }
        });

        containerActivity.globalFloatUiInit("");

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        isLive = true;
        // Refetches on every resume, so returning to the screen reloads the list and the playing
        // highlight.
        getInfo();
        // On the open-completion action the receiver matches the service's current item against
        // mList by video id and highlights that row, or clears the highlight when the new item is
        // not in this list.
        myReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                switch (action) {
                    case "com.atguigu.mediaplay.OPEN_COMPLETION":
                        if (getActivity() != null) {
                            if (BrilatecApplication.getInstance().service != null) {
                                try {
                                    BrilatecApplication.getInstance().service.getAudioList();
                                    VideoModel currentVideoModel = BrilatecApplication.getInstance().service.getCurrentVideoModel();
                                    BrilatecApplication.getInstance().service.getCurrentPlayItem();

                                    boolean found = false;
                                    // Compares the current item's video id with each record's vid;
                                    // the first match wins and ends the loop.
                                    for (int i = 0; i < mList.size(); i++) {
                                        AudioInfoBean.RBean.Gather.RecordBean listsBean = mList.get(i);
                                        if (currentVideoModel.getVideoId().equals(listsBean.getVid())) {
                                            adapter.setColorPosition(i);
                                            found = true;
                                            break;
                                        }
                                    }
                                    // -1 matches no position, so every row draws as not playing.
                                    if (!found && adapter != null) {
                                        adapter.setColorPosition(-1);
                                    }
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;
                    default:
                        break;

                }

            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.atguigu.mediaplay.OPEN_COMPLETION");
        // Registered on the activity, so onPause must unregister on the same activity; the
        // onResume/onPause pairing keeps the two calls balanced.
        getActivity().registerReceiver(myReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // relies on onResume having run first.
        getActivity().unregisterReceiver(myReceiver);
        isLive = false;
    }

    private void getInfo() {
        // Example: a detail URL ending in "?id=5" with orderBy "asc" is requested as
        // "...?id=5&orderby=asc".
        String url = detailUrl + "&orderby=" + orderBy;
        GetRequest<AudioInfoBean> request = new GetRequest<>(url, GsonParser.class, AudioInfoBean.class, new AbstractRequest.Listener<AudioInfoBean>() {
            @Override
            public void onResult(AbstractRequest<AudioInfoBean> request, AudioInfoBean audioInfoBean) {
                // onDestroyView resets the bound fields to null, so a null here means the view is
                // gone and the response is dropped.
                if (rlLoading == null) {
                    return;
                }
                // Only result code "9999" is handled as success; any other code toasts the server
                // message and shows the reload panel.
                if ("9999".equals(audioInfoBean.getE())) {
                    if (rlLoading.isShown())
                        rlLoading.setVisibility(View.GONE);
                    audioInfoBeanR = audioInfoBean.getR();
                    // isFav must be set before changeSaveButton, which picks the icon from it.
                    isFav = audioInfoBeanR.isfav();
                    changeSaveButton();
                    // Glide.with(getActivity()) ties the image load to the activity's lifecycle;
                    // the placeholder shows until the image arrives.
                    Glide.with(getActivity()).load(audioInfoBeanR.getAlbumdesc().getImage())
                            .placeholder(R.drawable.image_youmi).into(riv_image);

                    tvTitle.setText(audioInfoBeanR.getAlbumdesc().getTitle());

                    // Types "1" and "2" hide the buy button; any other value, null included, shows
                    // it labelled with the server's description.
                    if ("1".equals(audioInfoBeanR.getBoughtdesc().getType())) {
                        buttonBuy.setVisibility(View.GONE);
                    } else if ("2".equals(audioInfoBeanR.getBoughtdesc().getType())) {
                        buttonBuy.setVisibility(View.GONE);
                    } else {
                        buttonBuy.setVisibility(View.VISIBLE);
                        buttonBuy.setText(audioInfoBeanR.getBoughtdesc().getDescription());
                    }
                    tvIntroduceTitle.setText(audioInfoBeanR.getAlbumdesc().getTitle());
                    tvAuthor.setText(audioInfoBeanR.getAlbumdesc().getAuthorname());
                    ViewTreeObserver viewTreeObserver = tvAuthor.getViewTreeObserver();
                    // This runs before the first draw and returns true, so drawing goes ahead. More
                    // than one tutor gives a single line; otherwise up to 1000 lines.
                    viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Removed first, so the line limit is set once per listener; each
                            // successful getInfo adds a fresh listener.
                            tvAuthor.getViewTreeObserver().removeOnPreDrawListener(this);
                            if (audioInfoBeanR.getTutordesc().getTutorlist().size() > 1) {
                                if (tvAuthor != null) {
                                    tvAuthor.setMaxLines(1);
                                }
                            } else {
                                if (tvAuthor != null) {
                                    tvAuthor.setMaxLines(1000);
                                }
                            }
                            return true;
                        }
                    });

                    // A null or empty description hides the text view; setText below still runs
                    // with that value.
                    if (TextUtils.isEmpty(audioInfoBeanR.getAlbumdesc().getDescription())) {
                        tvVideoBriefIntroduce.setVisibility(View.GONE);
                    } else {
                        tvVideoBriefIntroduce.setVisibility(View.VISIBLE);
                    }
                    tvVideoBriefIntroduce.setText(audioInfoBeanR.getAlbumdesc().getDescription());
                    tvCatalog.setText(audioInfoBeanR.getGather().getTabtitle());
                    // Four cases on allshow and totalnum: both empty hides the label, one present
                    // shows it alone, and both present are joined, e.g. "12" and "30" give
                    // "12/30".
                    if (TextUtils.isEmpty(audioInfoBeanR.getGather().getAllshow()) && TextUtils.isEmpty(audioInfoBeanR.getGather().getTotalnum())) {
                        tvAllCollection.setVisibility(View.GONE);
                    } else if (!TextUtils.isEmpty(audioInfoBeanR.getGather().getAllshow()) && TextUtils.isEmpty(audioInfoBeanR.getGather().getTotalnum())) {
                        tvAllCollection.setText(audioInfoBeanR.getGather().getAllshow());
                    } else if (TextUtils.isEmpty(audioInfoBeanR.getGather().getAllshow()) && !TextUtils.isEmpty(audioInfoBeanR.getGather().getTotalnum())) {
                        tvAllCollection.setText(audioInfoBeanR.getGather().getTotalnum());
                    } else {
                        tvAllCollection.setText(audioInfoBeanR.getGather().getAllshow() + "/" + audioInfoBeanR.getGather().getTotalnum());
                    }

                    List<AudioInfoBean.RBean.Gather.RecordBean> record = audioInfoBeanR.getGather().getRecord();
                    // Refilled in place rather than replaced, because the adapter reads mList
                    // directly.
                    mList.clear();
                    mList.addAll(record);

                    // The first result creates and attaches the adapter; later results (re-sort,
                    // reload, resume) only notify it.
                    if (adapter == null) {
                        adapter = new VariousAudioListAdapter();
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        // Nested scrolling is off so the list moves with the surrounding
                        // NestedScrollView, whose scroll events drive the top-bar fade.
                        recyclerView.setNestedScrollingEnabled(false);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(adapter);
                        recyclerView.setFocusable(false);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    // Highlights the service's current item only while playback is valid; the loop
                    // does not stop at a match, so the last matching index wins, and no match
                    // leaves colorPosition as it was.
                    if (BrilatecApplication.getInstance().service != null) {
                        try {
                            if (BrilatecApplication.getInstance().service.isPlayValid()) {
                                VideoModel currentVideoModel = BrilatecApplication.getInstance().service.getCurrentVideoModel();
                                for (int i = 0; i < mList.size(); i++) {
                                    AudioInfoBean.RBean.Gather.RecordBean listsBean = mList.get(i);
                                    if (currentVideoModel.getVideoId().equals(listsBean.getVid())) {
                                        adapter.setColorPosition(i);
                                    }

                                }
                            }

                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Server-side failure: toast the message, hide loading, show the reload panel;
                    // tapping ivNetError then retries through onViewClicked.
                    ToastU.showShort(getActivity(), audioInfoBean.getM());
                    if (rlLoading.isShown())
                        rlLoading.setVisibility(View.GONE);
                    rlReload.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(AbstractRequest<AudioInfoBean> requet, int statusCode, String body) {
                // Both views are null-checked because the error can arrive after onDestroyView has
                // reset the fields.
                if (rlLoading != null && rlLoading.isShown())
                    rlLoading.setVisibility(View.GONE);
                if (rlReload != null)
                    rlReload.setVisibility(View.VISIBLE);
            }
        });
        request.go();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected fields; the async callbacks test rlLoading for null to detect this.
        ButterKnife.reset(this);
    }

    /**
     * An inner class, so it reads the fragment's mList and getActivity directly; colorPosition is
     * the one row drawn as playing, or -1 for none.
     */
    class VariousAudioListAdapter extends RecyclerView.Adapter<VariousAudioListAdapter.ViewHolder> {

        private int colorPosition = -1;

        /**
         * Rebinds the whole list, so both the old and the new highlighted rows redraw.
         */
        public void setColorPosition(int position) {
            this.colorPosition = position;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(View.inflate(getActivity(), R.layout.various_audio_list_item, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            final AudioInfoBean.RBean.Gather.RecordBean listsBean = mList.get(position);

            // Hides the divider on the last row only; both branches set it because holders are
            // recycled.
            if (position == mList.size() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            holder.tv_title.setText(listsBean.getTitle());
            // Bought rows show no badge; other rows show the trial image when istry is true,
            // otherwise the paid image.
            if (listsBean.isbuy()) {
                holder.iv_viplogo.setVisibility(View.GONE);
            } else {
                holder.iv_viplogo.setVisibility(View.VISIBLE);
                if (listsBean.istry()) {
                    holder.iv_viplogo.setImageResource(R.drawable.audio_column_shiting);
                } else {
                    holder.iv_viplogo.setImageResource(R.drawable.audio_column_fufei);
                }
            }
            holder.tv_time.setText(listsBean.getPlaytime());

            // Both branches set the icon and the text colour, since a recycled holder keeps
            // whatever the last bind left.
            if (colorPosition == position) {
                holder.iv_play_status.setImageResource(R.drawable.audio_column_bofangzhong);
                holder.tv_title.setTextColor(ContextCompat.getColor(getContext(), R.color.textview_live_flow_playback_bg));
            } else {
                holder.iv_play_status.setImageResource(R.drawable.audio_column_shouting);
                holder.tv_title.setTextColor(ContextCompat.getColor(getContext(), R.color.font_color_333333));
            }
            // position is captured at bind time and mList is read again on click; getInfo notifies
            // the adapter after refilling, so rows are rebound with current positions.
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    final AudioInfoBean.RBean.Gather.RecordBean listsBean = mList.get(position);
                    // A row is playable when bought or on trial; tapping any other row opens the
                    // payment dialog instead.
                    if (listsBean.isbuy() || listsBean.istry()) {
                        final List<VideoModel> videoModelList = new ArrayList<>();
                        // Builds the playlist from every playable row in list order, so the
                        // service gets the album in its current sort order with locked rows left
                        // out.
                        for (AudioInfoBean.RBean.Gather.RecordBean gatherBean : mList) {
                            if (gatherBean.isbuy() ||
                                    gatherBean.istry()) {
                                VideoModel videoModel = new VideoModel();
                                videoModel.setType(gatherBean.getColumntype());
                                videoModel.setAlbumId(gatherBean.getAlbumid());
                                videoModel.setAlbumTitle(gatherBean.getColumntitle());
                                videoModel.setVideoId(gatherBean.getVid());
                                videoModel.setTitle(gatherBean.getTitle());
                                videoModel.setAlbumImageurl(gatherBean.getColumnimage());
                                videoModel.setAudioUrl(gatherBean.getAudio());
                                videoModel.setFavirate(gatherBean.isColumnisfav());
                                videoModel.setTry(gatherBean.istry());
                                videoModel.setBuy(gatherBean.isbuy());
                                videoModel.setPlayTime(gatherBean.getPlaytime());
                                // The progress string holds seconds and is stored as milliseconds:
                                // "90" becomes 90000; a null or non-numeric value throws
                                // NumberFormatException, which ends the tap handling here.
                                videoModel.setLastwatchposition(Integer.parseInt(gatherBean.getSecondwatchprogress()) * 1000);
                                videoModel.setAuthor(gatherBean.getAuthornameraw());
                                videoModel.setAudioModel(true);
                                videoModel.setDescTitle(gatherBean.getTabtitle());
                                videoModel.setResType(gatherBean.getRestype());
                                videoModel.setAudioType(gatherBean.getAudiotype());
                                videoModel.setSectionId(gatherBean.getColumnid());
                                // Each model carries the current sort label text.
                                videoModel.setGatherSort(tvSort.getText().toString());
                                // Share fields are copied only when the record has a share block;
                                // otherwise they keep VideoModel's defaults.
                                if (gatherBean.getSharedesc() != null) {
                                    videoModel.setSharetitle(gatherBean.getSharedesc().getSharetitle());
                                    videoModel.setSharecontent(gatherBean.getSharedesc().getSharecontent());
                                    videoModel.setShareimg(gatherBean.getSharedesc().getShareimg());
                                    videoModel.setShareurl(gatherBean.getSharedesc().getShareurl());
                                }
                                videoModelList.add(videoModel);
                            }
                        }

                        // playPos indexes the filtered playlist, not the adapter: if rows 0 and 2
                        // are playable and row 2 is tapped, playPos is 1.
                        int playPos = -1;
                        for (int i = 0; i < videoModelList.size(); i++) {
                            VideoModel cVideoModel = videoModelList.get(i);
                            if (cVideoModel.getVideoId().equals(listsBean.getVid())) {
                                playPos = i;
                                break;
                            }
                        }

                        // playPos stays -1 when the tapped vid is not in the playlist, and then
                        // nothing plays or highlights.
                        if (videoModelList != null && videoModelList.size() > 0 && playPos != -1) {
                            if (BrilatecApplication.getInstance().service != null) {
                                try {
                                    // The position is read and posted on the "upload_record" RxBus
                                    // tag before openVideoInList switches items, so it belongs to
                                    // the item that was playing.
                                    int currentPosition = BrilatecApplication.getInstance().service.getCurrentPosition();
                                    RxBus.get().post("upload_record", currentPosition + "");

                                    BrilatecApplication.getInstance().service.openVideoInList(videoModelList, videoModelList.get(playPos), 2);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                //重新打开
                                Utils.bind(videoModelList, videoModelList.get(playPos), 2);
                            }
                            // Runs after either branch, even when the service call threw
                            // RemoteException, then updates the floating view and highlights the
                            // row.
                            containerActivity.showGlobalAudioView();
                            containerActivity.homeFloatDataInit(videoModelList.get(playPos));
                            // The highlight uses the adapter position, not playPos.
                            adapter.setColorPosition(position);
                        }
                    } else {
                        showDialog();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * Finds each row's views once per holder, so binding does no lookups.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_title;
            private TextView tv_time;
            private ImageView iv_play_status;
            private ImageView iv_time_tag;
            private ImageView iv_viplogo;
            private View line;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                iv_play_status = (ImageView) itemView.findViewById(R.id.iv_play_status);
                iv_time_tag = (ImageView) itemView.findViewById(R.id.iv_time_tag);
                iv_viplogo = (ImageView) itemView.findViewById(R.id.iv_viplogo);
                line = itemView.findViewById(R.id.line);
            }
        }
    }

    /**
     * Two separate effects: scrolling direction past 10dp hides or shows the host's floating audio
     * UI, and scrollY against the header height fades the top bar from transparent to opaque
     * white.
     */
    private NestedScrollView.OnScrollChangeListener mScrollViewListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // A negative oldScrollY - scrollY means the content is moving further in, which hides
            // the floating UI; a positive one shows it. Within 10dp of the top, or with no change,
            // it is left as is.
            if (scrollY > Utils.dip2px(10) && oldScrollY - scrollY < 0) {

                containerActivity.homeFloatUIVisibily(false);

            } else if (scrollY > Utils.dip2px(10) && oldScrollY - scrollY > 0) {
                containerActivity.homeFloatUIVisibily(true);
            }

            // At the top or above it: fully transparent bar, white icons, title hidden and divider
            // hidden.
            if (scrollY <= 0) {   //设置标题的背景颜色

                lines.setVisibility(View.GONE);
                tvTitle.setTextColor(Color.WHITE);
                tvTitle.setVisibility(View.GONE);
                ivBack.setImageResource(R.drawable.player_back_icon);
                ivShare.setImageResource(R.drawable.audio_column_fenxiangbaise);
                rlTopbar.setBackgroundColor(Color.argb(0, 255, 255, 255));

            } else if (scrollY > 0 && scrollY <= height) {

                // Example: height 600 and scrollY 150 give scale 0.25 and alpha 63 (63.75
                // truncated by the int cast).
                float scale = (float) scrollY / height;

                float alpha = (255 * scale);

                rlTopbar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));

                // Past half the header the icons switch to the gray set and the black title
                // appears; with height 600 that is scrollY 301 through 600, and height / 2 is
                // integer division.
                if (scrollY > height / 2 && scrollY <= height) {
                    ivBack.setImageResource(R.drawable.icon_back_gray);
                    ivShare.setImageResource(R.drawable.audio_column_fenxiang);
                    tvTitle.setTextColor(Color.BLACK);
                    tvTitle.setVisibility(View.VISIBLE);
                } else {
                    ivBack.setImageResource(R.drawable.player_back_icon);
                    ivShare.setImageResource(R.drawable.audio_column_fenxiangbaise);
                    tvTitle.setTextColor(Color.WHITE);
                }
                lines.setVisibility(View.GONE);
            } else {
                // Beyond the header: opaque white bar, gray icons, black title and the divider
                // line shown.
                ivBack.setImageResource(R.drawable.icon_back_gray);
                ivShare.setImageResource(R.drawable.audio_column_fenxiang);
                rlTopbar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                tvTitle.setTextColor(Color.BLACK);
                lines.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Plays sort_anim on the sort icon; both branches of the sort toggle call it.
     */
    public void rotateImpl() {

        final Animation circle_anticlockwise_anim = AnimationUtils.loadAnimation(getActivity(), R.anim.sort_anim);

        ivSort.startAnimation(circle_anticlockwise_anim);
    }

    /**
     * Bound by the view injector for each listed id.
     */
    @OnClick({R.id.iv_back, R.id.rl_introduce, R.id.iv_share, R.id.ll_sort, R.id.button_buy, R.id.iv_net_error, R.id.iv_shoucang})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.rl_introduce:
                // Needs a loaded detail with an id; otherwise the tap is ignored.
                if (audioInfoBeanR == null || TextUtils.isEmpty(audioInfoBeanR.getId())) {
                    return;
                }
                Intent intent = new Intent(getActivity(), AudioColumnIntroduceActivity.class);
                // The "key.fragmentClass" extra tells the container activity which fragment to
                // host.
                intent.putExtra("key.fragmentClass", AudioColumnIntroduceFragment.class);
                intent.putExtra("detail_id", audioInfoBeanR.getId());
                intent.putExtra("detail_type", audioInfoBeanR.getType());
                getActivity().startActivity(intent);
                // Slide-up enter animation, no exit animation.
                getActivity().overridePendingTransition(R.anim.activity_bottom_to_top, 0);
                break;
            case R.id.iv_share:
                // Nothing to share until the detail and its share block have loaded.
                if (audioInfoBeanR == null || audioInfoBeanR.getSharedesc() == null) {
                    return;
                }
                ShareDialog.getInstance().showDialog(getActivity(), audioInfoBeanR.getSharedesc().getSharetitle(), audioInfoBeanR.getSharedesc().getSharecontent(), "",
                        audioInfoBeanR.getSharedesc().getShareurl(), audioInfoBeanR.getSharedesc().getShareimg());
                break;

            case R.id.ll_sort:
                // Each tap flips the label text and orderBy together, refetches with the new order
                // and spins the icon.
                if (tvSort.getText().toString().equals("正序")) {
                    tvSort.setText("倒序");
                    orderBy = "asc";
                    getInfo();
                    rotateImpl();
                } else {
                    tvSort.setText("正序");
                    orderBy = "desc";
                    getInfo();
                    rotateImpl();
                }
                // Reapplies the playing highlight over mList as it stands right after the new
                // request is issued.
                updateColorPosotion();
                break;
            case R.id.button_buy:
                goToBuy();
                break;
            case R.id.iv_shoucang:
                // A tap takes a favourite out, else puts it in.
                if (isFav) {
                    removeFav();
                } else {
                    addFav();
                }
                break;
            case R.id.iv_net_error:
                // Retry: show loading, hide the reload panel, fetch again.
                if (!rlLoading.isShown())
                    rlLoading.setVisibility(View.VISIBLE);
                if (rlReload.isShown())
                    rlReload.setVisibility(View.GONE);
                getInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing until the detail has loaded with an id. Bought type "2" calls
     * InstanceUI.payJewel; any other type shows the login view to a logged-out user, or opens the
     * order detail fragment for a logged-in one.
     */
    private void goToBuy() {
        if (audioInfoBeanR != null && audioInfoBeanR.getBoughtdesc() != null && !TextUtils.isEmpty(audioInfoBeanR.getId())) {
            if ("2".equals(audioInfoBeanR.getBoughtdesc().getType())) {
                //会员购买界面
                InstanceUI.payJewel(getActivity(), "音频专栏页");

            } else {
                if (!YoumiRoomUserManager.getInstance().isLogin()) {
                    LoginUtil.getInstance().showLoginView(getActivity());
                } else {
                    Intent detailIntent = new Intent(getActivity(), BrilatecContainerActivity.class);
                    detailIntent.putExtra("order_id", audioInfoBeanR.getId());
                    // Example: id "42" gives "&spm=1.8.0.7.42.1".
                    detailIntent.putExtra("order_spm", "&spm=1.8.0.7." + audioInfoBeanR.getId() + ".1");
                    detailIntent.putExtra("key.fragmentClass", NewPayOrderDetailFragment.class);
                    // Jump types "2", "16", "21", "20", "12" and "19" map to ALBUM, COLUMN, EBOOK,
                    // LIVE, ZHUANTI and AUDIOALBUM; any other value starts the activity with no
                    // order_type extra.
                    if ("2".equals(audioInfoBeanR.getBoughtdesc().getJumptype())) {
                        detailIntent.putExtra("order_type", PayTypeEvent.ALBUM);
                    } else if ("16".equals(audioInfoBeanR.getBoughtdesc().getJumptype())) {
                        detailIntent.putExtra("order_type", PayTypeEvent.COLUMN);
                    } else if ("21".equals(audioInfoBeanR.getBoughtdesc().getJumptype())) {
                        detailIntent.putExtra("order_type", PayTypeEvent.EBOOK);
                    } else if ("20".equals(audioInfoBeanR.getBoughtdesc().getJumptype())) {
                        detailIntent.putExtra("order_type", PayTypeEvent.LIVE);
                    } else if ("12".equals(audioInfoBeanR.getBoughtdesc().getJumptype())) {
                        detailIntent.putExtra("order_type", PayTypeEvent.ZHUANTI);
                    } else if ("19".equals(audioInfoBeanR.getBoughtdesc().getJumptype())) {
                        detailIntent.putExtra("order_type", PayTypeEvent.AUDIOALBUM);
                    }
                    getActivity().startActivity(detailIntent);
                }

            }
        }
    }

    /**
     * Same highlight scan as in getInfo, but it skips a null current video id; it does nothing
     * when the service is absent or playback is not valid.
     */
    private void updateColorPosotion() {
        if (BrilatecApplication.getInstance().service != null) {
            try {
                if (BrilatecApplication.getInstance().service.isPlayValid()) {
                    VideoModel currentVideoModel = BrilatecApplication.getInstance().service.getCurrentVideoModel();
                    for (int i = 0; i < mList.size(); i++) {
                        AudioInfoBean.RBean.Gather.RecordBean listsBean = mList.get(i);
                        if (currentVideoModel.getVideoId() != null && currentVideoModel.getVideoId().equals(listsBean.getVid())) {
                            adapter.setColorPosition(i);
                        }
                    }
                }

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Does nothing until audioInfoBeanR has loaded with an id. On
     * success the adapter is rebound and the icon and player models are updated. Network errors
     * leave isFav and the icon unchanged.
     */
    private void addFav() {
        if (audioInfoBeanR == null || TextUtils.isEmpty(audioInfoBeanR.getId())) {
            return;
        }
        String url = String.format("http://api.example/favalbum/favColumnApi?id=%s", audioInfoBeanR.getId(), audioInfoBeanR.getType());
        GetRequest<StringBean> request = new GetRequest<>(url, GsonParser.class, StringBean.class, new AbstractRequest.Listener<StringBean>() {
            @Override
            public void onResult(AbstractRequest<StringBean> request, StringBean stringBean) {
                // After the server confirms, both the local flag and the response bean turn true,
                // the list is rebound and changeSaveButton redraws the icon.
                if ("9999".equals(stringBean.getE())) {
                    ToastU.showShort(getActivity(), stringBean.getM());
                    isFav = true;
                    adapter.notifyDataSetChanged();
                    audioInfoBeanR.setIsfav(true);
                    changeSaveButton();
                } else {
                    ToastU.showShort(getActivity(), stringBean.getM());
                }
            }

            @Override
            public void onError(AbstractRequest<StringBean> requet, int statusCode, String body) {

            }
        });
        request.go();
    }

    /**
     * Mirrors addFav against the unfavourite endpoint: the same id guard, and on "9999" isFav and
     * the bean turn false before the icon redraws; errors are ignored.
     */
    private void removeFav() {
        if (audioInfoBeanR == null || TextUtils.isEmpty(audioInfoBeanR.getId())) {
            return;
        }
        String url = String.format("http://api.example/favalbum/unFavColumnApi?id=%s", audioInfoBeanR.getId(), audioInfoBeanR.getType());
        GetRequest<StringBean> request = new GetRequest<>(url, GsonParser.class, StringBean.class, new AbstractRequest.Listener<StringBean>() {
            @Override
            public void onResult(AbstractRequest<StringBean> request, StringBean stringBean) {
                if ("9999".equals(stringBean.getE())) {
                    ToastU.showShort(getActivity(), stringBean.getM());
                    isFav = false;
                    audioInfoBeanR.setIsfav(false);
                    changeSaveButton();
                } else {
                    ToastU.showShort(getActivity(), stringBean.getM());
                }
            }

            @Override
            public void onError(AbstractRequest<StringBean> requet, int statusCode, String body) {

            }
        });
        request.go();
    }


    /**
     * Draws the favourite icon from isFav. When the service's current item belongs to this album
     * (its section id equals audioInfoBeanR's id), sets the same flag on that model and, if the
     * playlist contains it, on every playlist model.
     */
    private void changeSaveButton() {
        if (isFav) {
            ivShoucang.setImageResource(R.drawable.audio_column_fav);
            if (BrilatecApplication.getInstance().service != null) {
                try {
                    VideoModel currentVideoModel = BrilatecApplication.getInstance().service.getCurrentVideoModel();
                    List<VideoModel> playlist =
                            BrilatecApplication.getInstance().service.getAudioList();
                    // audioInfoBeanR must already be loaded here; every caller runs only after
                    // getInfo's success path has set it.
                    if (currentVideoModel != null && audioInfoBeanR.getId().equals(currentVideoModel.getSectionId())) {
                        currentVideoModel.setFavirate(true);
                        if (playlist.contains(currentVideoModel)) {
                            for (VideoModel videoModel : playlist) {
                                videoModel.setFavirate(true);
                            }
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The unfavourited icon depends on ivShoucang's tag: "1" picks the white variant, and
            // any other tag the default one.
            if ("1".equals(ivShoucang.getTag()))
                ivShoucang.setImageResource(R.drawable.audio_column_shoucangbaise);
            else
                ivShoucang.setImageResource(R.drawable.audio_column_shoucang);
            if (BrilatecApplication.getInstance().service != null) {
                try {
                    VideoModel currentVideoModel = BrilatecApplication.getInstance().service.getCurrentVideoModel();
                    List<VideoModel> playlist =
                            BrilatecApplication.getInstance().service.getAudioList();
                    if (currentVideoModel != null && audioInfoBeanR.getId().equals(currentVideoModel.getSectionId())) {
                        currentVideoModel.setFavirate(false);
                        if (playlist.contains(currentVideoModel)) {
                            for (VideoModel videoModel : playlist) {
                                videoModel.setFavirate(false);
                            }
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the payment prompt from charge_dialog using the loaded detail's pay tips; it is
     * reached only from a row tap, so audioInfoBeanR is already set.
     */
    private void showDialog() {
        View view = View.inflate(getActivity(), R.layout.charge_dialog, null);
        LinearLayout ll_rootview = (LinearLayout) view.findViewById(R.id.rl_rootview);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_commit = (TextView) view.findViewById(R.id.tv_commit);
        tv_commit.setText(audioInfoBeanR.getBoughtdesc().getJumppaytips());
        tv_title.setText("温馨提示");
        tv_message.setText(audioInfoBeanR.getBoughtdesc().getPaytips());
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
        // Not cancellable, so the back key and taps outside do not close it; only the two buttons
        // below dismiss it.
        dialog.setCancelable(false);

        tv_cancle.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });
        tv_commit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.dismiss();
                // Dismissed first, then goToBuy runs its own checks on audioInfoBeanR and the
                // login state.
                goToBuy();
            }
        });
    }


}
