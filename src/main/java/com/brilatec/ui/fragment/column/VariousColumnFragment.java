/*
 * Shows a column detail page: it reads a column id or a ready-made detail URL from the hosting
 * activity's intent, fetches one JSON response with GetRequest and GsonParser, and fills a stack
 * of optional sections from it, hiding each section whose record list is empty. The parsed
 * response is kept in variousColumnBeanR and zhuanti, and later click handlers read those fields,
 * so they only have content after a successful load. One bottom sheet, rl_bottom with
 * bottom_more_rcv, is reused for the lecturer, past-show and latest-issue full lists. Opening it
 * or the intro panel hides the purchase bar, and closing either calls showBuyButton to bring the
 * bar back. A scroll listener fades the top bar in over the header image's height, which is
 * measured once after the first layout, and the lifecycle callbacks send page timing and events
 * through MobclickAgent.
 */
package com.brilatec.ui.fragment.column;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.FragmentContainerActivity;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.adapter.updateadapter.LatestIssueAdapter;
import com.brilatec.ui.adapter.updateadapter.LatestIssueDetailsAdapter;
import com.brilatec.ui.adapter.updateadapter.LatestIssueVerticalAdapter;
import com.brilatec.ui.adapter.updateadapter.OldShowAdapter;
import com.brilatec.ui.adapter.updateadapter.OldShowDetailsAdapter;
import com.brilatec.ui.adapter.updateadapter.TheNewAdapter;
import com.brilatec.ui.adapter.updateadapter.TheNewDetailsAdapter;
import com.brilatec.ui.adapter.updateadapter.VariousHotListAdapter;
import com.brilatec.ui.adapter.updateadapter.VariousSpeechAdapter;
import com.brilatec.ui.adapter.updateadapter.WinChinaTutorAdapter;
import com.brilatec.ui.adapter.updateadapter.WinChinaTutorlistDetailAdapter;
import com.brilatec.ui.beans.updatebeans.VariousColumnBean;
import com.brilatec.ui.dialog.ShareDialog;
import com.brilatec.ui.fragment.pay.NewPayOrderDetailFragment;
import com.brilatec.ui.fragment.pay.PayTypeEvent;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.managers.YoumiRoomUserManager;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.util.LoginUtil;
import com.brilatec.ui.util.Utils;
import com.brilatec.ui.view.CircleImageView;
import com.brilatec.ui.view.NoDoubleClickListener;
import com.brilatec.ui.view.SingleFlowLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener so initView can register this one handler on most tappable
 * views; onClick then dispatches on the view id.
 */
public class VariousColumnFragment extends BaseConstantFragment implements View.OnClickListener {

    private TextView tv_toptitle;
    private RelativeLayout rl_topbar;
    private ImageView iv_back;
    private ImageView iv_share;
    private NestedScrollView scrollview;
    private ImageView iv_image;
    /**
     * Intent extra key for the column id. onCreateView reads it first and falls back to the "id"
     * query parameter of the intent's data URI only when the extra is empty.
     */
    public static final String VARIOUSID = "variousid";
    /**
     * Column id used to build the request URL in initData; it is ignored whenever detailUrl is
     * non-empty.
     */
    private String variousId;
    private LinearLayout ll_column_introduce;
    private TextView tv_column_brief_intro_title;
    private TextView tv_column_brief_introduce;
    private SingleFlowLayout ll_addview;
    private LinearLayout ll_lecturer_synopsis;
    private RelativeLayout rl_lecturer_synopsis;
    private TextView tv_lecturer_title;
    private TextView tv_lecturer_all;
    private RecyclerView ryv_lecturer;
    private CircleImageView civ_head;
    private TextView tv_lect_name;
    private TextView tv_lect_appellation;
    private TextView tv_lecturer_brief_introduction;
    //最新一期整个布局
    private LinearLayout ll_newest;
    private TextView tv_newest_title;
    private TextView tv_newest_all;
    private RecyclerView ryv_newest;
    //往期回顾
    private LinearLayout ll_lookback;
    private TextView tv_lookback_title;
    private TextView tv_lookback_all;
    private RecyclerView ryv_lookback;
    private LinearLayout rl_bottom;
    private TextView tv_all_title;
    private ImageView iv_close;
    private RecyclerView bottom_more_rcv;
    private WinChinaTutorAdapter winChinaTutorAdapter;
    private LinearLayout ll_column_intro;
    private ImageView iv_album_close;
    private TextView tv_intro_title;
    private TextView tv_length;
    private TextView tv_updatetime;
    private LinearLayout ll_tags;
    private TextView tv_intro;
    private RelativeLayout rl_loading;
    private RelativeLayout rl_reload;
    private ImageView iv_net_error;
    private TextView tv_reload;
    /**
     * Root of the last successful response. It stays null until onResult sees the success code,
     * which is why onClick checks it before reading buy or share data.
     */
    private VariousColumnBean.RBean variousColumnBeanR;
    /**
     * Set to 30 here; no code in this class reads it.
     */
    private int MaxLength = 30;
    private TextView tv_textvideo;
    private TextView tv_buy_number;
    //领袖演讲
    private LinearLayout ll_speech;
    private TextView tv_speech_title;
    private RecyclerView ryv_speech;
    //最新速递
    private LinearLayout ll_new_express;
    private TextView tv_express_title;
    private TextView tv_express_all;
    private RecyclerView ryv_express;
    //必听精选
    private LinearLayout ll_hotlist;
    private TextView tv_hotlist_title;
    private RecyclerView ryv_hotlist;
    private ImageView iv_bottom_image;
    private RelativeLayout rl_bottom_image;
    private ImageView iv_viplogo;
    private RelativeLayout rl_buy_bottom;
    private TextView tv_priceold;
    private TextView tv_yuanjia;
    private TextView tv_price;
    private TextView tv_buy;
    private VariousSpeechAdapter variousSpeechAdapter ;
    private LatestIssueAdapter latestIssueAdapter ;
    private LatestIssueVerticalAdapter issueVerticalAdapter ;
    private LatestIssueDetailsAdapter issueDetailsAdapter ;
    private VariousHotListAdapter hotListAdapter ;
    /**
     * Column header data taken from the same response. When it is null the intro block is hidden,
     * and the intro click handler reads its tag list.
     */
    private VariousColumnBean.RBean.ZhuantiBean zhuanti;
    /**
     * Wall-clock marks in milliseconds used by onPause to compute exposure time; startTime is set
     * when the view is created and again on every resume.
     */
    private long endTime;
    private long startTime;
    /**
     * Static, so it is shared by every instance of this fragment: onResume sets it to true and
     * onDestroy sets it to false.
     */
    public static boolean isAlive = false;
    private OldShowAdapter oldShowAdapter;
    private OldShowDetailsAdapter oldShowDetailsAdapter;
    private WinChinaTutorlistDetailAdapter winChinaTutorlistDetailAdapter;
    private TheNewAdapter theNewAdapter;
    private TheNewDetailsAdapter theNewDetailsAdapter;
    private RelativeLayout rl_showbuybutton;
    /**
     * When non-empty, this full URL is requested as given and variousId is not used to build one.
     */
    private String detailUrl;
    /**
     * Intent extra key for a complete detail URL that overrides the id-based request.
     */
    public static final String DETAIL_URL = "detail_url";
    /**
     * Measured pixel height of the header image, which is the scroll distance over which the top
     * bar fades in. It is 0 until the first global layout, and the scroll listener is only
     * attached after it is set.
     */
    private int height;
    /**
     * The hosting activity, cast once in onCreateView; the scroll listener uses it to show or hide
     * the floating UI.
     */
    private FragmentContainerActivity containerActivity;
    /**
     * Index of the lecturer last tapped in the horizontal list. The single-lecturer card opens the
     * full list at this index, and it starts at 0.
     */
    private int lecture_position = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout parameters declared on the layout's root
        // element are not applied.
        View view = inflater.inflate(R.layout.fragment_various_column, null);
        variousId = getActivity().getIntent().getStringExtra(VARIOUSID);
        detailUrl = getActivity().getIntent().getStringExtra(DETAIL_URL);
        // Fallback for launches through a data URI instead of an extra: a URI whose query contains
        // id=42 gives variousId "42", and a missing URI leaves the id empty.
        if (TextUtils.isEmpty(variousId)) {
            Uri uri = getActivity().getIntent().getData();
            if (uri != null) {
                String idParam = uri.getQueryParameter("id");
                variousId = idParam;
            }
        }
        // initView must run before initData, because initData shows rl_loading and the request
        // callback writes into the views that initView looks up.
        initView(view);
        initData();
        startTime = System.currentTimeMillis();
        // Requires the host to be a FragmentContainerActivity; any other activity type makes this
        // cast throw ClassCastException.
        containerActivity = (FragmentContainerActivity) getActivity();
        containerActivity.globalFloatUiInit("");

