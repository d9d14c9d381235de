/*
 * Shows a titled home-page list module built from the RecordBean passed to loadData, plus a "more"
 * link that opens a web page. loadData stores the record's list and next-page address and binds
 * the adapter. The adapter reads rows from the inherited data field's getLists(). getInfoByPage
 * can append a further page to mList and update the next address, tracking progress in
 * loadingMore. Two scroll helpers test whether a RecyclerView is near or at its end. The nested
 * GuessBean is the response type that both this view and FooterView parse page requests into.
 */
package com.brilatec.ui.fragment.home.widget;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.util.ToastU;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.beans.updatebeans.HomePageBean;
import com.brilatec.ui.fragment.X5WebFragment;
import com.brilatec.ui.view.FullyLinearLayoutManager;
import com.brilatec.ui.view.NoDoubleClickListener;
import com.brilatec.ui.view.RatioImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuessView extends IHomeView {
    //列表数据
    private List<HomePageBean.RBean.RecordBean.ListsBean> mList;
    //是否正在加载更多
    private boolean loadingMore;
    //请求网络的url
    private String requestUrl;
    //下一页的url
    private String pageDetailurl;

    private TextView tv_title;
    private TextView tv_audiocolumn_more;
    private RelativeLayout loading;
    private NestRecyclerView rcy;
    private BasicSubjectAdapter adapter;


    public GuessView(Activity context) {
        super(context);
    }

    public GuessView(Activity context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initLayout() {
        // Inflating with this as the root attaches the layout directly, so findViewById on this
        // view finds the children.
        LayoutInflater.from(mContext).inflate(R.layout.home_page_guess, this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_audiocolumn_more = (TextView) findViewById(R.id.tv_audiocolumn_more);
        rcy = (NestRecyclerView) findViewById(R.id.rcy);
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(mContext);
        rcy.setLayoutManager(layoutManager);
        rcy.setFocusable(false);//取消焦点
        // The more link opens X5WebFragment inside BrilatecContainerActivity. The fragment class
        // travels in the "key.fragmentClass" extra and the page address in "WEBURL".
        tv_audiocolumn_more.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(getContext(), BrilatecContainerActivity.class);
                intent.putExtra("key.fragmentClass", X5WebFragment.class);
                intent.putExtra("WEBURL", "http://v.example/static/2019/webpage/index.html#/focuson/focuson");
                getContext().startActivity(intent);

            }
        });
    }

    /**
     * True when the last fully visible row is within two of the end. Example: 10 items and last
     * fully visible position 8 gives 8 >= 8, so true. With nothing fully visible the position is
     * -1 (NO_POSITION), which still passes when the adapter is empty. The cast requires rcy's
     * layout manager to be a LinearLayoutManager.
     */
    private boolean isloadMore(RecyclerView.Adapter adapter) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) rcy.getLayoutManager();
        int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
        return lastVisiblePosition >= adapter.getItemCount() - 2;
    }


    /**
     * All three conditions must hold: some child is laid out, the last visible row is the final
     * item, and scrolling is idle. Example: 20 items with position 19 visible returns true only
     * once the fling has stopped.
     */
    public static boolean isVisBottom(RecyclerView recyclerView){
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //屏幕中最后一个可见子条目的position
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        // 当前屏幕所看到的子条目数
        int visibleItemCount = layoutManager.getChildCount();
        // 全部的子条目数
        int totalItemCount = layoutManager.getItemCount();
        // RecyclerView的滑动状态
        int state = recyclerView.getScrollState();
        if(visibleItemCount > 0   && lastVisibleItemPosition == totalItemCount-1 && state == recyclerView.SCROLL_STATE_IDLE){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public void loadData(final HomePageBean.RBean.RecordBean data, int position) {
        super.loadData(data, position);
        mList = data.getLists();
        pageDetailurl = data.getDetailurl();
        if (adapter == null) {
            adapter = new BasicSubjectAdapter();
            rcy.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        tv_title.setText(data.getTitle());//模块标题

        //更多按钮的显示样式
        if (TextUtils.isEmpty(data.getMoretitle())) {
            tv_audiocolumn_more.setVisibility(GONE);
        } else {
            tv_audiocolumn_more.setVisibility(View.VISIBLE);
            tv_audiocolumn_more.setText(data.getSubtitle());
            tv_audiocolumn_more.setTextSize(15);
            tv_audiocolumn_more.setTextColor(getResources().getColor(R.color.font_color_20));
        }
    }

    /**
     * loadingMore is raised before the address check. A non-empty address is kept in requestUrl
     * and fetched with a GET parsed by GsonParser.
     */
    private void getInfoByPage(String detailurl) {
        loadingMore = true;
        if (!TextUtils.isEmpty(detailurl)) {
            requestUrl = detailurl;
            GetRequest<GuessBean> request = new GetRequest<GuessBean>(requestUrl, GsonParser.class, GuessBean.class, new AbstractRequest.Listener<GuessBean>() {
                @Override
                public void onResult(AbstractRequest<GuessBean> request, GuessBean guessBean) {
                    // Only e equal to "9999" merges the page; any other code shows m as a toast.
                    if ("9999".equals(guessBean.getE())) {
                        HomePageBean.RBean.RecordBean record = guessBean.getR();
                        Log.e("Tag", "record:" + record);
                        //把数据添加到数据list中
                        mList.addAll(record.getLists());
                        //保存下一页的请求地址
                        pageDetailurl = record.getDetailurl();
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loading.setVisibility(GONE);
                            }
                        });
                        //重新绑定Adapter
                        if (adapter == null) {
                            adapter = new BasicSubjectAdapter();
                            rcy.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        loadingMore = false;
                    } else {
                        ToastU.showShort(mContext, guessBean.getM());

                    }
                }

                @Override
                public void onError(AbstractRequest<GuessBean> requet, int statusCode, String body) {
                    loadingMore = false;
                }
            });
            request.go();
        }
    }



    /**
     * Binds rows from the inherited data field's getLists(), not from mList, for both binding and
     * item count.
     */
    class BasicSubjectAdapter extends RecyclerView.Adapter<BasicSubjectAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(View.inflate(mContext, R.layout.home_page_basicsubject_item, null));
        }

        @Override
        public void onBindViewHolder(GuessView.BasicSubjectAdapter.ViewHolder holder, final int position) {

            // position must be below data.getLists().size(), which getItemCount reports.
            final HomePageBean.RBean.RecordBean.ListsBean listsBean = data.getLists().get(position);
            Glide.with(mContext).load(listsBean.getImage()).placeholder(R.drawable.image_youmi_ft).into(holder.iv_thumb);
            if (TextUtils.isEmpty(listsBean.getViplogo())){
                holder.iv_viplogo.setVisibility(GONE);
            }else {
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
            // Case 3 falls through to default, so three or more tags show the first three. Fewer
            // tags hide the unused labels.
            switch (size) {
                case 0:
                    holder.tv_arrtag1.setVisibility(GONE);
                    holder.tv_arrtag2.setVisibility(GONE);
                    holder.tv_arrtag3.setVisibility(GONE);
                    break;
                case 1:
                    holder.tv_arrtag1.setVisibility(View.VISIBLE);
                    holder.tv_arrtag2.setVisibility(GONE);
                    holder.tv_arrtag3.setVisibility(GONE);
                    holder.tv_arrtag1.setText(listsBean.getArrtag().get(0));
                    break;
                case 2:
                    holder.tv_arrtag1.setVisibility(View.VISIBLE);
                    holder.tv_arrtag1.setText(listsBean.getArrtag().get(0));
                    holder.tv_arrtag2.setVisibility(View.VISIBLE);
                    holder.tv_arrtag3.setVisibility(GONE);

                    holder.tv_arrtag2.setText(listsBean.getArrtag().get(1));
                    break;
                case 3:
                default:
                    holder.tv_arrtag1.setVisibility(View.VISIBLE);
                    holder.tv_arrtag1.setText(listsBean.getArrtag().get(0));
                    holder.tv_arrtag2.setVisibility(View.VISIBLE);
                    holder.tv_arrtag2.setText(listsBean.getArrtag().get(1));
                    holder.tv_arrtag3.setVisibility(View.VISIBLE);
                    holder.tv_arrtag3.setText(listsBean.getArrtag().get(2));

                    break;
            }
            //价格
            holder.tv_price.setText("");
            // After jumpPage, two analytics events are sent with one map. The second put uses the
            // same key, data.getStatitle(), so it replaces the value. Example: {statitle: "总点击量"}
            // becomes {statitle: title + "点击量"}.
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    jumpPage(listsBean);
                    //统计点击量
                    Map<String, String> map = new HashMap<String, String>();
                    map.put(data.getStatitle(), "总点击量");
                    MobclickAgent.onEvent(mContext, "HomePage_exposure_first", map);
                    map.put(data.getStatitle(), listsBean.getTitle() + "点击量");
                    MobclickAgent.onEvent(mContext, "HomePage_exposure_first", map);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.getLists().size();
        }

        /**
         * Caches each row child once, at creation, for reuse across binds.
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
                iv_tag = (ImageView)itemView.findViewById(R.id.iv_tag);
                tv_title =  (TextView) itemView.findViewById(R.id.tv_title);
                tv_subtitle =(TextView)itemView.findViewById(R.id.tv_subtitle);
                tv_arrtag1 = (TextView)itemView.findViewById(R.id.tv_arrtag1);
                tv_arrtag2 =(TextView)itemView.findViewById(R.id.tv_arrtag2);
                tv_arrtag3 = (TextView)itemView.findViewById(R.id.tv_arrtag3);
                tv_price = (TextView)itemView.findViewById(R.id.tv_price);
            }
        }
    }

    /**
     * Response holder filled by GsonParser from a page request. It carries e (compared with
     * "9999"), m (shown as a toast) and r (the record of items and the next detailurl). FooterView
     * also parses into this type.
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
}
