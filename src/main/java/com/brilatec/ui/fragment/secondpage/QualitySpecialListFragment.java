/*
 * Shows a paged list of course records loaded from a URL taken from the host activity's intent,
 * with pull-to-refresh and load-more when the scroll view reaches its bottom. onCreateView binds
 * the views, starts the first request through getInfo and installs the scroll listener. getInfo
 * builds the URL for the current page, and its response listener merges each page into mList,
 * which QualitySpecialAdapter reads. The refresh listener, the scroll listener and the response
 * handler share isRefresh, currentPage and totalPage: a refresh goes back to page 1 and clears
 * mList once the answer arrives, and scrolling only pages forward after a first load has cleared
 * isRefresh. Scrolling also tells the host FragmentContainerActivity to hide or show its floating
 * UI.
 */
package com.brilatec.ui.fragment.secondpage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.util.ToastU;

import com.bumptech.glide.Glide;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.FragmentContainerActivity;
import com.brilatec.ui.beans.updatebeans.CourseSecondLevelBean;
import com.brilatec.ui.dialog.ShareDialog;
import com.brilatec.ui.dialog.ShareInterface;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.util.Utils;
import com.brilatec.ui.view.NoDoubleClickListener;
import com.brilatec.ui.view.RatioImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QualitySpecialListFragment extends BaseConstantFragment {

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.rcv_normal)
    RecyclerView rcvNormal;
    @InjectView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;
    @InjectView(R.id.rl_loading)
    RelativeLayout rlLoading;
    @InjectView(R.id.iv_net_error)
    ImageView ivNetError;
    @InjectView(R.id.rl_reload)
    RelativeLayout rlReload;
    @InjectView(R.id.nestedscrollview)
    NestedScrollView nestedscrollview;
    @InjectView(R.id.pb)
    ProgressBar progressBar;
    @InjectView(R.id.tv_reload_title)
    TextView tv_reload_title;
    @InjectView(R.id.ll_reloading)
    LinearLayout ll_reloading;
    private QualitySpecialAdapter qualitySpecialAdapter;
    private QualitySpecialOperateAdapter qualitySpecialOperateAdapter;
    private List<CourseSecondLevelBean.RBean.RecordBean> mList;
    /**
     * Intent extra key whose value is the base list URL that getInfo appends the page parameter
     * to.
     */
    public static final String DETAILURL = "detail_url";
    public static boolean isAlive = false;
    private String detailUrl;
    /**
     * Starts true, so the first response clears mList and scroll paging stays off until a load
     * succeeds; the refresh listener sets it back to true.
     */
    private boolean isRefresh = true;
    /**
     * Page to request next; each successful response overwrites it with the server's current page.
     */
    private int currentPage = 1;
    /**
     * Stays 0 until the first response, so the check currentPage < totalPage cannot trigger paging
     * before then.
     */
    private int totalPage = 0;
    private String share_img, share_title, share_url, share_content;
    private String requestUrl;
    private List<CourseSecondLevelBean.RBean.RecommendBean> recommendList;
    private FragmentContainerActivity containerActivity;
    /**
     * Starts true and is only ever set to false in this class, so only the first scroll event
     * after isRefresh clears skips the floating UI toggle.
     */
    private boolean mChildCallScroll = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quality_list, null);
        // Binding must come before any field use below; the loading overlay is shown until the
        // first response hides it.
        ButterKnife.inject(this, view);
        rlLoading.setVisibility(View.VISIBLE);
        mList = new ArrayList<>();
        recommendList = new ArrayList<>();
        // getInfo calls contains on this value, so the host's intent must carry a non-null URL
        // under DETAILURL.
        detailUrl = getActivity().getIntent().getStringExtra(DETAILURL);
        initRefreshLayout();
        getInfo();

        //ScrollView的滚动监听
        nestedscrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // While a refresh or the first load is pending, scroll events neither page nor
                // touch the floating UI.
                if (!isRefresh) {
                    View view = v.getChildAt(0);
                    //滑动到底部时加载下一页
                    if (v.getHeight() + v.getScrollY() == view.getHeight()) {
                        Log.e("TAG", "滑动到底部，开启分页，currentPage:" + currentPage + ",totalPage:" + totalPage);

                        // With currentPage 2 and totalPage 3, this requests page 3 and shows the
                        // footer spinner; on the last page nothing is requested.
                        if (currentPage < totalPage) {
                            currentPage++;
                            ll_reloading.setVisibility(View.VISIBLE);
                            getInfo();
                        }
                    }


                    if (mChildCallScroll) {
                        mChildCallScroll = false;
                    } else {
                        // oldScrollY - scrollY is negative when content moves up, e.g. 300 to 320
                        // gives -20 and hides the floating UI; small offsets within 10dp of the
                        // top change nothing.
                        if (scrollY > Utils.dip2px(10.0F) && (oldScrollY - scrollY) < 0) {//手指上滑，隐藏悬浮UI
                            containerActivity.homeFloatUIVisibily(false);
                        } else if (scrollY > Utils.dip2px(10.0F) && (oldScrollY - scrollY) > 0) {//手指下滑，显示悬浮UI
                            containerActivity.homeFloatUIVisibily(true);
                        }
                    }
                }
            }
        });

        // The host must be a FragmentContainerActivity or this cast throws; it is set before any
        // scroll event can reach the listener above.
        containerActivity = (FragmentContainerActivity) getActivity();
        containerActivity.globalFloatUiInit("");
        return view;
    }

    private void initRefreshLayout() {
        srlRefresh.setColorSchemeColors(getResources().getColor(R.color.main_color));
        // A pull resets paging to page 1 and marks the load as a refresh, so the response replaces
        // mList instead of appending.
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                currentPage = 1;
                getInfo();
            }
        });
    }

    /**
     * Appends the page with the separator the URL needs, e.g. "list?cat=4" on page 2 becomes
     * "list?cat=4&p=2", and "list" becomes "list?p=2". The request runs asynchronously; go only
     * starts it.
     */
    private void getInfo() {
        if (detailUrl.contains("?")) {
            requestUrl = detailUrl + "&p=" + currentPage;
        } else {
            requestUrl = detailUrl + "?p=" + currentPage;
        }
        GetRequest<CourseSecondLevelBean> request = new GetRequest<>(requestUrl, GsonParser.class, CourseSecondLevelBean.class,
                new AbstractRequest.Listener<CourseSecondLevelBean>() {
                    @Override
                    public void onResult(AbstractRequest<CourseSecondLevelBean> request, CourseSecondLevelBean
                            courseSecondLevelBean) {
                        // After onDestroyView, ButterKnife.reset has nulled the views, so a late
                        // response is dropped here instead of touching them.
                        if (rlLoading == null) {
                            return;
                        }
                        // Only the code "9999" is treated as data. Any other code stops the loading
                        // views, shows the server message from getM and leaves the list unchanged.
                        if ("9999".equals(courseSecondLevelBean.getE())) {
                            if (isRefresh) {
                                srlRefresh.setRefreshing(false);
                            }

                            if (rlLoading.isShown()) {
                                rlLoading.setVisibility(View.GONE);
                            }

                            // The server's page numbers replace the local ones, e.g. a refresh
                            // asks for page 1 and the reply may say page 1 of 4.
                            currentPage = courseSecondLevelBean.getR().getPage().getCurrentpage();
                            totalPage = courseSecondLevelBean.getR().getPage().getTotalpage();

                            // The title is taken only from a first-page response, so later pages
                            // leave it as it is.
                            if (currentPage == 1) {
                                tvTitle.setText(courseSecondLevelBean.getR().getName());
                            }

                            List<CourseSecondLevelBean.RBean.RecordBean> record = courseSecondLevelBean.getR().getRecord();

                            // On a refresh the old rows are cleared before page 1 is added, and
                            // clearing isRefresh enables scroll paging from now on.
                            if (isRefresh) {
                                srlRefresh.setRefreshing(false);
                                mList.clear();
                                isRefresh = false;
                            }

                            mList.addAll(record);

                            // On the last page, e.g. 3 of 3, the footer spinner is hidden and the
                            // "all loaded" text stays; otherwise the footer is hidden until the
                            // next page is requested.
                            if (currentPage == totalPage) {
                                progressBar.setVisibility(View.GONE);
                                tv_reload_title.setText("已全部加载完毕");
                            } else {
                                ll_reloading.setVisibility(View.INVISIBLE);
                            }

                            if (mList != null && mList.size() > 0) {
                                rcvNormal.setVisibility(View.VISIBLE);
                                // The adapter is created on the first non-empty result; later
                                // pages only notify, since it reads mList directly.
                                if (qualitySpecialAdapter == null) {
                                    qualitySpecialAdapter = new QualitySpecialAdapter();
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                                    // Nested scrolling is off so the list scrolls as part of the
                                    // NestedScrollView, whose bottom the scroll listener watches
                                    // for paging.
                                    rcvNormal.setNestedScrollingEnabled(false);
                                    rcvNormal.setBackgroundResource(android.R.color.transparent);
                                    rcvNormal.setLayoutManager(layoutManager);
                                    rcvNormal.setHasFixedSize(true);
                                    rcvNormal.setAdapter(qualitySpecialAdapter);
                                } else {
                                    qualitySpecialAdapter.notifyDataSetChanged();
                                }
                            } else {
                                rcvNormal.setVisibility(View.GONE);
                            }
                        } else {
                            srlRefresh.setRefreshing(false);
                            rlLoading.setVisibility(View.GONE);
                            ToastU.showShort(getActivity(), courseSecondLevelBean.getM());
                        }

                    }

                    // Network or HTTP failure hides the loading overlay and shows the reload panel
                    // whose icon retries. Each view is null-checked because the callback may
                    // arrive after the views were reset.
                    @Override
                    public void onError(AbstractRequest<CourseSecondLevelBean> requet, int statusCode, String body) {
                        if (rlLoading != null) {
                            if (rlLoading.isShown()) {
                                rlLoading.setVisibility(View.GONE);
                            }
                        }
                        if (rlReload != null) {
                            rlReload.setVisibility(View.VISIBLE);
                        }
                        if (srlRefresh != null) {
                            srlRefresh.setRefreshing(false);
                        }
                    }
                });
        request.go();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isAlive = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isAlive = false;
        // Clears the bound views; the request callbacks test rlLoading and the others for null
        // against exactly this.
        ButterKnife.reset(this);
    }

    @OnClick({R.id.back, R.id.iv_net_error, R.id.iv_share})
    public void onViewClicked(View view) {
        // All three ids bound in the injector arrive here and are told apart by view id.
        switch (view.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            // Retry swaps the reload panel for the loading overlay and repeats the request for the
            // current page with the current isRefresh state.
            case R.id.iv_net_error:
                if (rlReload.isShown()) {
                    rlReload.setVisibility(View.GONE);
                }
                if (!rlLoading.isShown()) {
                    rlLoading.setVisibility(View.VISIBLE);
                }
                getInfo();
                break;
            // Opens the share dialog with fixed title, text, link and image; its outcome is
            // reported through mPlatformActionListener.
            case R.id.iv_share:

                share_title = "示例专栏：每日轻听";
                share_content = "实战 · 精选  · 大佬 · 引路 http://column.example/tutorcolumn/columndetails?id=48 下载APP：http://m.app.example（分享自@示例网 ）";
                share_url = "http://column.example/tutorcolumn/columndetails?id=48";
                share_img = "http://img.example/v/teacher/avatar/1540.jpg";
                ShareDialog.getInstance().showDialog(getActivity(), share_title, share_content, "", share_url, share_img, null, mPlatformActionListener);
                break;
            default:
                break;
        }
    }

    /**
     * Renders mList; each row shows the image, VIP logo, media tag, title, price tag and intro of
     * one record.
     */
    class QualitySpecialAdapter extends RecyclerView.Adapter<QualitySpecialAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(View.inflate(getActivity(), R.layout.home_page_bestzhuanti_noradiusitem, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final CourseSecondLevelBean.RBean.RecordBean recordBean = mList.get(position);
            // The placeholder is shown until Glide loads the record's image.
            Glide.with(getActivity()).load(recordBean.getImage()).placeholder(R.drawable.image_youmi_495_285).into(holder
                    .iv_thumb);

            Glide.with(getActivity()).load(recordBean.getViplogo()).into(holder.iv_viplogo);

            String type = recordBean.getAudiovideoflag();
            selectTag(holder.iv_img_tag, type);

            holder.tv_title.setText(recordBean.getTitle());
            holder.tv_price.setText(recordBean.getPricetag());
            holder.tv_info.setText(recordBean.getIntro());

            // NoDoubleClickListener filters repeated taps. The tap passes the record's type, id,
            // detail URL and bought flag to InstanceUI.jumpPage, which picks the page to open.
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    String id = recordBean.getId();
                    String type = recordBean.getType();
                    String detailurl = recordBean.getDetailurl();
                    boolean isbuy = recordBean.isIsbuy();

                    InstanceUI.jumpPage(getActivity(), type, id, "", detailurl, isbuy, false);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private RatioImageView iv_thumb;
            private ImageView iv_viplogo, iv_img_tag;
            private TextView tv_title, tv_price, tv_info;

            public ViewHolder(View itemView) {
                super(itemView);

                iv_thumb = (RatioImageView) itemView.findViewById(R.id.iv_thumb);
                iv_viplogo = (ImageView) itemView.findViewById(R.id.iv_viplogo);
                iv_img_tag = (ImageView) itemView.findViewById(R.id.iv_img_tag);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_price = (TextView) itemView.findViewById(R.id.tv_price);
                tv_info = (TextView) itemView.findViewById(R.id.tv_info);

            }
        }
    }

    /**
     * Same item layout as QualitySpecialAdapter, but it reads recommendList and fills the count
     * tag and price instead of title and intro.
     */
    class QualitySpecialOperateAdapter extends RecyclerView.Adapter<QualitySpecialOperateAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(View.inflate(getActivity(), R.layout.home_page_bestzhuanti_noradiusitem, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final CourseSecondLevelBean.RBean.RecommendBean recommendBean = recommendList.get(position);
            Glide.with(getActivity()).load(recommendBean.getImage()).placeholder(R.drawable.image_youmi_495_285).into(holder
                    .iv_thumb);
            Glide.with(getActivity()).load(recommendBean.getViplogo()).into(holder.iv_viplogo);

            String type = recommendBean.getAudiovideoflag();
            selectTag(holder.iv_img_tag, type);
            holder.tv_time.setText(recommendBean.getNumtag_count());
            holder.tv_price.setText(recommendBean.getPricetag());

            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    String id = recommendBean.getId();
                    String type = recommendBean.getType();
                    String detailurl = recommendBean.getDetailurl();
                    boolean isbuy = recommendBean.isIsbuy();

                    InstanceUI.jumpPage(getActivity(), type, id, "", detailurl, isbuy, false);
                }
            });
        }

        @Override
        public int getItemCount() {
            return recommendList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private RatioImageView iv_thumb;
            private ImageView iv_viplogo, iv_img_tag;
            private TextView tv_time, tv_price;

            public ViewHolder(View itemView) {
                super(itemView);

                iv_thumb = (RatioImageView) itemView.findViewById(R.id.iv_thumb);
                iv_viplogo = (ImageView) itemView.findViewById(R.id.iv_viplogo);
                iv_img_tag = (ImageView) itemView.findViewById(R.id.iv_img_tag);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                tv_price = (TextView) itemView.findViewById(R.id.tv_price);

            }
        }
    }

    /**
     * Maps "1" to the audio tag and "2" to the video tag, and hides the view for any other value.
     * Hiding in the default case matters because rows are recycled and may still show a tag from
     * an earlier item. type must be non-null, since a switch on a String calls its hashCode.
     */
    public void selectTag(ImageView tagView, String type) {
        switch (type) {
            case "1":
                tagView.setVisibility(View.VISIBLE);
                tagView.setImageResource(R.drawable.tag_audio);
                break;
            case "2":
                tagView.setVisibility(View.VISIBLE);
                tagView.setImageResource(R.drawable.tag_video);
                break;
            default:
                tagView.setVisibility(View.GONE);
                break;
        }
    }


    /*
       分享回调
       */
    public ShareInterface mPlatformActionListener = new ShareInterface() {
        // Each callback only shows a short toast for success, failure or cancel; the platform,
        // action code, result map and throwable are not used.
        @Override
        public void onComplete(Platform platform, int i, HashMap hashMap) {
            ToastU.showShort(getContext(), "分享成功");

        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            ToastU.showShort(getContext(), "分享失败");
        }

        @Override
        public void onCancel(Platform platform, int i) {
            ToastU.showShort(getContext(), "分享取消");
        }
    };
}
