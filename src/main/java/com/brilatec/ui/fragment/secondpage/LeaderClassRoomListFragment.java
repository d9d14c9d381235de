/*
 * Shows a paged, pull-to-refresh list of course records fetched from a URL carried in the host
 * activity's intent, and opens a record's page when it is tapped. getInfo requests the page held
 * in currentPage. Its callback either replaces mList (refresh) or appends to it (load-more), and
 * copies the server's current and total page into the fields that the refresh and load listeners
 * read to choose the next request. isRefresh is shared by these paths and decides whether the next
 * response clears the list. Touches on the list show or hide the host activity's floating UI by
 * scroll direction, and the loading and reload panels switch with each request's outcome.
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

public class LeaderClassRoomListFragment extends BaseConstantFragment {

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.listview)
    ListView listview;
    @InjectView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @InjectView(R.id.rl_loading)
    RelativeLayout rlLoading;
    @InjectView(R.id.iv_net_error)
    ImageView ivNetError;
    @InjectView(R.id.rl_reload)
    RelativeLayout rlReload;
    /**
     * Base URL read from the intent extra named by DETAILURL. getInfo appends the page parameter
     * to it on every request.
     */
    private String detailUrl;
    public static final String DETAILURL = "detail_url";
    private String requestUrl;
    /**
     * Starts at 1 and is overwritten by the server's page after each successful response.
     * totalPage stays 0 until then, so onLoad requests nothing before the first page arrives.
     */
    private int currentPage = 1;
    private int totalPage = 0;
    /**
     * True at start, so the first response clears mList before filling it. Each successful refresh
     * response sets it back to false.
     */
    private boolean isRefresh = true;
    private List<CourseSecondLevelBean.RBean.RecordBean> mList;
    private LeaderClassRoomAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters here. Fields are injected before any view is used, and mList exists before
        // getInfo because the response callback adds to it. The refresh listeners are also in
        // place before the first request runs.
        View view = View.inflate(getActivity(), R.layout.fragment_leader_classroom_list, null);
        ButterKnife.inject(this, view);
        // The host intent must carry the URL under DETAILURL, otherwise requests are built on a
        // null base.
        detailUrl = getActivity().getIntent().getStringExtra(DETAILURL);
        mList = new ArrayList<>();
        rlLoading.setVisibility(View.VISIBLE);
        initRefreshLayout();
        getInfo();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Ignores positions with no matching record, since the adapter's getItem returns
                // null and the record is read from mList directly.
                if (position < mList.size()) {
                    CourseSecondLevelBean.RBean.RecordBean record_bean = mList.get(position);
                    String id1 = record_bean.getId();
                    String type = record_bean.getType();
                    String detailurl = record_bean.getDetailurl();
                    boolean isbuy = record_bean.isIsbuy();
                    InstanceUI.jumpPage(getActivity(), type, id1, "", detailurl, isbuy, false);
                }
            }
        });
        // The host must be a FragmentContainerActivity, or this cast throws.
        containerActivity = (FragmentContainerActivity) getActivity();
        containerActivity.globalFloatUiInit("");
        listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // lastY is seeded at the start of each gesture, or from any event while isFirstClick
                // is true.
                if (isFirstClick || event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastY = event.getY();
                    isFirstClick = false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        float moveY = event.getY();
                        // A smaller y means the finger moved up. Example: lastY 300 and moveY 280
                        // hide the floating UI unless NewPageisOpen, while moveY 320 shows it.
                        if (moveY < lastY) {
                            if (!NewPageisOpen)
                                containerActivity.homeFloatUIVisibily(false);
                        } else {
                            containerActivity.homeFloatUIVisibily(true);
                        }
                        lastY = moveY;
                        break;
                }
                // Returning false leaves the event unconsumed, so the list still scrolls and item
                // clicks still fire.
                return false;
            }
        });

        return view;
    }

    private boolean isFirstClick;
    private float lastY;
    private FragmentContainerActivity containerActivity;
    private boolean NewPageisOpen;

    private void getInfo() {
        // The page goes in as a query parameter. For example, currentPage 3 yields detailUrl
        // followed by "&p=3".
        requestUrl = detailUrl + "&p=" + currentPage;

        GetRequest<CourseSecondLevelBean> request = new GetRequest<>(requestUrl, GsonParser.class, CourseSecondLevelBean.class, new AbstractRequest.Listener<CourseSecondLevelBean>() {
            @Override
            public void onResult(AbstractRequest<CourseSecondLevelBean> request, CourseSecondLevelBean courseSecondLevelBean) {
                // After onDestroyView the bound fields are null, so a response arriving late
                // returns here without touching views.
                if (rlLoading == null) {
                    return;
                }
                // Only a response whose getE() equals "9999" updates the list. Any other code
                // shows getM() in a toast and, if the loading panel was up, swaps it for the
                // reload panel.
                if ("9999".equals(courseSecondLevelBean.getE())) {
                    if (isRefresh) {
                        refreshLayout.setRefreshing(false);
                    }
                    if (rlLoading.isShown()) {
                        rlLoading.setVisibility(View.GONE);
                    }
                    // Takes the page numbers from the server rather than trusting the local
                    // counter, so totalPage then bounds later load-more calls.
                    currentPage = courseSecondLevelBean.getR().getPage().getCurrentpage();
                    totalPage = courseSecondLevelBean.getR().getPage().getTotalpage();
                    tvTitle.setText(courseSecondLevelBean.getR().getName());
                    List<CourseSecondLevelBean.RBean.RecordBean> record = courseSecondLevelBean.getR().getRecord();
                    // A refresh replaces the list, while a load-more response appends its records
                    // after the existing ones.
                    if (isRefresh) {
                        refreshLayout.setRefreshing(false);
                        isRefresh = false;
                        mList.clear();
                    } else {
                        refreshLayout.setLoading(false);
                    }
                    mList.addAll(record);
                    // The adapter is created once and attached on the first successful response.
                    // Later responses only notify it, since it reads mList directly.
                    if (adapter == null) {
                        adapter = new LeaderClassRoomAdapter();
                        listview.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    ToastU.showShort(getActivity(), courseSecondLevelBean.getM());
                    refreshLayout.setRefreshing(false);
                    if (rlLoading.isShown()) {
                        rlLoading.setVisibility(View.GONE);
                        rlReload.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(AbstractRequest<CourseSecondLevelBean> requet, int statusCode, String body) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                    // A failed load-more rolls the page back so the next onLoad asks for it again.
                    // Example: currentPage 2 with totalPage 5, onLoad raises it to 3, the request
                    // fails, and it returns to 2.
                    if (!isRefresh) {
                        refreshLayout.setLoading(false);
                        currentPage--;
                    }
                }
                if (rlLoading != null) {
                    if (rlLoading.isShown()) {
                        rlLoading.setVisibility(View.GONE);
                    }
                }
                // The reload panel appears only when nothing is listed. A failure with records
                // already shown leaves them visible.
                if (rlReload != null && mList.isEmpty()) {
                    rlReload.setVisibility(View.VISIBLE);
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
                // Asks for the next page only while pages remain. Example: currentPage 5 with
                // totalPage 5 just stops the loading indicator.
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
                // Restarts at page 1 and sets isRefresh so the response replaces the whole list.
                isRefresh = true;
                currentPage = 1;
                getInfo();
            }
        });
    }


    /**
     * Static and shared by all instances. It is true from onResume until onDestroyView of
     * whichever instance ran last.
     */
    public static boolean isAlive = false;

    @Override
    public void onResume() {
        super.onResume();
        isAlive = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isAlive = false;
        // Nulls the bound views, which the request callbacks check before using them.
        ButterKnife.reset(this);
    }

    @OnClick({R.id.back, R.id.iv_net_error})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.iv_net_error:
                // Retries by hiding the reload panel, showing the loading panel and requesting
                // currentPage again. isRefresh is left unchanged.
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

    private class LeaderClassRoomAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns no item and id 0; callers here read records from mList by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflated rows keep their looked-up child views in a tag, so recycled rows skip the
            // findViewById calls.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.leader_classroom_item, null);
                holder.riv_image = (RatioImageView) convertView.findViewById(R.id.riv_image);
                holder.iv_viplogo = (ImageView) convertView.findViewById(R.id.iv_viplogo);
                holder.iv_img_tag = (ImageView) convertView.findViewById(R.id.iv_img_tag);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_subtitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
                holder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
                holder.tv_updatenum = (TextView) convertView.findViewById(R.id.tv_updatenum);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                holder.line = convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CourseSecondLevelBean.RBean.RecordBean recordBean = mList.get(position);
            Glide.with(getActivity()).load(recordBean.getTeachimage())
                    .placeholder(R.drawable.image_youmi_col).into(holder.riv_image);
            Glide.with(getActivity()).load(recordBean.getViplogo()).into(holder.iv_viplogo);
            String type = recordBean.getAudiovideoflag();
            selectTag(holder.iv_img_tag, type);
            holder.tv_title.setText(recordBean.getTitle());
            holder.tv_subtitle.setText(recordBean.getSubtitle());
            holder.tv_author.setText(recordBean.getTutortitle());
            holder.tv_updatenum.setText(recordBean.getNumtag_count());
            holder.tv_price.setText(recordBean.getPricetag());

            // Hides the divider on the last row only. With 10 records, position 9 hides it. The
            // else branch is needed because recycled rows may arrive with it hidden.
            if (position == (mList.size() - 1)) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }


            return convertView;
        }

        class ViewHolder {
            RatioImageView riv_image;
            ImageView iv_viplogo;
            ImageView iv_img_tag;
            TextView tv_title;
            TextView tv_subtitle;
            TextView tv_author;
            TextView tv_updatenum;
            TextView tv_price;
            View line;
        }
    }

    /**
     * 视频的标识 1:音频；2：视频；其他不显示
     */

    public void selectTag(ImageView tag_view, String type) {
        // A switch on a null String throws NullPointerException, so null is mapped to "" and falls
        // to the default branch that hides the tag.
        switch (type == null ? "" : type) {
            case "1":
                tag_view.setVisibility(View.VISIBLE);
                tag_view.setImageResource(R.drawable.tag_audio);
                break;
            case "2":
                tag_view.setVisibility(View.VISIBLE);
                tag_view.setImageResource(R.drawable.tag_video);
                break;
            default:
                tag_view.setVisibility(View.GONE);
                break;
        }
    }
}
