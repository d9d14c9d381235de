/*
 * Shows a paged course list fetched from the URL in the arguments under KEY_URL, titled with
 * KEY_ACTIONTITLE. getInfo is the only loader. The first load and a pull-to-refresh ask for page
 * 1, which replaces the list, and scrolling to the bottom asks for the next page, which is
 * appended. Each reply's page info sets currentPage and totalPage, and the loading flag keeps the
 * scroll listener from starting a second request while one is pending. The adapter reads mList,
 * and a tap passes the item's type, id, detail URL and bought flag to InstanceUI.jumpPage.
 */
package com.brilatec.ui.fragment.course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.brilatec.ui.view.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged course list from the URL the web page hands over in {@code key.url}, titled with
 * {@code key.actiontitle}. Pages are asked for with {@code p}; a tap opens the item by its type.
 */
public class CourseListFragment extends BaseConstantFragment {

    public static final String KEY_URL = "key.url";
    public static final String KEY_ACTIONTITLE = "key.actiontitle";

    private SwipeRefreshLayout srlRefresh;
    private RecyclerView rcvList;
    private final List<CourseSecondLevelBean.RBean.RecordBean> mList = new ArrayList<>();
    private CourseAdapter adapter;
    private String listUrl;
    private int currentPage = 1;
    /**
     * Both page numbers are updated from each successful reply's page info. With totalPage at 0
     * before any reply, currentPage < totalPage is false, so no next page is fetched.
     */
    private int totalPage = 0;
    /**
     * True from the start of a request until its reply or its error. Only the scroll listener
     * reads it; a refresh calls getInfo whatever its value.
     */
    private boolean loading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_url_course_list, container, false);
        ImageView back = (ImageView) view.findViewById(R.id.back);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        srlRefresh = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh);
        rcvList = (RecyclerView) view.findViewById(R.id.rcv_list);

        Bundle args = getArguments();
        listUrl = args != null ? args.getString(KEY_URL) : null;
        tvTitle.setText(args != null ? args.getString(KEY_ACTIONTITLE) : null);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        adapter = new CourseAdapter();
        rcvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcvList.setAdapter(adapter);
        rcvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires only on a downward scroll that has reached the end, where
                // canScrollVertically(1) is false. For example, once page 2 of 5 has arrived,
                // reaching the end requests page 3; once page 5 of 5 has arrived, nothing is
                // requested.
                if (dy > 0 && !loading && currentPage < totalPage && !recyclerView.canScrollVertically(1)) {
                    getInfo(currentPage + 1);
                }
            }
        });
        srlRefresh.setColorSchemeColors(getResources().getColor(R.color.main_color));
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 clears mList when it arrives, so a refresh replaces the list instead of
                // appending to it.
                getInfo(1);
            }
        });

        if (getActivity() instanceof FragmentContainerActivity) {
            ((FragmentContainerActivity) getActivity()).globalFloatUiInit("");
        }
        getInfo(1);
        return view;
    }

    private void getInfo(final int page) {
        // With no URL in the arguments nothing is requested, loading stays false and the list
        // stays empty.
        if (listUrl == null) {
            return;
        }
        loading = true;
        // The page goes in as a query parameter: "list" with page 2 becomes "list?p=2", and
        // "list?c=7" becomes "list?c=7&p=2".
        String requestUrl = listUrl + (listUrl.contains("?") ? "&p=" : "?p=") + page;
        new GetRequest<CourseSecondLevelBean>(requestUrl, GsonParser.class, CourseSecondLevelBean.class,
                new AbstractRequest.Listener<CourseSecondLevelBean>() {
                    @Override
                    public void onResult(AbstractRequest<CourseSecondLevelBean> request, CourseSecondLevelBean bean) {
                        // Cleared before anything else, so a failed or discarded reply does not
                        // block later page loads.
                        loading = false;
                        if (getActivity() == null) {
                            return;
                        }
                        srlRefresh.setRefreshing(false);
                        // A null reply, an e other than "9999" or a missing r shows the reply's
                        // message m as a toast (an empty toast for a null reply) and leaves the
                        // list as it was.
                        if (bean == null || !"9999".equals(bean.getE()) || bean.getR() == null) {
                            ToastU.showShort(getActivity(), bean != null ? bean.getM() : "");
                            return;
                        }
                        // Without page info, the previous currentPage and totalPage stay, so
                        // paging goes on from the old values.
                        if (bean.getR().getPage() != null) {
                            currentPage = bean.getR().getPage().getCurrentpage();
                            totalPage = bean.getR().getPage().getTotalpage();
                        }
                        // Only page 1 clears the list, so later pages are appended in the order
                        // they arrive.
                        if (page == 1) {
                            mList.clear();
                        }
                        if (bean.getR().getRecord() != null) {
                            mList.addAll(bean.getR().getRecord());
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(AbstractRequest<CourseSecondLevelBean> request, int statusCode, String body) {
                        // On an error both the flag and the refresh spinner are reset, so the user
                        // can pull or scroll again.
                        loading = false;
                        srlRefresh.setRefreshing(false);
                    }
                }).go();
    }

    class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.home_page_bestzhuanti_noradiusitem, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final CourseSecondLevelBean.RBean.RecordBean record = mList.get(position);
            Glide.with(getActivity()).load(record.getImage()).placeholder(R.drawable.image_youmi_495_285).into(holder.ivThumb);
            holder.tvTitle.setText(record.getTitle());
            holder.tvPrice.setText(record.getPricetag());
            holder.tvInfo.setText(record.getIntro());
            // Set at each bind, so a tap on a recycled row opens the record now bound to it.
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    InstanceUI.jumpPage(getActivity(), record.getType(), record.getId(), "", record.getDetailurl(), record.isIsbuy(), false);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivThumb;
            TextView tvTitle, tvPrice, tvInfo;

            ViewHolder(View itemView) {
                super(itemView);
                ivThumb = (ImageView) itemView.findViewById(R.id.iv_thumb);
                tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
                tvInfo = (TextView) itemView.findViewById(R.id.tv_info);
            }
        }
    }
}
