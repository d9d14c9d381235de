/*
 * Shows a paged list of audio and video column records, loaded from a URL that the host activity's
 * intent supplies. `getInfo` appends the page number to that URL and sends a GET request. Its
 * callback stores the server's paging numbers and sets the title. It then fills `mList`, which the
 * inner adapter reads, and `isRefresh` decides whether the list is cleared first. Pull-to-refresh
 * restarts at page 1, load-more asks for the next page while pages remain, and tapping the error
 * image retries the request. Vertical finger moves on the list hide or show the host activity's
 * floating UI, and item taps open the record through `InstanceUI.jumpPage`.
 */
package com.brilatec.ui.fragment.secondpage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.brilatec.ui.beans.updatebeans.CourseSecondLevelBean;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.view.RatioImageView;
import com.brilatec.ui.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

//音频专栏列表
public class AudioColumnListFragment extends BaseConstantFragment{

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.listview)
    ListView listview;
    /**
     * Rows backing both the adapter and the item-click handler. A refresh result replaces its
     * contents, and a load-more result appends to them.
     */
    private List<CourseSecondLevelBean.RBean.RecordBean> mList;

    private AudioColumnListAdapter adapter;
    @InjectView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @InjectView(R.id.rl_loading)
    RelativeLayout rlLoading;
    @InjectView(R.id.iv_net_error)
    ImageView ivNetError;
    @InjectView(R.id.rl_reload)
    RelativeLayout rlReload;
    @InjectView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Host activity. The cast in `onCreateView` throws `ClassCastException` if the fragment sits
     * in any other activity.
     */
    private FragmentContainerActivity containerActivity;
    private String detailUrl;
    /**
     * 1-based page number sent as the `p` query parameter. After each successful response it is
     * overwritten with the server's `currentpage`.
     */
    private int currentPage = 1;
    /**
     * Stays 0 until the first successful response. Until then `onLoad` sees `1 < 0` as false and
     * only stops the loading indicator.
     */
    private int totalPage = 0;
    public final static String DETAILURL = "detail_url";
    /**
     * Starts true, so the first successful response clears the empty list and stops the refresh
     * spinner. After that result it is false until the next pull-to-refresh.
     */
    private boolean isRefresh = true;
    private String requestUrl;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_column_list, null);
        ButterKnife.inject(this, view);
        // The host intent must carry `DETAILURL`, because `getInfo` calls `contains` on
        // `detailUrl` without a null check.
        containerActivity = (FragmentContainerActivity) getActivity();
        detailUrl = getActivity().getIntent().getStringExtra(DETAILURL);
        // Created before the first request, so the callback's `addAll` and the item-click lookup
        // always have a list.
        mList = new ArrayList<>();
        // The loading overlay stays visible until the first response or error hides it.
        rlLoading.setVisibility(View.VISIBLE);
        initRefreshLayout();
        getInfo();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as an index into `mList`, in the same way
                // that `getView` picks its row.
                CourseSecondLevelBean.RBean.RecordBean recordBean = mList.get(position);

                String recordId = recordBean.getId();
                String type = recordBean.getType();

                String detailurl = recordBean.getDetailurl();
                boolean isbuy = recordBean.isIsbuy();
                InstanceUI.jumpPage(getActivity(),type,recordId,"",detailurl,isbuy,false);

            }
        });
        //初始化全局悬浮控件
        containerActivity.globalFloatUiInit("");
        listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isFirstClick) {
                    lastY = event.getY();
                    isFirstClick = false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float moveY = event.getY();
                        // A finger moving up (y decreasing) hides the floating UI, unless
                        // `NewPageisOpen` is set. Any other move shows it. For example, with
                        // `lastY` at 500 and `moveY` at 480, the UI is hidden.
                        if (moveY < lastY) {
                            if (!NewPageisOpen) {
                                containerActivity.homeFloatUIVisibily(false);
                            }
                        } else {

                            containerActivity.homeFloatUIVisibily(true);
                        }
                        // Updating `lastY` on every move compares consecutive events, so the
                        // direction follows the latest motion rather than the initial touch.
                        lastY = moveY;
                        break;
                }
                // Returning false leaves the event unconsumed, so the ListView still scrolls and
                // delivers item clicks.
                return false;
            }
        });
        return view;
    }
    private float lastY;
    private boolean NewPageisOpen;
    private boolean isFirstClick;

    private void getInfo() {

        // Adds the page as a new or extra query parameter. For example, `.../list` becomes
        // `.../list?p=1`, and `.../list?id=3` on page 2 becomes `.../list?id=3&p=2`.
        if (detailUrl.contains("?")) {
            requestUrl = detailUrl + "&p=" + currentPage;
        } else {
            requestUrl = detailUrl + "?p=" + currentPage;
        }
        GetRequest<CourseSecondLevelBean> request = new GetRequest<CourseSecondLevelBean>(requestUrl, GsonParser.class, CourseSecondLevelBean.class, new AbstractRequest.Listener<CourseSecondLevelBean>() {
            @Override
            public void onResult(AbstractRequest<CourseSecondLevelBean> request, CourseSecondLevelBean courseSecondLevelBean) {
                // `refreshLayout` is null after `reset` has run in `onDestroyView`. A response
                // that arrives after that is ignored.
                if (refreshLayout == null) {
                    return;
                }
                String e = courseSecondLevelBean.getE();
                // Only `"9999"` is treated as success. Any other code shows the server's message,
                // hides the loading view and stops both indicators.
                if ("9999".equals(e)) {
                    if (isRefresh) {
                        refreshLayout.setRefreshing(false);
                    }
                    if (rlLoading.isShown()) {
                        rlLoading.setVisibility(View.GONE);
                    }
                    // The paging state follows the server's reply, so the next `onLoad` compares
                    // the page number the server actually returned.
                    currentPage = courseSecondLevelBean.getR().getPage().getCurrentpage();
                    totalPage = courseSecondLevelBean.getR().getPage().getTotalpage();
                    tvTitle.setText(courseSecondLevelBean.getR().getName());

                    List<CourseSecondLevelBean.RBean.RecordBean> record = courseSecondLevelBean.getR().getRecord();
                    // A refresh clears the old rows before adding page 1. Setting `isRefresh` to
                    // false makes later load-more results append instead.
                    if (isRefresh) {
                        refreshLayout.setRefreshing(false);
                        isRefresh = false;
                        mList.clear();
                    } else {
                        refreshLayout.setLoading(false);
                    }
                    mList.addAll(record);
                    // The adapter is created on the first successful result. Later results only
                    // notify it, because it reads `mList` directly.
                    if (adapter == null) {
                        adapter = new AudioColumnListAdapter();
                        listview.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    // In this branch the reload view stays hidden; only `onError` shows it.
                    ToastU.showShort(getActivity(), courseSecondLevelBean.getM());
                    if (rlLoading.isShown()) {
                        rlLoading.setVisibility(View.GONE);
                    }
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);

                }

            }

            @Override
            public void onError(AbstractRequest<CourseSecondLevelBean> requet, int statusCode, String body) {
                // Each view is null-checked because the error can arrive after `reset` has nulled
                // the injected fields.
                if (rlLoading != null) {
                    if (rlLoading.isShown()) {
                        rlLoading.setVisibility(View.GONE);
                    }
                }
                if (rlReload != null) {
                    rlReload.setVisibility(View.VISIBLE);
                }
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                }
            }
        });
        request.go();
    }

    private void initRefreshLayout() {
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color));
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Fetches the next page only while pages remain. For example, with `currentPage` 2
                // and `totalPage` 3 it requests page 3. With `currentPage` 3 it just stops the
                // loading indicator.
                if (currentPage < totalPage) {
                    currentPage++;
                    getInfo();
                } else {
                    refreshLayout.setLoading(false);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to page 1 and sets the flag, so the response replaces the list instead of
                // being appended.
                isRefresh = true;
                currentPage = 1;
                getInfo();
            }
        });
    }
    /**
     * Static, so it is shared by every instance. It is set true in `onResume` and false in
     * `onDestroyView`.
     */
    public static boolean isAlive;

    @Override
    public void onResume() {
        super.onResume();
        isAlive = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isAlive = false;
        // Nulls the injected views, which makes request callbacks that arrive later take their
        // null-check exits.
        ButterKnife.reset(this);
    }

    @OnClick({R.id.back, R.id.iv_net_error})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.iv_net_error:
                // Retry path: it swaps the reload view for the loading view and repeats the
                // request with the current page and `isRefresh` state.
                if (rlReload.isShown()) {
                    rlReload.setVisibility(View.GONE);
                }
                if (!rlLoading.isShown()) {
                    rlLoading.setVisibility(View.VISIBLE);
                }
                getInfo();
                break;
        }
    }
    /**
     * Reads size and rows straight from the fragment's `mList`, so the adapter must be notified
     * after `mList` changes.
     */
    class AudioColumnListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // Row recycling: a new row is inflated and its child views looked up once, then stored
            // in the view's tag. A recycled row reuses that holder from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.audio_column_list_item, null);
                holder.riv_image = (RatioImageView) convertView.findViewById(R.id.riv_image);
                holder.iv_viplogo = (ImageView) convertView.findViewById(R.id.iv_viplogo);
                holder.iv_img_tag = (ImageView) convertView.findViewById(R.id.iv_img_tag);

                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_subtitle = (TextView) convertView.findViewById(R.id.tv_subtitle);

                holder.tv_main_title = (TextView) convertView.findViewById(R.id.tv_main_title);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);

                convertView.setTag(holder);


            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CourseSecondLevelBean.RBean.RecordBean recordBean = mList.get(position);

            // Shows the placeholder drawable until the long image finishes loading.
            Glide.with(getActivity()).
                    load(recordBean.getImagelong()).
                    placeholder(R.drawable.image_youmi_750_240)
                    .into(holder.riv_image);
            Glide.with(getActivity()).load(recordBean.getViplogo()).into(holder.iv_viplogo);

            String type = recordBean.getAudiovideoflag();//2 视频  1音频
            // Called on every bind, because a recycled row would otherwise keep the previous
            // record's tag image and visibility.
            selectTag(holder.iv_img_tag, type);

            holder.tv_title.setText(recordBean.getTitle());
            holder.tv_subtitle.setText(recordBean.getSubtitle());

            holder.tv_main_title.setText(recordBean.getLastupdatetitle());
            holder.tv_time.setText(recordBean.getLastupdatetimetag());
            holder.tv_price.setText(recordBean.getPricetag());
            return convertView;
        }

        class ViewHolder {
            private RatioImageView riv_image;
            ImageView iv_viplogo;
            ImageView iv_img_tag;//视频音频专栏标签

            TextView tv_title;
            TextView tv_subtitle;

            TextView tv_main_title;
            TextView tv_time;
            TextView tv_price;
        }
    }

    /**
     * Sets both visibility and image in every branch, which is needed for recycled rows. `type`
     * must not be null, because a switch on a null String throws `NullPointerException`. Any value
     * other than `"1"` or `"2"` hides the tag.
     */
    public void selectTag(ImageView tag_image, String type) {
        switch (type) {
            case "2"://视频
                tag_image.setVisibility(View.VISIBLE);
                tag_image.setImageResource(R.drawable.tag_video);
                break;
            case "1"://音频
                tag_image.setVisibility(View.VISIBLE);
                tag_image.setImageResource(R.drawable.tag_audio);
                break;
            default:
                tag_image.setVisibility(View.GONE);
                break;
        }
    }
}
