/*
 * Shows an audio column's description screen: a title, optional introduction, target-user and
 * attention sections, and a list of tutors. onCreateView binds the views, reads an id and type
 * from the host activity's intent and calls initData. initData fires a GET request whose callback
 * either passes the parsed bean to fillData or shows the reload panel. The reload panel's error
 * icon calls initData again with the same stored id and type. The tutor list lives in mList, which
 * fillData refills and the inner adapter reads directly.
 */
package com.brilatec.ui.fragment.audio;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.brilatec.ui.R;
import com.brilatec.ui.activity.FragmentContainerActivity;
import com.brilatec.ui.beans.audio.AudioIntroduceBean;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.util.Utils;
import com.brilatec.ui.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AudioColumnIntroduceFragment extends BaseConstantFragment {
    /**
     * Intent extra keys. onCreateView reads the id and type extras from the hosting activity's
     * intent, not from fragment arguments.
     */
    public static final String DETAIL_ID = "detail_id";
    public static final String DETAIL_BEAN = "detail_bean";
    public static final String DETAIL_TYPE = "detail_type";

    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.rl_topbar)
    RelativeLayout rlTopbar;
    @InjectView(R.id.tv_introtitle)
    TextView tvIntrotitle;
    @InjectView(R.id.tv_introcontent)
    TextView tvIntrocontent;
    @InjectView(R.id.rl_introduce)
    RelativeLayout rlIntroduce;
    @InjectView(R.id.tv_lectortitle)
    TextView tvLectortitle;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.rl_lector)
    RelativeLayout rlLector;
    @InjectView(R.id.tv_targettitle)
    TextView tvTargettitle;
    @InjectView(R.id.tv_targetcontent)
    TextView tvTargetcontent;
    @InjectView(R.id.rl_target)
    RelativeLayout rlTarget;
    @InjectView(R.id.tv_attentiontitle)
    TextView tvAttentiontitle;
    @InjectView(R.id.tv_attentioncontent)
    TextView tvAttentioncontent;
    @InjectView(R.id.rl_attention)
    RelativeLayout rlAttention;
    @InjectView(R.id.nestedscrollview)
    NestedScrollView nestedscrollview;
    @InjectView(R.id.rl_loading)
    RelativeLayout rlLoading;
    @InjectView(R.id.iv_net_error)
    ImageView ivNetError;
    @InjectView(R.id.rl_reload)
    RelativeLayout rlReload;

    private AudioIntroduceBean.RBean audioInfoBeanR;
    private AudioColumnIntroduceAdapter adapter;

    /**
     * Kept so a tap on the network-error icon can repeat exactly the first request.
     */
    private String id;
    private String type;

    private FragmentContainerActivity containerActivity;

    /**
     * Shared with AudioColumnIntroduceAdapter, which indexes it directly. It must be changed only
     * together with a notify or a fresh setAdapter.
     */
    private List<AudioIntroduceBean.RBean.TutordescBean.TutorlistBean> mList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_column_introduce, null);
        // Binding must happen before initData, because initData immediately touches rlLoading.
        ButterKnife.inject(this, view);
        id = getActivity().getIntent().getStringExtra(DETAIL_ID);
        type = getActivity().getIntent().getStringExtra(DETAIL_TYPE);
        mList = new ArrayList<>();
        initData(id, type);
        // The cast requires the host to be a FragmentContainerActivity; any other activity throws
        // ClassCastException here.
        containerActivity = (FragmentContainerActivity) getActivity();
        containerActivity.globalFloatUiInit("");

        nestedscrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // oldScrollY - scrollY < 0 means the content moved down the page. For example, old
                // 100 and new 120 give -20, so the floating UI hides, while new 80 gives +20 and
                // shows it. Within the first 10dp nothing changes, and an unchanged position
                // matches neither branch.
                if (scrollY > Utils.dip2px(10.0F) && oldScrollY - scrollY < 0) {
                    containerActivity.homeFloatUIVisibily(false);
                } else if (scrollY > Utils.dip2px(10.0F) && oldScrollY - scrollY > 0) {
                    containerActivity.homeFloatUIVisibily(true);
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, all bound fields are null, which is what the callbacks' rlLoading and
        // rlReload null checks rely on.
        ButterKnife.reset(this);
    }

    private void initData(String id, String type) {
        // The loading overlay stays up until one of the two callbacks hides it.
        rlLoading.setVisibility(View.VISIBLE);
        // id and type are appended unencoded, so a null extra becomes the literal text "null" in
        // the query.
        String requestUrl = "http://api.service.example/clientApi/getTcolumnDescApi?id=" + id + "&type=" + type;
        GetRequest<AudioIntroduceBean> request = new GetRequest<AudioIntroduceBean>(requestUrl, GsonParser.class, AudioIntroduceBean.class, new AbstractRequest.Listener<AudioIntroduceBean>() {
            @Override
            public void onResult(AbstractRequest<AudioIntroduceBean> request, AudioIntroduceBean audioInfoBean) {
                // views are already released when the result arrives after the view was destroyed
                if (rlLoading == null) {
                    return;
                }
                // Only this exact code from getE() leads to fillData. Any other value shows the
                // bean's message from getM() as a toast and switches to the reload panel.
                if ("9999".equals(audioInfoBean.getE())) {
                    AudioIntroduceBean.RBean audioInfoBeanR = audioInfoBean.getR();
                    fillData(audioInfoBeanR);
                    if (rlLoading.isShown()) {
                        rlLoading.setVisibility(View.GONE);
                    }
                } else {
                    ToastU.showShort(getActivity(), audioInfoBean.getM());
                    if (rlLoading.isShown()) {
                        rlLoading.setVisibility(View.GONE);
                    }
                    rlReload.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(AbstractRequest<AudioIntroduceBean> requet, int statusCode, String body) {
                // Unlike onResult, each view is checked separately. This covers a failure that
                // arrives after onDestroyView has nulled the fields.
                if (rlLoading != null && rlLoading.isShown()) {
                    rlLoading.setVisibility(View.GONE);
                }
                if (rlReload != null) {
                    rlReload.setVisibility(View.VISIBLE);
                }
            }
        });
        request.go();
    }

    private void fillData(AudioIntroduceBean.RBean audioInfoBeanR) {
        List<AudioIntroduceBean.RBean.TutordescBean.TutorlistBean> tutorlist = audioInfoBeanR.getTutordesc().getTutorlist();
        AudioIntroduceBean.RBean.AlbumdescBean albumdesc = audioInfoBeanR.getAlbumdesc();
        // The list is cleared and refilled in place rather than replaced, so the adapter keeps
        // seeing the same instance across reloads.
        mList.clear();
        mList.addAll(tutorlist);
        tvLectortitle.setText(audioInfoBeanR.getTutordesc().getTabtitle());
        // On the first fill, attaching the adapter is enough to display the data. On a later
        // reload the adapter already exists, so it is told the data changed.
        if (adapter == null) {
            adapter = new AudioColumnIntroduceAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setFocusable(false);
            // Nested scrolling is off so the list scrolls as part of the outer NestedScrollView,
            // whose listener drives the floating UI. setFocusable(false) keeps the list itself
            // from taking focus.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        tvTitle.setText(albumdesc.getAlbumtitle());
        // TextUtils.isEmpty is true for null as well as "", so a missing description hides the
        // whole introduction block. The target and attention blocks below follow the same rule
        // with their own fields.
        if (TextUtils.isEmpty(albumdesc.getDescription())) {
            rlIntroduce.setVisibility(View.GONE);
        } else {
            rlIntroduce.setVisibility(View.VISIBLE);
            tvIntrotitle.setText(albumdesc.getDesctitle());
            tvIntrocontent.setText(albumdesc.getDescription());
        }

        if (TextUtils.isEmpty(albumdesc.getTargetuser())) {
            rlTarget.setVisibility(View.GONE);
        } else {
            rlTarget.setVisibility(View.VISIBLE);
            tvTargettitle.setText(albumdesc.getUsertitle());
            tvTargetcontent.setText(albumdesc.getTargetuser());
        }
        if (TextUtils.isEmpty(albumdesc.getAttention())) {
            rlAttention.setVisibility(View.GONE);
        } else {
            rlAttention.setVisibility(View.VISIBLE);
            tvAttentiontitle.setText(albumdesc.getAttentiontitle());
            tvAttentioncontent.setText(albumdesc.getAttention());
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_net_error})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                // The exit animation is set right after finish so the activity slides out
                // top-to-bottom instead of using the default transition.
                getActivity().overridePendingTransition(0, R.anim.activity_top_to_bottom);
                break;
            case R.id.iv_net_error:
                // Switches from the reload panel back to the loading overlay, then re-requests
                // with the id and type stored in onCreateView.
                if (!rlLoading.isShown()) {
                    rlLoading.setVisibility(View.VISIBLE);
                }
                if (rlReload.isShown()) {
                    rlReload.setVisibility(View.GONE);
                }
                initData(id, type);
                break;
        }
    }

    @Override
    public boolean onClickBack(AppCompatActivity activity) {
        // Routes the back action through the back icon's click, so both exits take the same
        // finish-and-animate path in onViewClicked.
        ivBack.performClick();
        return true;
    }

    class AudioColumnIntroduceAdapter extends RecyclerView.Adapter<AudioColumnIntroduceAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Item views are inflated with the activity as context and no parent.
            return new ViewHolder(View.inflate(getActivity(), R.layout.audio_column_introduce_item, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            AudioIntroduceBean.RBean.TutordescBean.TutorlistBean tutorlistBean = mList.get(position);
            Glide.with(getActivity()).load(tutorlistBean.getAuthoravatar()).dontAnimate().into(holder.civ_head);
            holder.tv_title.setText(tutorlistBean.getAuthornameraw());
            holder.tv_subtitle.setText(tutorlistBean.getAuthortitle());
            holder.tv_description.setText(tutorlistBean.getDescription());
            // The divider is hidden only on the last row. With 3 tutors, positions 0 and 1 show it
            // and position 2 does not. Both branches set visibility because recycled holders may
            // carry the previous row's state.
            if (position == mList.size() - 1) {
                holder.lines.setVisibility(View.GONE);
            } else {
                holder.lines.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private CircleImageView civ_head;
            private TextView tv_title;
            private TextView tv_subtitle;
            private TextView tv_description;
            private View lines;

            public ViewHolder(View itemView) {
                super(itemView);
                civ_head = (CircleImageView) itemView.findViewById(R.id.civ_head);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
                tv_description = (TextView) itemView.findViewById(R.id.tv_description);
                lines = itemView.findViewById(R.id.lines);
            }
        }
    }
}
