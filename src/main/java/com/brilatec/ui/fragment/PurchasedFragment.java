/*
 * Shows a paged list of purchased items fetched from a shop API, with pull-to-refresh, load-more,
 * a loading overlay, a reload panel on network failure and a store banner. onCreateView binds the
 * views, puts the shared mList behind the adapter, wires the refresh layout and fires the first
 * getInfos request. getInfos reads the shared page and isRefresh fields to decide whether a
 * response replaces mList or is appended to it. It also updates totalpage, which the load-more
 * listener checks before asking for the next page. Tapping a row or the banner opens a screen
 * chosen by a string type code.
 */
package com.brilatec.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

import com.brilatec.ui.R;
import com.brilatec.ui.adapter.PurchasedAdapter;
import com.brilatec.ui.beans.PurchasedBean;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.view.NoDoubleClickListener;
import com.brilatec.ui.view.NoDoubleItemClickListener;
import com.brilatec.ui.view.RefreshLayout;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class PurchasedFragment extends BaseConstantFragment {

    @InjectView(R.id.back)
    ImageView back;
    /**
     * 1-based page number sent as the p query parameter; set back to 1 on refresh and only
     * incremented while below totalpage.
     */
    private int page = 1;
    /**
     * True makes the next successful response replace mList (first load or pull-to-refresh); false
     * makes it append (load-more). It starts true so the first load clears the list.
     */
    private boolean isRefresh = true;
    /**
     * Last payload received by getInfos, kept so the banner click in onViewClicked can read its
     * recommend entry.
     */
    private PurchasedBean.RPurchasedBean bean;
    /**
     * Stays 0 until a response arrives, so a load-more before then takes the no-more branch.
     */
    private int totalpage;
    private PurchasedAdapter adapter;
    /**
     * The one list the adapter shows; row clicks index into it by position, so it must match what
     * the adapter was given.
     */
    private ArrayList<PurchasedBean.RPurchasedBean.PurchaseListRecord> mList = new ArrayList<>();
    @InjectView(R.id.listview)
    ListView listview;
    @InjectView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @InjectView(R.id.tv_content)
    TextView tv_content;
    @InjectView(R.id.rl_store)
    RelativeLayout rlStore;
    /**
     * Looked up again with findViewById in onCreateView; they point at the same views as
     * rlLoading, rlReload and ivNetError.
     */
    private RelativeLayout rl_loading, rl_reload;
    @InjectView(R.id.rl_loading)
    RelativeLayout rlLoading;
    private ImageView iv_net_error;
    @InjectView(R.id.iv_net_error)
    ImageView ivNetError;
    @InjectView(R.id.rl_reload)
    RelativeLayout rlReload;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purchased, container, false);
        // Must run before listview and refreshLayout are used below, since it is what assigns
        // them.
        ButterKnife.inject(this, view);

        rl_loading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        rl_reload = (RelativeLayout) view.findViewById(R.id.rl_reload);
        iv_net_error = (ImageView) view.findViewById(R.id.iv_net_error);

        // The overlay stays up until a successful response hides it.
        rl_loading.setVisibility(View.VISIBLE);
        adapter = new PurchasedAdapter(getActivity());
        adapter.setData(mList);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            protected void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The type is a string code and each case opens a different screen with the
                // record's id and detail url. For example, "13" calls audioAlbum. Codes not listed
                // do nothing.
                PurchasedBean.RPurchasedBean.PurchaseListRecord item = mList.get(position);
                String type = item.getType();
                String detailurl = item.getDetailurl();
                Activity activity = getActivity();
                switch (type) {
                    case "1":
                        // Types "1" and "3" pass the detail url as both arguments.
                        InstanceUI.activity(activity, item.getDetailurl(), item.getDetailurl());
                        break;
                    case "2":
                        InstanceUI.videoPlayAlbum(activity, item.getId(), item.getDetailurl());
                        break;
                    case "3":
                        InstanceUI.activity(activity, item.getDetailurl(), item.getDetailurl());
                        break;
                    case "12":
                        InstanceUI.videoColumnDetails(activity, item.getId(), item.getDetailurl());
                        break;
                    case "13":
                        InstanceUI.audioAlbum(activity, item.getId(), item.getDetailurl());
                        break;
                    case "14":
                        InstanceUI.audioSpecial(activity, item.getId(), item.getDetailurl());
                        break;
                    case "15":
                        InstanceUI.audioColumnBuy(activity, item.getId(), item.getDetailurl());
                        break;
                    case "16":
                        InstanceUI.audioLive(activity, item.getId(),item.getDetailurl());
                        break;
                    case "17":
                        InstanceUI.pgcLive(activity,item.getId(),item.getDetailurl());
                        break;
                    case "23":
                        InstanceUI.videoPlaySpecial(activity, item.getId(), item.getDetailurl());
                        break;
                    case "55":
                        InstanceUI.youZan(activity,detailurl);
                        break;
                }
            }
        });

        // The refresh listeners are set before the first request goes out.
        initRefreshLayout();
        getInfos();
        // A view holds one OnClickListener, so this replaces the one inject set. Taps on the error
        // image run this NoDoubleClickListener instead of onViewClicked.
        iv_net_error.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (rl_reload.isShown()) {
                    rl_reload.setVisibility(View.GONE);
                }
                if (!rl_loading.isShown()) {
                    rl_loading.setVisibility(View.VISIBLE);
                }
                getInfos();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getInfosRef() {
        page = 1;
        // Always fetches page 1 and replaces mList, without checking the response code or touching
        // the loading overlay or isRefresh.
        String url = String.format("http://api.shop.example/bought/listapi?p=%s", page);
        GetRequest<PurchasedBean> request = new GetRequest<PurchasedBean>(
                url, GsonParser.class, PurchasedBean.class,
                new AbstractRequest.Listener<PurchasedBean>() {
                    @Override
                    public void onResult(AbstractRequest<PurchasedBean> request, PurchasedBean playBackListBean) {

                        PurchasedBean.RPurchasedBean bean = playBackListBean.getR();

                        if (bean != null) {
                            totalpage = bean.getPage().getTotalpage();
                            ArrayList<PurchasedBean.RPurchasedBean.PurchaseListRecord> record = bean.getRecord();
                            mList.clear();
                            mList.addAll(record);
                            adapter.setData(mList);
                        }
                    }

                    @Override
                    public void onError(AbstractRequest<PurchasedBean> requet, int statusCode, String body) {
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setLoading(false);
                    }
                });
        request.go();
    }

    private void initRefreshLayout() {

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color));

        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {

                // Marks this load as an append for getInfos.
                isRefresh = false;

                // With page 2 and totalpage 3, page 3 is requested. With page 3 and totalpage 3, a
                // toast is shown and the load indicator is stopped instead.
                if (page < totalpage) {
                    page++;
                    getInfos();
                } else {
                    ToastU.showShort(getActivity(), "没有更多了!");
                    refreshLayout.setLoading(false);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                // Resetting to page 1 with isRefresh true makes the success path clear mList
                // first.
                page = 1;
                getInfos();
            }
        });
    }

    private void getInfos() {
        // The url uses page as it is now, but isRefresh is read only when the response arrives, so
        // whichever mode is set then decides the merge.
        String url = String.format("http://api.shop.example/bought/listapi?p=%s", page);
        GetRequest<PurchasedBean> request = new GetRequest<PurchasedBean>(
                url, GsonParser.class, PurchasedBean.class,
                new AbstractRequest.Listener<PurchasedBean>() {
                    @Override
                    public void onResult(AbstractRequest<PurchasedBean> request, PurchasedBean playBackListBean) {
                        bean = playBackListBean.getR();
                        // "9999" is the success code; anything else carries a message to show
                        if ("9999".equals(playBackListBean.getE())) {

                            // Hidden on the first success; later successes find it already gone.
                            if (rl_loading.isShown()) {
                                rl_loading.setVisibility(View.GONE);
                            }
                            if (bean != null) {

                                totalpage = bean.getPage().getTotalpage();

                                ArrayList<PurchasedBean.RPurchasedBean.PurchaseListRecord> record = bean.getRecord();

                                // Each mode stops only its own indicator. For example, 10 items
                                // plus a load-more page of 10 gives 20 items, while a refresh
                                // returning 10 leaves 10.
                                if (isRefresh) {
                                    refreshLayout.setRefreshing(false);
                                    mList.clear();
                                } else {
                                    refreshLayout.setLoading(false);
                                }

                                mList.addAll(record);

                                // The same list object is passed again after being changed in
                                // place.
                                adapter.setData(mList);
                            }

                            // The banner is hidden only when a recommend entry exists with an
                            // empty detail url; with no recommend it keeps its layout visibility.
                            if (bean != null && bean.getRecommend() != null
                                    && TextUtils.isEmpty(bean.getRecommend().getDetailurl())) {
                                rlStore.setVisibility(View.GONE);
                            }
                        } else {
                            // This branch only shows the server message; the overlay and refresh
                            // indicators keep their current state.
                            ToastU.showShort(getActivity(), playBackListBean.getM());
                        }
                    }

                    @Override
                    public void onError(AbstractRequest<PurchasedBean> requet, int statusCode, String body) {
                        // The null check covers a response that arrives after onDestroyView, once
                        // reset has nulled refreshLayout.
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                            refreshLayout.setLoading(false);
                        }

                        if (rl_loading != null && rl_loading.isShown()) {
                            rl_loading.setVisibility(View.GONE);
                        }

                        if (rl_reload != null) {
                            // The reload panel holds the error image, whose tap starts a retry.
                            rl_reload.setVisibility(View.VISIBLE);
                        }
                    }
                });
        request.go();
    }

    @Override
    public void onDestroyView() {
        // Clears the injected fields before the base class tears down the view.
        ButterKnife.reset(this);
        super.onDestroyView();
    }

    @OnClick({R.id.back, R.id.rl_store, R.id.iv_net_error})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.rl_store:
                // bean is null until a response has been received, so a banner tap before then
                // does nothing. Type "55" opens youZan and "1" opens activity; any other type does
                // nothing.
                if (bean != null && bean.getRecommend() != null) {
                    String type = bean.getRecommend().getType();
                    String detailurl = bean.getRecommend().getDetailurl();
                    if ("55".equals(type)) {
                        InstanceUI.youZan(getActivity(),detailurl);
                    } else {
                        if ("1".equals(type)) {
                            InstanceUI.activity(getActivity(), detailurl,detailurl);
                        }
                    }
                }
                break;
            case R.id.iv_net_error:
                // Hides the reload panel, shows the overlay and re-requests the current page.
                if (rl_reload.isShown()) {
                    rl_reload.setVisibility(View.GONE);
                }
                if (!rl_loading.isShown()) {
                    rl_loading.setVisibility(View.VISIBLE);
                }
                getInfos();
                break;
        }
    }
}
