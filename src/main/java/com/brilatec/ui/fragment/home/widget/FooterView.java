/*
 * Shows a paged "more" list under the home page. Loading is driven through setmLoadMoreStatus:
 * LOADING_MORE sends a GET for pageUrl, appends the returned items to guessMoreList, and stores
 * the record's detailurl as the next pageUrl. An empty address switches to NO_LOAD_MORE. Two RxBus
 * events run on the main thread and share this state: "refashguessview" clears the list, pageUrl
 * and isLastPage, and "refashguessview_url" installs a new address only while pageUrl is empty.
 * initLayout must have bound the footer views before any status is set, because every status
 * branch touches them.
 */
package com.brilatec.ui.fragment.home.widget;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.util.ToastU;

import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.HomePageBean;
import com.brilatec.ui.view.FullyLinearLayoutManager;
import com.brilatec.ui.view.NoDoubleClickListener;
import com.brilatec.ui.view.RatioImageView;

import java.util.ArrayList;
import java.util.List;

public class FooterView extends IHomeView {
    //上拉加载更多
    public static final int PULLUP_LOAD_MORE = 0;
    //正在加载更多
    public static final int LOADING_MORE = 1;
    //没有更多可加载
    public static final int NO_LOAD_MORE = 2;
    //当前加载的分页地址
    private String pageUrl;
    //是否是最后一页
    private boolean isLastPage = true;
    /**
     * Container for the progress bar and status text; it is hidden once a page has loaded
     * successfully.
     */
    private RelativeLayout loading_footer_view;
    //更多内容list
    private List<HomePageBean.RBean.RecordBean.ListsBean> guessMoreList = new ArrayList<>(0);
    private boolean isFirst = true;

