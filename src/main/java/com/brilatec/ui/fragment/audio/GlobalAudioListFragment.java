/*
 * Lists the audio items held by the app's player service, highlights the one currently playing,
 * and lets the user reverse the order or start playback of a row. onCreateView binds the views,
 * takes the service's audio list into mList and calls fillListData to build the adapter and set
 * the highlight. The inner GlobalAudioListAdapter renders mList directly, so any change to mList
 * must be followed by a notify call. While resumed, a broadcast receiver refreshes the highlight
 * when the player reports an open completion, and scrolling shows or hides the host activity's
 * floating player UI.
 */
package com.brilatec.ui.fragment.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.FragmentContainerActivity;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.main.BrilatecApplication;
import com.brilatec.ui.model.VideoModel;
import com.brilatec.ui.util.Utils;
import com.brilatec.ui.view.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GlobalAudioListFragment extends BaseConstantFragment {
    public static final String DETAILURL = "detail_url";
    /**
     * Intent extra key read in onCreateView; the value "正序" selects that label, and anything else,
     * including an absent extra, shows "倒序".
     */
    public static final String GATHER_SORT = "gather_sort";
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
    @InjectView(R.id.back)
    ImageView back;
    /**
     * Shared by the fragment and its adapter: the adapter reads its rows and count from it, and
     * sorting reverses it in place.
     */
    private List<VideoModel> mList = null;
    private FragmentContainerActivity containerActivity;
    private String sort;
    private GlobalAudioListAdapter adapter;
    /**
     * "asc" pairs with the "正序" label and "desc" with "倒序"; it starts as "desc", matching the
     * default label.
     */
    private String orderBy = "desc";
    /**
     * Created anew in each onResume and unregistered in onPause, so each registration is paired
     * with one resumed period.
     */
    private BroadcastReceiver myReceiver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_global_audio_list, null);
        ButterKnife.inject(this, view);
        // The cast requires the host to be a FragmentContainerActivity, whose floating-player
        // methods are called throughout.
        containerActivity = (FragmentContainerActivity) getActivity();
        mList = new ArrayList<>();
        Intent intent = getActivity().getIntent();
        sort = getActivity().getIntent().getStringExtra(GATHER_SORT);
        if (BrilatecApplication.getInstance().service != null) {
            try {
                // If the service is absent or returns null, fillListData never runs, so no rows
                // are shown and the header keeps its layout text.
                mList = BrilatecApplication.getInstance().service.getAudioList();
                if (mList != null) {
                    fillListData();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        containerActivity.globalFloatUiInit("");
        nestedscrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // With scrollY beyond 10dp, scrolling down hides the floating UI and scrolling up
                // shows it; for example, oldScrollY 150 to scrollY 200 gives -50 and hides it,
                // while equal values change nothing.
                if (scrollY > Utils.dip2px(10) && oldScrollY - scrollY < 0) {
                    containerActivity.homeFloatUIVisibily(false);
                } else if (scrollY > Utils.dip2px(10) && oldScrollY - scrollY > 0) {
                    containerActivity.homeFloatUIVisibily(true);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        myReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                switch (action) {
                    case "com.atguigu.mediaplay.OPEN_COMPLETION":
                        // getActivity() is checked so a broadcast arriving after detach does
                        // nothing.
                        if (getActivity() != null && mList != null) {
                            if (BrilatecApplication.getInstance().service != null) {
                                try {
                                    VideoModel videoModel = BrilatecApplication.getInstance().service.getCurrentVideoModel();
                                    int position = BrilatecApplication.getInstance().service.getCurrentPlayItem();
                                    // Compares album ids rather than video ids: any row from the
                                    // playing album causes the service's current play index to be
                                    // used directly as the row to highlight.
                                    for (VideoModel sModel : mList) {
                                        if (videoModel.getAlbumId().equals(sModel.getAlbumId())) {
                                            if (position >= 0) {
                                                adapter.setColorPosition(position);
                                                return;
                                            }
                                        }
                                    }
                                    // Reached when no row shares the album or the index is
                                    // negative; -1 matches no row, so the highlight is cleared.
                                    if (adapter != null)
                                        adapter.setColorPosition(-1);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;
                }
            }
        };
        IntentFilter myFilter = new IntentFilter();
        myFilter.addAction("com.atguigu.mediaplay.OPEN_COMPLETION");
        getActivity().registerReceiver(myReceiver, myFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the receiver created in the matching onResume.
        getActivity().unregisterReceiver(myReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fills the header, attaches a fresh adapter to recyclerView, then highlights the row whose
     * video id matches the service's current item.
     */
    public void fillListData() {
        if (mList != null) {
            // For a 12-item list the count text reads 共12集.
            tvAllCollection.setText("共" + mList.size() + "集");
        }
        if ("正序".equals(sort)) {
            tvSort.setText("正序");
        } else {
            tvSort.setText("倒序");
        }
        adapter = new GlobalAudioListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Nested scrolling is off so the enclosing NestedScrollView does all the scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);
        if (BrilatecApplication.getInstance().service != null) {
            try {
                // The highlight is set only while the service reports valid playback; each match
                // calls setColorPosition, so with duplicate video ids the last match wins.
                if (BrilatecApplication.getInstance().service.isPlayValid()) {
                    VideoModel videoModel = BrilatecApplication.getInstance().service.getCurrentVideoModel();
                    for (int i = 0; i < mList.size(); i++) {
                        VideoModel videoModelBean = mList.get(i);
                        if (TextUtils.equals(videoModel.getVideoId(), videoModelBean.getVideoId())) {
                            adapter.setColorPosition(i);
                        }
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * Plays the sort_anim resource on the sort icon after each reorder of a non-empty list.
     */
    public void rotateImpl() {
        Animation rotateAnimationCCW = AnimationUtils
                .loadAnimation(getActivity(), R.anim.sort_anim);
        ivSort.startAnimation(rotateAnimationCCW);
    }

    /**
     * Renders the rows of mList; colorPosition is the index drawn as playing, or -1 for none.
     */
    class GlobalAudioListAdapter extends RecyclerView.Adapter<GlobalAudioListAdapter.ViewHolder> {
        private int colorPosition = -1;

        /**
         * Takes a row index, or -1 to clear; every call redraws all rows through
         * notifyDataSetChanged.
         */
        public void setColorPosition(int resId) {
            colorPosition = resId;
            notifyDataSetChanged();
        }

        @Override
        public GlobalAudioListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new GlobalAudioListAdapter.ViewHolder(View.inflate(getActivity(), R.layout.various_audio_list_item, null));
        }

        @Override
        public void onBindViewHolder(GlobalAudioListAdapter.ViewHolder holder, final int position) {
            final VideoModel recordBean = mList.get(position);
            // The divider is hidden only on the last row.
            if (position == mList.size() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            holder.tv_title.setText(recordBean.getTitle());
            // Bought items show no badge; others show audio_column_shiting when isTry is true and
            // audio_column_fufei otherwise.
            if (recordBean.isBuy()) {
                holder.iv_viplogo.setVisibility(View.GONE);
            } else {
                holder.iv_viplogo.setVisibility(View.VISIBLE);
                if (recordBean.isTry()) {
                    holder.iv_viplogo.setImageResource(R.drawable.audio_column_shiting);
                } else {
                    holder.iv_viplogo.setImageResource(R.drawable.audio_column_fufei);
                }
            }
            holder.tv_time.setText(recordBean.getPlayTime());
            // Only the colorPosition row gets the playing icon and highlight color; every other
            // row is reset explicitly because holders are recycled.
            if (colorPosition == position) {
                holder.iv_play_status.setImageResource(R.drawable.audio_column_bofangzhong);
                holder.tv_title.setTextColor(ContextCompat.getColor(getContext(), R.color.textview_live_flow_playback_bg));
            } else {
                holder.iv_play_status.setImageResource(R.drawable.audio_column_shouting);
                holder.tv_title.setTextColor(ContextCompat.getColor(getContext(), R.color.font_color_333333));
            }

            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // position is the value captured at bind time; the bounds check stops a click
                    // after the list shrank from indexing past its end.
                    if (mList != null && mList.size() > 0 && position < mList.size()) {
                        if (BrilatecApplication.getInstance().service != null) {
                            try {
                                // The current playback position is posted under upload_record
                                // before switching items, then the service opens the clicked item
                                // within the whole list, passing 2.
                                int currentPosition = BrilatecApplication.getInstance().service.getCurrentPosition();
                                RxBus.get().post("upload_record", "" + currentPosition);
                                BrilatecApplication.getInstance().service.openVideoInList(mList, mList.get(position), 2);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Without a bound service, Utils.bind receives the same list, item and
                            // 2.
                            Utils.bind(mList, mList.get(position), 2);
                        }
                        // The highlight, floating player view and its data are updated locally,
                        // then home_float_ui_show is posted on RxBus.
                        adapter.setColorPosition(position);
                        containerActivity.showGlobalAudioView();
                        containerActivity.homeFloatDataInit(mList.get(position));
                        RxBus.get().post("home_float_ui_show", "");
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Sized from mList, so mList must be non-null once the adapter is attached.
            return mList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_title, tv_time;
            private ImageView iv_play_status, iv_time_tag, iv_viplogo;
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
     * Tapping ll_sort toggles the order based on the label currently shown. It reverses mList in
     * place, stamps every item's gather sort with the new label, redraws the rows, finds the
     * highlight again and spins the icon. For example, A,B,C showing "倒序" becomes C,B,A showing
     * "正序" with orderBy "asc".
     */
    @OnClick({R.id.back, R.id.ll_sort})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.ll_sort:
                // mList is null when the service's getAudioList returned null; the label then
                // stays unchanged.
                if (mList == null) {
                    break;
                }
                if (tvSort.getText().toString().equals("正序")) {
                    tvSort.setText("倒序");
                    orderBy = "desc";
                    Collections.reverse(mList);
                    // On an empty list only the label and orderBy change, with no redraw or
                    // animation.
                    if (!mList.isEmpty()) {
                        for (int i = 0; i < mList.size(); i++) {
                            mList.get(i).setGatherSort("倒序");
                        }
                        adapter.notifyDataSetChanged();
                        updateColorPosition();
                        rotateImpl();
                    }
                } else {
                    tvSort.setText("正序");
                    orderBy = "asc";
                    Collections.reverse(mList);
                    if (!mList.isEmpty()) {
                        for (int i = 0; i < mList.size(); i++) {
                            mList.get(i).setGatherSort("正序");
                        }
                        adapter.notifyDataSetChanged();
                        updateColorPosition();
                        rotateImpl();
                    }
                }
                break;
        }
    }

    /**
     * Clears the highlight, then searches mList again by video id, because reversing moves the
     * playing item to a new index; in a five-item list, index 1 becomes 3.
     */
    private void updateColorPosition() {
        adapter.setColorPosition(-1);
        if (BrilatecApplication.getInstance().service != null) {
            try {
                if (BrilatecApplication.getInstance().service.isPlayValid()) {
                    VideoModel videoModel = BrilatecApplication.getInstance().service.getCurrentVideoModel();
                    for (int i = 0; i < mList.size(); i++) {
                        VideoModel videoModelBean = mList.get(i);
                        if (TextUtils.equals(videoModel.getVideoId(), videoModelBean.getVideoId())) {
                            adapter.setColorPosition(i);
                        }
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