        return view;
    }

    private void initData() {
        // Shows the loading overlay, whose touch listener consumes every touch, so the content
        // underneath cannot be tapped while the request is in flight.
        rl_loading.setVisibility(View.VISIBLE);
        String url = "";
        // Picks the request URL. A non-empty detailUrl wins, otherwise the id is formatted into
        // the fixed endpoint. If both are empty, url stays empty and no request is made.
        if (TextUtils.isEmpty(detailUrl)) {
            if (!TextUtils.isEmpty(variousId))
                url = String.format("http://api.example/zhuanti1/getSpecialByTypeApi?id=%s", variousId);
        } else {
            url = detailUrl;
        }
        if (!TextUtils.isEmpty(url)) {
            // The response is parsed by GsonParser into VariousColumnBean and delivered to
            // onResult, or to onError on failure.
            GetRequest<VariousColumnBean> request = new GetRequest<>(
                    url,
                    GsonParser.class, VariousColumnBean.class, new AbstractRequest.Listener<VariousColumnBean>() {
                @Override
                public void onResult(AbstractRequest<VariousColumnBean> request,
                                     final VariousColumnBean variousColumnBean) {
                    // The page is filled only when getE() equals the string "9999". Any other
                    // value drops to the else branch, which shows the reload panel instead.
                    if ("9999".equals(variousColumnBean.getE())) {
                        if (rl_loading.isShown())
                            rl_loading.setVisibility(View.GONE);
                        variousColumnBeanR = variousColumnBean.getR();
                        zhuanti = variousColumnBeanR.getZhuanti();
                        // A null header hides the whole intro block. Otherwise its image, title,
                        // description and tags are filled, and the title is also copied to the top
                        // bar.
                        if (zhuanti == null) {
                            ll_column_introduce.setVisibility(View.GONE);
                        } else {
                            ll_column_introduce.setVisibility(View.VISIBLE);
                            Glide.with(getActivity())
                                    .load(zhuanti.getImage())
                                    .placeholder(R.drawable.image_youmi)
                                    .into(iv_image);
                            tv_column_brief_intro_title.setText(zhuanti.getTitle());
                            tv_toptitle.setText(zhuanti.getTitle());
                            // Only an exactly empty description string hides the brief text; any
                            // other value is set as given.
                            if ("".equals(zhuanti.getDescription())) {
                                tv_column_brief_introduce.setVisibility(View.GONE);
                            } else {
                                tv_column_brief_introduce.setVisibility(View.VISIBLE);
                                tv_column_brief_introduce.setText(zhuanti.getDescription());
                            }
                            // With no tags the flow layout is hidden; otherwise one tag view is
                            // inflated for each string.
                            if (zhuanti.getTag().size() == 0) {
                                ll_addview.setVisibility(View.GONE);
                            } else {
                                ll_addview.setVisibility(View.VISIBLE);
                                List<String> tags1 = zhuanti.getTag();
                                // Clears earlier chips first, so a retry through the reload button
                                // does not add the same tags a second time.
                                ll_addview.removeAllViews();
                                for (final String tag : tags1) {
                                    // Inflated with attachToRoot false so the call returns the
                                    // TextView itself, with layout params built from the flow
                                    // layout, and it is added explicitly on the next lines.
                                    TextView tv_tag = (TextView) LayoutInflater.from(getActivity())
                                            .inflate(R.layout.tag_text, ll_addview, false);
                                    tv_tag.setText(tag);
                                    ll_addview.addView(tv_tag);
                                }
                            }
                        }
                        //讲师简介
                        final VariousColumnBean.RBean.TutorlistBean tutorlist = variousColumnBeanR.getTutorlist();
                        // A showtype of "1" selects the lecturer panel; every other value, null
                        // included, selects the three-column speech grid instead.
                        if ("1".equals(tutorlist.getShowtype())) {
                            if (tutorlist.getRecord().size() > 0) {
                                ll_lecturer_synopsis.setVisibility(View.VISIBLE);
                                // More than one record shows the horizontal lecturer strip and
                                // hides the single card; exactly one record shows only the card
                                // for record 0.
                                if (tutorlist.getRecord().size() > 1) {
                                    //多个时
                                    rl_lecturer_synopsis.setVisibility(View.VISIBLE);
                                    ryv_lecturer.setVisibility(View.VISIBLE);
                                    rl_single_lecturer.setVisibility(View.GONE);
                                    tv_lecturer_title.setText(tutorlist.getTitle());
                                    winChinaTutorAdapter = new WinChinaTutorAdapter(getActivity(),
                                            tutorlist.getRecord());
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                                            getActivity());
                                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                    ryv_lecturer.setLayoutManager(linearLayoutManager);
                                    ryv_lecturer.setAdapter(winChinaTutorAdapter);

                                    // On tap, the tapped item's name and border are recoloured,
                                    // the full-list sheet slides up scrolled to that position, and
                                    // the index is saved for the single-lecturer card.
                                    winChinaTutorAdapter.setmOnItemViewClickListener(
                                            new WinChinaTutorAdapter.OnItemViewClickListener() {
                                                @Override
                                                public void onItemViewClick(View itemview, TextView tv_name,
                                                                            CircleImageView civ_image, int position) {
                                                    tv_name.setTextColor(Color.parseColor("#ff7b01"));
                                                    civ_image.setBorderColor(Color.parseColor("#ff7b01"));
                                                    Animation upanimation = AnimationUtils.loadAnimation(
                                                            getActivity(), R.anim.slide_in_bottom);
                                                    showAllLecturer(upanimation, position);
                                                    lecture_position = position;
                                                }
                                            });
                                } else {
                                    //仅有一个时
                                    rl_lecturer_synopsis.setVisibility(View.GONE);
                                    ryv_lecturer.setVisibility(View.GONE);
                                    rl_single_lecturer.setVisibility(View.VISIBLE);
                                    Glide.with(getActivity())
                                            .load(tutorlist.getRecord().get(0).getImage())
                                            .dontAnimate()
                                            .placeholder(R.drawable.fragment_mine_login_no)
                                            .into(civ_head);
                                    tv_lect_name.setText(tutorlist.getRecord().get(0).getTitle());
                                    tv_lect_appellation.setText(tutorlist.getRecord().get(0).getSubtitle());
                                    tv_lecturer_brief_introduction.setText(
                                            tutorlist.getRecord().get(0).getDescription());
                                }
                            } else {
                                ll_lecturer_synopsis.setVisibility(View.GONE);
                            }
                            //演讲 or 嘉宾
                        } else {
                            // Speech or guest layout: a three-column grid of all records, shown
                            // only when there is at least one record.
                            if (tutorlist.getRecord().size() > 0) {
                                ll_speech.setVisibility(View.VISIBLE);
                                tv_speech_title.setText(tutorlist.getTitle());
                                tv_buy_number.setVisibility(View.VISIBLE);
                                variousSpeechAdapter = new VariousSpeechAdapter(getActivity(),
                                        tutorlist.getRecord());
                                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3,
                                        OrientationHelper.VERTICAL, false);
                                // Nested scrolling is turned off so the grid moves with the outer
                                // NestedScrollView instead of scrolling on its own.
                                ryv_speech.setNestedScrollingEnabled(false);
                                ryv_speech.setHasFixedSize(true);
                                ryv_speech.setLayoutManager(layoutManager);
                                ryv_speech.setAdapter(variousSpeechAdapter);
                                // Like the other section listeners, this one reads id, type,
                                // detail URL, purchase flag and jump sort from the tapped record
                                // and hands them to InstanceUI.jumpPage with false as the last
                                // argument.
                                variousSpeechAdapter.setOnItemClickLitener(
                                        new VariousSpeechAdapter.OnItemClickLitener() {
                                            @Override
                                            public void onItemClick(View view, int position) {
                                                VariousColumnBean.RBean.TutorlistBean.RecordBeanXXXX recordBeanXXXX = tutorlist
                                                        .getRecord()
                                                        .get(position);
                                                String id = recordBeanXXXX.getId();
                                                String type = recordBeanXXXX.getType();
                                                String detailurl = recordBeanXXXX.getDetailurl();
                                                boolean isbuy = recordBeanXXXX.isbuy();
                                                String jumpsort = recordBeanXXXX.getJumpsort();
                                                InstanceUI.jumpPage(getActivity(), type, id, jumpsort,
                                                        detailurl, isbuy, false);
                                                MobclickAgent.onEvent(getContext(), "lingxiuyanjiang",
                                                        "领袖演讲点击量");
                                            }
                                        });
                            } else {
                                ll_speech.setVisibility(View.GONE);
                            }
                        }
                        //最新一期
                        final VariousColumnBean.RBean.LatestIssueBean latestIssue = variousColumnBeanR.getLatestIssue();
                        // Latest issue: a showtype of "1" gives a horizontal strip with its "see
                        // all" text; any other value gives a vertical list with that text hidden.
                        if (latestIssue.getRecord().size() > 0) {
                            ll_newest.setVisibility(View.VISIBLE);
                            if ("1".equals(latestIssue.getShowtype())) {
                                tv_newest_title.setText(latestIssue.getTitle());
                                tv_newest_all.setText(latestIssue.getMoretitle());
                                //横滑
                                latestIssueAdapter = new LatestIssueAdapter(getActivity(),
                                        latestIssue.getRecord());
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                                layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
                                ryv_newest.setLayoutManager(layoutManager);
                                ryv_newest.setAdapter(latestIssueAdapter);
                                latestIssueAdapter.setOnItemClickLitener(
                                        new LatestIssueAdapter.OnItemClickLitener() {
                                            @Override
                                            public void onItemClick(View view, int position) {
                                                VariousColumnBean.RBean.LatestIssueBean.RecordBeanX recordBeanX = latestIssue
                                                        .getRecord()
                                                        .get(position);
                                                String id = recordBeanX.getId();
                                                String type = recordBeanX.getType();
                                                String detailurl = recordBeanX.getDetailurl();
                                                boolean isbuy = recordBeanX.isbuy();
                                                String jumpsort = recordBeanX.getJumpsort();
                                                InstanceUI.jumpPage(getActivity(), type, id, jumpsort,
                                                        detailurl, isbuy, false);
                                                // Each tap in the horizontal strip logs two events,
                                                // one under the latest-issue name and one under the
                                                // latest-express name.
                                                MobclickAgent.onEvent(getActivity(),
                                                        "column_zxyq_item_block",
                                                        "最新一期点击跳转至播放页次数");
                                                MobclickAgent.onEvent(getActivity(),
                                                        "column_zxsd_item_block",
                                                        "最新速递点击跳转至播放页次数");
                                            }
                                        });
                            } else {
                                // Vertical variant: nested scrolling is disabled so the list is
                                // laid out at full height inside the scroll view; its taps send no
                                // analytics event.
                                tv_newest_title.setText(latestIssue.getTitle());
                                tv_newest_all.setVisibility(View.GONE);
                                issueVerticalAdapter = new LatestIssueVerticalAdapter(getActivity(),
                                        latestIssue.getRecord());
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                                layoutManager.setOrientation(OrientationHelper.VERTICAL);
                                ryv_newest.setNestedScrollingEnabled(false);
                                ryv_newest.setLayoutManager(layoutManager);
                                ryv_newest.setAdapter(issueVerticalAdapter);
                                issueVerticalAdapter.setOnItemClickLitener(
                                        new LatestIssueVerticalAdapter.OnItemClickLitener() {
                                            @Override
                                            public void onItemClick(View view, int position) {
                                                VariousColumnBean.RBean.LatestIssueBean.RecordBeanX recordBeanX = latestIssue
                                                        .getRecord()
                                                        .get(position);
                                                String id = recordBeanX.getId();
                                                String type = recordBeanX.getType();
                                                String detailurl = recordBeanX.getDetailurl();
                                                boolean isbuy = recordBeanX.isbuy();
                                                String jumpsort = recordBeanX.getJumpsort();
                                                InstanceUI.jumpPage(getActivity(), type, id, jumpsort,
                                                        detailurl, isbuy, false);
                                            }
                                        });
                            }
                        } else {
                            ll_newest.setVisibility(View.GONE);
                        }
                        //往期回顾
                        final VariousColumnBean.RBean.OldShowBean oldShow = variousColumnBeanR.getOldShow();
                        // Past shows: hidden when the record list is empty, otherwise shown as a
                        // horizontal strip with a "see all" link that opens the bottom sheet.
                        if (oldShow.getRecord().size() == 0) {
                            //不显示往期回顾
                            ll_lookback.setVisibility(View.GONE);
                        } else {
                            final List<VariousColumnBean.RBean.OldShowBean.RecordBeanXX> record = oldShow
                                    .getRecord();
                            ll_lookback.setVisibility(View.VISIBLE);
                            tv_lookback_title.setText(oldShow.getTitle());
                            tv_lookback_all.setText(oldShow.getMoretitle());
                            oldShowAdapter = new OldShowAdapter(getActivity(), record);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                            layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
                            ryv_lookback.setLayoutManager(layoutManager);
                            ryv_lookback.setAdapter(oldShowAdapter);
                            oldShowAdapter.setOnItemClickLitener(new OldShowAdapter.OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    VariousColumnBean.RBean.OldShowBean.RecordBeanXX oldShowRecordBean =
                                            oldShow.getRecord().get(position);
                                    String id = oldShowRecordBean.getId();
                                    String type = oldShowRecordBean.getType();
                                    String detailurl = oldShowRecordBean.getDetailurl();
                                    boolean isbuy = oldShowRecordBean.isbuy();
                                    String jumpsort = oldShowRecordBean.getJumpsort();
                                    InstanceUI.jumpPage(getActivity(), type, id, jumpsort,
                                            detailurl, isbuy, false);

                                    MobclickAgent.onEvent(getActivity(),
                                            "column_wqhg_item_block",
                                            "往期回顾点击跳转至播放页次数");
                                }
                            });

                        }
                        //精彩内容
                        final VariousColumnBean.RBean.HotlistBean hotlist = variousColumnBeanR.getHotlist();
                        // Highlights: a two-column vertical grid, shown only when there is at
                        // least one record.
                        if (hotlist.getRecord().size() > 0) {
                            ll_hotlist.setVisibility(View.VISIBLE);
                            tv_hotlist_title.setText(hotlist.getTitle());
                            final List<VariousColumnBean.RBean.HotlistBean.RecordBean> record = hotlist.getRecord();
                            hotListAdapter = new VariousHotListAdapter(getActivity(), record);
                            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2,
                                    OrientationHelper.VERTICAL, false);
                            ryv_hotlist.setHasFixedSize(true);
                            ryv_hotlist.setLayoutManager(layoutManager);
                            ryv_hotlist.setAdapter(hotListAdapter);
                            hotListAdapter.setOnItemClickLitener(new VariousHotListAdapter.OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    VariousColumnBean.RBean.HotlistBean.RecordBean recordBean = record
                                            .get(position);
                                    String id = recordBean.getId();
                                    String type = recordBean.getType();
                                    String detailurl = recordBean.getDetailurl();
                                    boolean isbuy = recordBean.isbuy();
                                    String jumpsort = recordBean.getJumpsort();
                                    InstanceUI.jumpPage(getActivity(), type, id, jumpsort, detailurl,
                                            isbuy, false);
                                    // The event name and label include the 1-based position: a tap
                                    // on position 2 logs "channel_3_jcnr_block".
                                    MobclickAgent.onEvent(getActivity(),
                                            "channel_" + (position + 1) + "_jcnr_block",
                                            "精彩内容" + (position + 1) + "点击次数");
                                }
                            });
                        } else {
                            ll_hotlist.setVisibility(View.GONE);
                        }
                        //获取底部imagebanner
                        final VariousColumnBean.RBean.ImagelistBean imagelist = variousColumnBeanR.getImagelist();
                        // Only the first record of the image list is used, for both the banner and
                        // the logo over it; further records are ignored.
                        if (imagelist.getRecord().size() > 0) {
                            rl_bottom_image.setVisibility(View.VISIBLE);
                            Glide.with(getActivity())
                                    .load(imagelist.getRecord().get(0).getImage())
                                    .placeholder(R.drawable.image_youmi)
                                    .into(iv_bottom_image);
                            iv_viplogo.setVisibility(View.VISIBLE);
                            Glide.with(getActivity())
                                    .load(imagelist.getRecord().get(0).getViplogo())
                                    .into(iv_viplogo);
                            // The click reads record 0 again when tapped and sends it through the
                            // same jump call as the list sections.
                            iv_bottom_image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    VariousColumnBean.RBean.ImagelistBean.ImagelistRecord imagelistRecord = imagelist
                                            .getRecord().get(0);
                                    String id = imagelistRecord.getId();
                                    String type = imagelistRecord.getType();
                                    String detailurl = imagelistRecord.getDetailurl();
                                    boolean isbuy = imagelistRecord.isbuy();
                                    String jumpsort = imagelistRecord.getJumpsort();
                                    InstanceUI.jumpPage(getActivity(), type, id, jumpsort, detailurl,
                                            isbuy, false);
                                    MobclickAgent.onEvent(getActivity(), "channel_fxzl_hdbanner",
                                            "活动点击次数");

                                }
                            });
                        } else {
                            rl_bottom_image.setVisibility(View.GONE);
                            iv_viplogo.setVisibility(View.GONE);
                        }

                        // The purchase bar is set up last, from buy info in the same response.
                        VariousColumnBean.RBean.BuyinfoBean buyinfo = variousColumnBeanR.getBuyinfo();
                        showBuyButton(buyinfo);
                    } else {
                        // Any non-success code hides the loading overlay and shows the reload
                        // panel, whose error image calls initData again.
                        if (rl_loading.isShown())
                            rl_loading.setVisibility(View.GONE);
                        rl_reload.setVisibility(View.VISIBLE);
                    }
                }

                // Network or parse failure: the null checks let this run even if the views were
                // never looked up, and it swaps the loading overlay for the reload panel.
                @Override
                public void onError(AbstractRequest<VariousColumnBean> requet, int statusCode,
                                    String body) {
                    if (rl_loading != null && rl_loading.isShown())
                        rl_loading.setVisibility(View.GONE);
                    if (rl_reload != null)
                        rl_reload.setVisibility(View.VISIBLE);

                }
            });
            // Starts the request; onResult or onError runs later, when the result arrives.
            request.go();
        }
    }

    /**
     * Resets startTime on each resume, so the value reported in onPause covers only the time since
     * this resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        isAlive = true;
        startTime = System.currentTimeMillis();
        MobclickAgent.onPageStart(fragmentName);
    }

    /**
     * Reports exposure time in milliseconds as the event value. startTime is reset in onResume,
     * so each pause reports the time since the last resume. For example, pausing 90 s after
     * resuming sends 90000. The int cast wraps after about
     * 24.8 days.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(fragmentName);
        endTime = System.currentTimeMillis();
        Map<String, String> map = new HashMap<>();
        map.put("type", "专题页曝光时长");
        MobclickAgent.onEventValue(getActivity(), "column_details_time", map,
                (int) (endTime - startTime));
    }

    /**
     * Clears the shared flag when this fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isAlive = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Shows the bottom purchase bar and its container only when the button name is not the empty
     * string. The price labels then depend on whether the raw price equals the price. For example,
     * raw "99" and price "99" hide the old price and use the plain label; raw "79" and price "99"
     * show the old price "99" struck through, with the discount label.
     */
    private void showBuyButton(VariousColumnBean.RBean.BuyinfoBean buyinfo) {
        if ("".equals(buyinfo.getButtonname())) {
            rl_buy_bottom.setVisibility(View.GONE);
            rl_showbuybutton.setVisibility(View.GONE);
        } else {
            rl_buy_bottom.setVisibility(View.VISIBLE);
            rl_showbuybutton.setVisibility(View.VISIBLE);
            tv_price.setText(buyinfo.getReal_price());
            tv_buy.setText(buyinfo.getButtonname());
            if (buyinfo.getRaw_price().equals(buyinfo.getPrice())) {
                tv_priceold.setVisibility(View.GONE);
                tv_yuanjia.setText("售价:");
            } else {
                tv_priceold.setText("原价:" + buyinfo.getPrice());
                tv_yuanjia.setText("优惠价:");
                tv_priceold.setVisibility(View.VISIBLE);
                // setFlags replaces the paint's whole flag set with strike-through plus
                // anti-aliasing instead of adding to the existing flags.
                tv_priceold.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
        }
    }

    /**
     * Opens the shared bottom sheet with every lecturer record. The purchase bar is hidden first
     * so it does not sit over the sheet; the close button later restores it through showBuyButton.
     */
    private void showAllLecturer(Animation upanimation, int position) {
        if (rl_buy_bottom.isShown())
            rl_buy_bottom.setVisibility(View.GONE);
        rl_bottom.setVisibility(View.VISIBLE);
        rl_bottom.setAnimation(upanimation);
        VariousColumnBean.RBean.TutorlistBean tutorlist = variousColumnBeanR.getTutorlist();
        tv_all_title.setText(tutorlist.getTitle());
        // A new adapter and layout manager are created on each call, replacing whatever list the
        // sheet showed before.
        winChinaTutorlistDetailAdapter = new WinChinaTutorlistDetailAdapter(getActivity(),
                tutorlist.getRecord());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        bottom_more_rcv.setLayoutManager(layoutManager);
        // Asks the new layout manager to bring the tapped lecturer's index into view before the
        // adapter is attached.
        bottom_more_rcv.scrollToPosition(position);
        bottom_more_rcv.setAdapter(winChinaTutorlistDetailAdapter);
    }

    /**
     * Card shown when there is exactly one lecturer; tapping it opens the full sheet at
     * lecture_position.
     */
    private RelativeLayout rl_single_lecturer;
    /**
     * Drives two effects from the scroll offset: showing or hiding the host's floating UI, and
     * fading the top bar from transparent to opaque as the header image scrolls away.
     */
    private NestedScrollView.OnScrollChangeListener mScrollViewListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX,
                                   int oldScrollY) {
            // Past a 10dp offset, scrolling down (offset growing) hides the floating UI and
            // scrolling up shows it. Within the first 10dp, the floating UI is left as it is.
            if (scrollY > Utils.dip2px(10) && oldScrollY - scrollY < 0) {
                containerActivity.homeFloatUIVisibily(false);
            } else if (scrollY > Utils.dip2px(10) && oldScrollY - scrollY > 0) {
                containerActivity.homeFloatUIVisibily(true);
            }
            // At the very top the bar is fully transparent, the title is hidden and the default
            // back and share icons are used.
            if (scrollY <= 0) {
                tv_toptitle.setVisibility(View.GONE);
                iv_back.setImageResource(R.drawable.player_back_icon);
                iv_share.setImageResource(R.drawable.player_share_icon);
                rl_topbar.setBackgroundColor(Color.argb(0, 255, 255, 255));
            } else if (scrollY > 0 && scrollY <= height) {
                float scale = (float) scrollY / height;
                float alpha = (255 * scale);
                rl_topbar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                // The icons switch and the title appears only past the halfway point: with height
                // 576, scrollY 288 keeps the default icons and scrollY 289 switches them.
                if (scrollY > height / 2 && scrollY <= height) {
                    iv_back.setImageResource(R.drawable.variou_back_org);
                    iv_share.setImageResource(R.drawable.icon_share_orange);
                    tv_toptitle.setVisibility(View.VISIBLE);
                } else {
                    iv_back.setImageResource(R.drawable.player_back_icon);
                    iv_share.setImageResource(R.drawable.player_share_icon);
                    tv_toptitle.setVisibility(View.GONE);
                }

                // The title colour fades in with the same alpha as the bar, so at scrollY 288 of
                // 576 it has alpha 127.
                tv_toptitle.setTextColor(Color.argb((int) alpha, 51, 51, 51));
            } else {
                // Past the header the bar is fully opaque white with the title in opaque black,
                // which overrides the grey used while fading.
                tv_toptitle.setVisibility(View.VISIBLE);
                iv_back.setImageResource(R.drawable.variou_back_org);
                iv_share.setImageResource(R.drawable.icon_share_orange);
                rl_topbar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                tv_toptitle.setTextColor(Color.argb(255, 0, 0, 0));
            }
        }
    };

    /**
     * Looks up every view, sizes the header and banner images from the screen width, attaches the
     * scroll listener after the first layout, and wires up the click and touch handlers.
     */
    private void initView(View view) {

        tv_toptitle = (TextView) view.findViewById(R.id.tv_toptitle);
        rl_topbar = (RelativeLayout) view.findViewById(R.id.rl_topbar);
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        iv_share = (ImageView) view.findViewById(R.id.iv_share);
        scrollview = (NestedScrollView) view.findViewById(R.id.scrollview);
        iv_image = (ImageView) view.findViewById(R.id.iv_image);
        ll_column_introduce = (LinearLayout) view.findViewById(R.id.ll_column_introduce);
        rl_column_introduce = (RelativeLayout) view.findViewById(R.id.rl_column_introduce);
        tv_column_brief_intro_title = (TextView) view.findViewById(R.id.tv_column_brief_intro_title);
        tv_column_brief_introduce = (TextView) view.findViewById(R.id.tv_column_brief_introduce);
        ll_addview = (SingleFlowLayout) view.findViewById(R.id.ll_addview);
        ll_lecturer_synopsis = (LinearLayout) view.findViewById(R.id.ll_lecturer_synopsis);
        rl_lecturer_synopsis = (RelativeLayout) view.findViewById(R.id.rl_lecturer_synopsis);
        tv_lecturer_title = (TextView) view.findViewById(R.id.tv_lecturer_title);
        tv_lecturer_all = (TextView) view.findViewById(R.id.tv_lecturer_all);
        ryv_lecturer = (RecyclerView) view.findViewById(R.id.ryv_lecturer);
        rl_single_lecturer = (RelativeLayout) view.findViewById(R.id.rl_single_lecturer);
        civ_head = (CircleImageView) view.findViewById(R.id.civ_head);
        tv_lect_name = (TextView) view.findViewById(R.id.tv_lect_name);
        tv_lect_appellation = (TextView) view.findViewById(R.id.tv_lect_appellation);
        tv_lecturer_brief_introduction = (TextView) view.findViewById(R.id.tv_lecturer_brief_introduction);
        //最新一期整个布局
        ll_newest = (LinearLayout) view.findViewById(R.id.ll_newest);
        tv_newest_title = (TextView) view.findViewById(R.id.tv_newest_title);
        tv_newest_all = (TextView) view.findViewById(R.id.tv_newest_all);
        ryv_newest = (RecyclerView) view.findViewById(R.id.ryv_newest);
        //往期回顾
        ll_lookback = (LinearLayout) view.findViewById(R.id.ll_lookback);
        tv_lookback_title = (TextView) view.findViewById(R.id.tv_lookback_title);
        tv_lookback_all = (TextView) view.findViewById(R.id.tv_lookback_all);
        ryv_lookback = (RecyclerView) view.findViewById(R.id.ryv_lookback);
        rl_bottom = (LinearLayout) view.findViewById(R.id.rl_bottom);
        tv_all_title = (TextView) view.findViewById(R.id.tv_all_title);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        bottom_more_rcv = (RecyclerView) view.findViewById(R.id.bottom_more_rcv);
        ll_column_intro = (LinearLayout) view.findViewById(R.id.ll_column_intro);
        iv_album_close = (ImageView) view.findViewById(R.id.iv_album_close);
        tv_intro_title = (TextView) view.findViewById(R.id.tv_intro_title);
        tv_length = (TextView) view.findViewById(R.id.tv_length);
        tv_updatetime = (TextView) view.findViewById(R.id.tv_updatetime);
        ll_tags = (LinearLayout) view.findViewById(R.id.ll_tags);
        tv_intro = (TextView) view.findViewById(R.id.tv_intro);
        rl_loading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        rl_reload = (RelativeLayout) view.findViewById(R.id.rl_reload);
        iv_net_error = (ImageView) view.findViewById(R.id.iv_net_error);

        tv_textvideo = (TextView) view.findViewById(R.id.tv_textvideo);
        tv_buy_number = (TextView) view.findViewById(R.id.tv_buy_number);
        ll_speech = (LinearLayout) view.findViewById(R.id.ll_speech);
        tv_speech_title = (TextView) view.findViewById(R.id.tv_speech_title);
        ryv_speech = (RecyclerView) view.findViewById(R.id.ryv_speech);
        //最新速递
        ll_new_express = (LinearLayout) view.findViewById(R.id.ll_new_express);
        tv_express_title = (TextView) view.findViewById(R.id.tv_express_title);
        tv_express_all = (TextView) view.findViewById(R.id.tv_express_all);
        ryv_express = (RecyclerView) view.findViewById(R.id.ryv_express);
        //必听精选
        ll_hotlist = (LinearLayout) view.findViewById(R.id.ll_hotlist);
        tv_hotlist_title = (TextView) view.findViewById(R.id.tv_hotlist_title);
        ryv_hotlist = (RecyclerView) view.findViewById(R.id.ryv_hotlist);

        iv_bottom_image = (ImageView) view.findViewById(R.id.iv_bottom_image);
        rl_bottom_image = (RelativeLayout) view.findViewById(R.id.rl_bottom_image);
        iv_viplogo = (ImageView) view.findViewById(R.id.iv_viplogo);
        // Banner height is 150/375 of the screen width, computed in integers: a width of 1080
        // gives 1080 * 150 / 375 = 432.
        ViewGroup.LayoutParams para = iv_bottom_image.getLayoutParams();
        para.width = Utils.getScreenWidth();
        para.height = para.width * 150 / 375;
        iv_bottom_image.setLayoutParams(para);
        // Header height is 200/375 of the screen width, so 1080 gives 576. This value is reused
        // below as the top margin of the overlays.
        ViewGroup.LayoutParams layoutParams1 = iv_image.getLayoutParams();
        layoutParams1.width = Utils.getScreenWidth();
        layoutParams1.height = layoutParams1.width * 200 / 375;
        iv_image.setLayoutParams(layoutParams1);

        rl_buy_bottom = (RelativeLayout) view.findViewById(R.id.rl_buy_bottom);
        tv_priceold = (TextView) view.findViewById(R.id.tv_priceold);
        tv_yuanjia = (TextView) view.findViewById(R.id.tv_yuanjia);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_buy = (TextView) view.findViewById(R.id.tv_buy);
        rl_showbuybutton = (RelativeLayout) view.findViewById(R.id.rl_showbuybutton);
        // The scroll listener needs the header's real height, so it is attached only after the
        // first global layout has measured iv_image.
        ViewTreeObserver vto = iv_image.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so height is read and the scroll listener
                // attached only once, even though global layout fires repeatedly.
                iv_image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                height = iv_image.getHeight();
                scrollview.setOnScrollChangeListener(mScrollViewListener);
            }
        });

        iv_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        rl_column_introduce.setOnClickListener(this);
        tv_lecturer_all.setOnClickListener(this);
        rl_single_lecturer.setOnClickListener(this);
        tv_newest_all.setOnClickListener(this);
        tv_lookback_all.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        iv_album_close.setOnClickListener(this);
        tv_express_all.setOnClickListener(this);
        tv_buy.setOnClickListener(this);
        // The reload button refetches through initData and hides the reload panel;
        // NoDoubleClickListener filters out rapid repeated taps.
        iv_net_error.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                initData();
                if (rl_reload.isShown()) {
                    rl_reload.setVisibility(View.GONE);
                }
            }
        });
        // Returning true consumes every touch on the reload panel, the loading overlay, the bottom
        // sheet and the intro panel, so taps do not reach the scroll content underneath.
        rl_reload.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        rl_loading.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });
        rl_bottom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        ll_column_intro.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The bottom sheet's params get a top margin equal to the header height, and this same
        // params object is assigned to the intro panel too, so both overlays start just below the
        // header and any later change to it affects both.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_bottom.getLayoutParams();
        layoutParams.setMargins(0, layoutParams1.height, 0, 0);
        ll_column_intro.setLayoutParams(layoutParams);
        rl_bottom.setLayoutParams(layoutParams);
    }

    /**
     * Tappable intro row that opens the full intro panel through onClick.
     */
    private RelativeLayout rl_column_introduce;

    /**
     * Both slide animations are loaded on every click, even when the tapped case does not use
     * them.
     */
    @Override
    public void onClick(View v) {
        VariousColumnBean.RBean.BuyinfoBean buyinfo = null;
        Animation upanimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_bottom);
        Animation downanimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.slide_down_out);
        // buyinfo stays null until a response has loaded; showBuyButton and the buy case read it.
        if (variousColumnBeanR != null) {
            buyinfo = variousColumnBeanR.getBuyinfo();
        }
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            // Reopens the lecturer sheet at the last tapped index, which is 0 if the horizontal
            // strip was never tapped.
            case R.id.rl_single_lecturer:
                showAllLecturer(upanimation, lecture_position);
                MobclickAgent.onEvent(getActivity(), "column_jsjj_block", "讲师嘉宾点击展开次数");
                break;
            // Reuses the bottom sheet for the full past-show list, hiding the purchase bar first
            // and replacing the sheet's title, layout manager and adapter.
            case R.id.tv_lookback_all:
                if (rl_buy_bottom.isShown()) {
                    rl_buy_bottom.setVisibility(View.GONE);
                }
                rl_bottom.setVisibility(View.VISIBLE);
                rl_bottom.setAnimation(upanimation);
                if (variousColumnBeanR.getOldShow().getRecord() != null) {
                    final List<VariousColumnBean.RBean.OldShowBean.RecordBeanXX> record = variousColumnBeanR.getOldShow()
                            .getRecord();
                    tv_all_title.setText(variousColumnBeanR.getOldShow().getTitle());
                    oldShowDetailsAdapter = new OldShowDetailsAdapter(getActivity(), record);
                    bottom_more_rcv.setLayoutManager(new LinearLayoutManager(getActivity()));
                    bottom_more_rcv.setAdapter(oldShowDetailsAdapter);
                    oldShowDetailsAdapter.setOnItemClickLitener(
                            new OldShowDetailsAdapter.OnItemClickLitener() {
                                @Override
                                public void onItemClick(final View view, final int position) {
                                    // Reads from the list captured when the sheet was opened, so
                                    // the tapped position maps to the same records the adapter
                                    // shows.
                                    VariousColumnBean.RBean.OldShowBean.RecordBeanXX oldShowRecordBean = record
                                            .get(position);
                                    String id = oldShowRecordBean.getId();
                                    String type = oldShowRecordBean.getType();
                                    String detailurl = oldShowRecordBean.getDetailurl();
                                    boolean isbuy = oldShowRecordBean.isbuy();
                                    String jumpsort = oldShowRecordBean.getJumpsort();
                                    InstanceUI.jumpPage(getActivity(), type, id, jumpsort, detailurl,
                                            isbuy, false);
                                }
                            });
                }
                MobclickAgent.onEvent(getActivity(), "column_wqhg_all", "往期回顾点击查看全部次数");
                break;
            // Closing the sheet plays the slide-down animation and restores the purchase bar from
            // the current buy info.
            case R.id.iv_close:
                rl_bottom.setVisibility(View.GONE);
                rl_bottom.setAnimation(downanimation);
                showBuyButton(buyinfo);
                break;
            // Closing the intro panel follows the same pattern: hide, animate out, restore the
            // purchase bar.
            case R.id.iv_album_close:
                ll_column_intro.setVisibility(View.GONE);
                ll_column_intro.setAnimation(downanimation);
                showBuyButton(buyinfo);
                break;
            // Share does nothing until a response with share data has loaded. It passes an empty
            // string as the dialog's fourth argument.
            case R.id.iv_share:
                VariousColumnBean.RBean.ShareBean share = variousColumnBeanR != null
                        ? variousColumnBeanR.getShare() : null;
                if (share != null) {
                    ShareDialog.getInstance().showDialog(getActivity(), share.getShare_title(),
                            share.getShare_content(), "", share.getShare_url(), share.getShare_image());
                }
                break;
            // Logged-in users go to the payment order screen hosted in BrilatecContainerActivity;
            // everyone else is shown the login view instead.
            case R.id.tv_buy:
                if (YoumiRoomUserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(getActivity(), BrilatecContainerActivity.class);
                    intent.putExtra("key.fragmentClass", NewPayOrderDetailFragment.class);
                    intent.putExtra("order_id", buyinfo.getBuyid());
                    intent.putExtra("order_type", PayTypeEvent.ZHUANTI);
                    // The tracking string is built from the buy id and real price: buy id "12" and
                    // price "9.9" give "&spm=3.10.0.12.9.9.3".
                    intent.putExtra("order_spm", String.format("&spm=3.10.0.%s.%s.3", buyinfo.getBuyid(),
                            buyinfo.getReal_price()));
                    startActivity(intent);
                } else {
                    LoginUtil.getInstance().showLoginView(getActivity());
                }
                break;
            // Opens the intro panel, and only after a response has loaded. It shows the longer
            // description along with the title, short description and tags.
            case R.id.rl_column_introduce:
                if (variousColumnBeanR == null) {
                    break;
                }
                if (rl_buy_bottom.isShown()) {
                    rl_buy_bottom.setVisibility(View.GONE);
                }
                ll_column_intro.setVisibility(View.VISIBLE);
                ll_column_intro.setAnimation(upanimation);
                tv_textvideo.setText(variousColumnBeanR.getZhuanti().getMoredescription());
                tv_intro_title.setText(variousColumnBeanR.getZhuanti().getTitle());
                tv_intro.setText(variousColumnBeanR.getZhuanti().getDescription());
                // 标签
                if (zhuanti.getTag().size() == 0) {
                    ll_tags.setVisibility(View.GONE);
                } else {
                    ll_tags.setVisibility(View.VISIBLE);
                    List<String> tags = zhuanti.getTag();
                    ll_tags.removeAllViews();

                    for (final String tag : tags) {
                        TextView tv_tag = (TextView) LayoutInflater.from(getActivity())
                                .inflate(R.layout.tag_text, ll_tags, false);
                        tv_tag.setText(tag);
                        ll_tags.addView(tv_tag);
                    }
                }
                MobclickAgent.onEvent(getActivity(), "column_pdjj_block", "频道简介点击展开次数");
                break;
            // Reuses the bottom sheet for the full latest-issue list and logs two "see all"
            // events, as the horizontal strip's item taps do.
            case R.id.tv_newest_all:
                if (rl_buy_bottom.isShown()) {
                    rl_buy_bottom.setVisibility(View.GONE);
                }
                rl_bottom.setVisibility(View.VISIBLE);
                rl_bottom.setAnimation(upanimation);
                if (variousColumnBeanR.getLatestIssue().getRecord() != null) {
                    final List<VariousColumnBean.RBean.LatestIssueBean.RecordBeanX> record = variousColumnBeanR
                            .getLatestIssue().getRecord();
                    issueDetailsAdapter = new LatestIssueDetailsAdapter(getActivity(), record);
                    tv_all_title.setText(variousColumnBeanR.getLatestIssue().getTitle());
                    LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                    manager.setOrientation(OrientationHelper.VERTICAL);
                    bottom_more_rcv.setLayoutManager(manager);
                    bottom_more_rcv.setAdapter(issueDetailsAdapter);
                    issueDetailsAdapter.setOnItemClickLitener(
                            new LatestIssueDetailsAdapter.OnItemClickLitener() {
                                @Override
                                public void onItemClick(final View view, final int position) {
                                    VariousColumnBean.RBean.LatestIssueBean.RecordBeanX recordBeanX = record
                                            .get(position);
                                    String id = recordBeanX.getId();
                                    String type = recordBeanX.getType();
                                    String detailurl = recordBeanX.getDetailurl();
                                    boolean isbuy = recordBeanX.isbuy();
                                    String jumpsort = recordBeanX.getJumpsort();
                                    InstanceUI.jumpPage(getActivity(), type, id, jumpsort, detailurl,
                                            isbuy, false);
                                }
                            });
                }
                MobclickAgent.onEvent(getActivity(), "column_zxyq_all", "最新一期点击查看全部次数");
                MobclickAgent.onEvent(getActivity(), "column_zxsd_all", "最新速递点击查看全部次数");
                break;
            // Clicks on views without a case of their own end here and do nothing.
            default:
                break;
        }

    }
}