    public FooterView(Activity context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Registering here lets RxBus deliver both tagged events to this instance. An analytics event
     * is logged on each construction.
     */
    public FooterView(Activity context, String pageUrl) {
        super(context);
        this.pageUrl = pageUrl;
        Log.e("TAG", "pageUrl:" + pageUrl);
        isFirst = false;
        //注册RxBus以接收刷新事件
        RxBus.get().register(this);
        MobclickAgent.onEvent(context, "首页查看更多按钮曝光量");
    }

    /**
     * Holds one of the three status constants. It starts at 0, which is PULLUP_LOAD_MORE.
     */
    private int mLoadMoreStatus = 0;
    //当前加载更多状态
    public int getmLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    /**
     * Stores the status and updates the footer to match. Only LOADING_MORE has a side effect,
     * starting a page request. A value outside 0 to 2 is stored but changes no view.
     */
    public void setmLoadMoreStatus(int mLoadMoreStatus) {
        this.mLoadMoreStatus = mLoadMoreStatus;
        switch (this.mLoadMoreStatus) {
            case PULLUP_LOAD_MORE:
                loading_footer_view.setVisibility(VISIBLE);
                pb.setVisibility(GONE);
                tv_title.setText("上拉加载更多..");
                break;
            case LOADING_MORE:
                pb.setVisibility(VISIBLE);
                tv_title.setText("正在加载中..");
                // A null or empty address means there is no next page. The recursive call ends
                // after one level, because the NO_LOAD_MORE branch never recurses.
                if (!TextUtils.isEmpty(pageUrl)){
                    undatePage(pageUrl);
                }else {
                    setmLoadMoreStatus(FooterView.NO_LOAD_MORE);
                }
                break;
            case NO_LOAD_MORE:
                loading_footer_view.setVisibility(VISIBLE);
                pb.setVisibility(GONE);
                tv_title.setText("已经全部加载");
                break;
        }
    }

    /**加载下一页数据
     * @param pageUrl
     */
    private void undatePage(String pageUrl) {
        getInfoByPage(pageUrl);
    }
    /**
     * The string payload is ignored. Clearing pageUrl and setting isLastPage to false is what lets
     * the next "refashguessview_url" event install its address.
     */
    @Subscribe(tags = {@Tag("refashguessview")}, thread = EventThread.MAIN_THREAD)
    public void REFASHGUESSVIEW(String s) {
        guessMoreList.clear();
        pageUrl = "";
        isLastPage = false;
        setmLoadMoreStatus(FooterView.PULLUP_LOAD_MORE);
    }

    /**
     * 收到新的分页地址时重置列表
     *
     * @param pageUrl
     */
    @Subscribe(tags = {@Tag("refashguessview_url")}, thread = EventThread.MAIN_THREAD)
    public void REFASHGUESSVIEW_URl(String pageUrl) {
        Log.e("TAG", "FooterView.REFASHGUESSVIEW_URl(String s):" + pageUrl);
        // A non-empty pageUrl means a paging chain is already active, so the event is ignored.
        // Because isLastPage defaults to true, an address is only accepted after "refashguessview"
        // has cleared that flag; otherwise the footer shows the all-loaded text.
        if (TextUtils.isEmpty(this.pageUrl)) {

            if (isLastPage) {
                Log.e("TAG", "isLastPage:" + isLastPage);
                setmLoadMoreStatus(FooterView.NO_LOAD_MORE);
            } else {
                //清空已加载的内容
                guessMoreList.clear();
                //更新分页的URL
                this.pageUrl = pageUrl;
                //重新绑定Adapter
                if (guessMoreadapter == null) {
                    // The adapter is created on first use and reads guessMoreList directly; later
                    // changes only need notifyDataSetChanged.
                    guessMoreadapter = new BasicSubjectAdapter();
                    rcy.setAdapter(guessMoreadapter);
                } else {
                    guessMoreadapter.notifyDataSetChanged();
                }

                setmLoadMoreStatus(FooterView.PULLUP_LOAD_MORE);
            }
        }
    }

    private BasicSubjectAdapter guessMoreadapter;
    private TextView tv_title;
    private ProgressBar pb;
    private NestRecyclerView rcy;


    @Override
    public void initLayout() {
        // Inflating with this as the root attaches the layout to the view, so the returned view
        // finds all footer children.
        View view = View.inflate(mContext, R.layout.home_page_footer, this);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        pb = (ProgressBar) view.findViewById(R.id.pb);
        loading_footer_view = (RelativeLayout) view.findViewById(R.id.loading_footer_view);
        rcy = (NestRecyclerView) view.findViewById(R.id.rcy);
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(mContext);
        rcy.setLayoutManager(layoutManager);
        rcy.setFocusable(false);//取消焦点
    }

    /**
     * 根据page获取信息
     */
    private void getInfoByPage(String detailurl) {
        // An empty address sends no request and leaves the status unchanged. The setter already
        // routes that case to NO_LOAD_MORE.
        if (!TextUtils.isEmpty(detailurl)) {

            // The response is parsed by GsonParser into GuessView.GuessBean, not into the
            // GuessBean nested in this class.
            GetRequest<GuessView.GuessBean> request = new GetRequest<GuessView.GuessBean>(detailurl, GsonParser.class, GuessView.GuessBean.class, new AbstractRequest.Listener<GuessView.GuessBean>() {
                @Override
                public void onResult(AbstractRequest<GuessView.GuessBean> request, GuessView.GuessBean guessBean) {
                    // Only a response whose e equals "9999" is merged; any other code shows m as a
                    // toast and returns to the pull-up state.
                    if ("9999".equals(guessBean.getE())) {
                        HomePageBean.RBean.RecordBean record = guessBean.getR();
                        Log.e("Tag", "record:" + record);
                        //把数据添加到数据list中
                        guessMoreList.addAll(record.getLists());
                        if (guessMoreadapter == null) {
                            guessMoreadapter = new BasicSubjectAdapter();
                            rcy.setAdapter(guessMoreadapter);
                        }else {
                            guessMoreadapter.notifyDataSetChanged();
                        }
                        if (!TextUtils.isEmpty(record.getDetailurl())) {
                            // This runs before pageUrl is overwritten, so it compares the new
                            // address with the one just requested. Example: a request for
                            // "a?p=1&x" returning "a?p=1&y" gives equal prefixes "a?p=1", so the
                            // page counts as last.
                            isLastPage = isCckeyLastPage(record.getDetailurl(), pageUrl);
                            Log.e("TAG", "getInfo:" + isLastPage);
                        }
                        //保存下一页的请求地址
                        pageUrl = record.getDetailurl();
                        // The visibility change is posted through the activity's UI thread.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                             loading_footer_view.setVisibility(GONE);
                                rcy.setVisibility(VISIBLE);
                            }
                        });

                        // Returning to pull-up means the next LOADING_MORE fetches the address
                        // saved above.
                        setmLoadMoreStatus(PULLUP_LOAD_MORE);

                    } else {
                        ToastU.showShort(mContext, guessBean.getM());
                        setmLoadMoreStatus(PULLUP_LOAD_MORE);
                    }
                }

                @Override
                public void onError(AbstractRequest<GuessView.GuessBean> requet, int statusCode, String body) {
                    // pageUrl is not changed on error, so the next LOADING_MORE retries the same
                    // page.
                    setmLoadMoreStatus(PULLUP_LOAD_MORE);
                }
            });
            request.go();
        }
    }

    /**
     * 比较两个地址中第一个&之前的部分是否相同
     *
     * @param urlFirst
     * @param urlsecond
     * @return
     */
    private boolean isCckeyLastPage(String urlFirst, String urlsecond) {
        // Both addresses must contain "&". With none, indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        String s1 = urlFirst.substring(0, urlFirst.indexOf("&"));
        String s2 = urlsecond.substring(0, urlsecond.indexOf("&"));
        if (s1.equals(s2)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same shape as GuessView.GuessBean, holding e, m and r with Gson-style getters and setters.
     * getInfoByPage uses the GuessView type.
     */
    public static class GuessBean {
        @Override
        public String toString() {
            return "GuessBean{" +
                    "e='" + e + '\'' +
                    ", m='" + m + '\'' +
                    ", r=" + r +
                    '}';
        }

        private String e;
        private String m;
        private HomePageBean.RBean.RecordBean r;

        public String getE() {
            return e;
        }

        public void setE(String e) {
            this.e = e;
        }

        public String getM() {
            return m;
        }

        public void setM(String m) {
            this.m = m;
        }

        public HomePageBean.RBean.RecordBean getR() {
            return r;
        }

        public void setR(HomePageBean.RBean.RecordBean r) {
            this.r = r;
        }


    }


    /**
     * Binds rows from guessMoreList at bind time, so appended pages appear after
     * notifyDataSetChanged.
     */
    class BasicSubjectAdapter extends RecyclerView.Adapter<BasicSubjectAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated with a null parent, so the item layout's own layout params are
            // not applied against the RecyclerView.
            return new ViewHolder(View.inflate(mContext, R.layout.home_page_basicsubject_item, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // position indexes guessMoreList, which getItemCount sizes.
            final HomePageBean.RBean.RecordBean.ListsBean listsBean = guessMoreList.get(position);
            Glide.with(mContext).load(listsBean.getImage()).placeholder(R.drawable.image_youmi_ft).into(holder.iv_thumb);
            if (TextUtils.isEmpty(listsBean.getViplogo())) {
                holder.iv_viplogo.setVisibility(GONE);
            } else {
                holder.iv_viplogo.setVisibility(VISIBLE);
                Glide.with(mContext).load(listsBean.getViplogo()).into(holder.iv_viplogo);
            }
            //根据type显示对应的标签图
            final String type = listsBean.getType();
            selectTag(holder.iv_tag, type);
            holder.tv_title.setText(listsBean.getTitle());
            holder.tv_subtitle.setText(listsBean.getAuthor_title());
            //根据arrtag的数量显示标签
            int size = listsBean.getArrtag().size();
            // 0 tags hide all three labels and 1 or 2 show that many. Three or more show only the
            // first three; for example, 5 tags show tags 0 to 2.
            switch (size) {
                case 0:
                    holder.tv_arrtag1.setVisibility(GONE);
                    holder.tv_arrtag2.setVisibility(GONE);
                    holder.tv_arrtag3.setVisibility(GONE);
                    break;
                case 1:
                    holder.tv_arrtag1.setVisibility(VISIBLE);
                    holder.tv_arrtag2.setVisibility(GONE);
                    holder.tv_arrtag3.setVisibility(GONE);
                    holder.tv_arrtag1.setText(listsBean.getArrtag().get(0));
                    break;
                case 2:
                    holder.tv_arrtag1.setVisibility(VISIBLE);
                    holder.tv_arrtag1.setText(listsBean.getArrtag().get(0));
                    holder.tv_arrtag2.setVisibility(VISIBLE);
                    holder.tv_arrtag3.setVisibility(GONE);

                    holder.tv_arrtag2.setText(listsBean.getArrtag().get(1));
                    break;
                default:
                    holder.tv_arrtag1.setVisibility(VISIBLE);
                    holder.tv_arrtag1.setText(listsBean.getArrtag().get(0));
                    holder.tv_arrtag2.setVisibility(VISIBLE);
                    holder.tv_arrtag2.setText(listsBean.getArrtag().get(1));
                    holder.tv_arrtag3.setVisibility(VISIBLE);
                    holder.tv_arrtag3.setText(listsBean.getArrtag().get(2));

                    break;
            }
            //价格
            holder.tv_price.setText("");
            // listsBean is final so the click handler keeps this row's item, not the item at a
            // later position.
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    jumpPage(listsBean);
                }
            });
        }

        @Override
        public int getItemCount() {
            return guessMoreList.size();
        }

        /**
         * Looks up each row child once, at creation, so binding does not search the view tree
         * again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private RatioImageView iv_thumb;
            private ImageView iv_viplogo;
            private ImageView iv_tag;
            private TextView tv_title;
            private TextView tv_subtitle;
            private TextView tv_arrtag1;
            private TextView tv_arrtag2;
            private TextView tv_arrtag3;
            private TextView tv_price;
            public ViewHolder(View itemView) {
                super(itemView);
                iv_thumb = (RatioImageView) itemView.findViewById(R.id.iv_thumb);
                iv_viplogo = (ImageView) itemView.findViewById(R.id.iv_viplogo);
                iv_tag = (ImageView) itemView.findViewById(R.id.iv_tag);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
                tv_arrtag1 = (TextView) itemView.findViewById(R.id.tv_arrtag1);
                tv_arrtag2 = (TextView) itemView.findViewById(R.id.tv_arrtag2);
                tv_arrtag3 = (TextView) itemView.findViewById(R.id.tv_arrtag3);
                tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            }
        }
    }
}
