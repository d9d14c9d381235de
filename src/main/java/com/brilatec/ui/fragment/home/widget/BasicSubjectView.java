/*
 * Renders one home-page section as a titled vertical list of items with an optional "more" link,
 * and sends a click analytics event for each tap. initLayout must run first, because loadData
 * writes to the header and list views that initLayout finds. loadData hands the record to the base
 * class, attaches a new adapter and fills the header. The adapter reads the inherited data field
 * on every bind and every count, so that record's list drives the rows. Each row shows an image,
 * an optional VIP badge, a type tag from the base class's selectTag, up to three text tags and a
 * price line. In limitfree sections the price line also works as a claim button, which sends a GET
 * for a logged-in user and greys the row once the reply reports success.
 */
package com.brilatec.ui.fragment.home.widget;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velvatra.account.manager.UserManager;
import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.util.ToastU;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.HomePageBean;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.util.LoginUtil;
import com.brilatec.ui.view.FullyLinearLayoutManager;
import com.brilatec.ui.view.NoDoubleClickListener;
import com.brilatec.ui.view.RatioImageView;

import java.util.HashMap;
import java.util.Map;

public class BasicSubjectView extends IHomeView{
    private TextView tv_title;
    private TextView tv_audiocolumn_more;
    private RecyclerView rcy;
    /**
     * Replaced on every loadData call, so it always names the adapter currently set on rcy.
     */
    private BasicSubjectAdapter adapter;

    public BasicSubjectView(Activity context) {
        super(context);
    }

    public BasicSubjectView(Activity context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initLayout() {
        // Inflating with this view as the root attaches the section layout to it, so the
        // findViewById calls below search that layout.
        LayoutInflater.from(mContext).inflate(R.layout.home_page_basicsubject, this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_audiocolumn_more = (TextView) findViewById(R.id.tv_audiocolumn_more);
        rcy = (RecyclerView) findViewById(R.id.rcy);
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(mContext);
        rcy.setLayoutManager(layoutManager);
        rcy.setFocusable(false);
        // Registered once here, so the handler reads BasicSubjectView.this.data at click time and
        // acts on the record given to the latest loadData, not on one captured now.
        tv_audiocolumn_more.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                String moreid = BasicSubjectView.this.data.getMoreid();
                String moretype = BasicSubjectView.this.data.getMoretype();
                boolean moreisbuy = BasicSubjectView.this.data.isMoreisbuy();
                String detailurl = BasicSubjectView.this.data.getDetailurl();
                // TextUtils.isEmpty is true for both null and empty, and in either case the click
                // does nothing: no navigation and no analytics event.
                if (!TextUtils.isEmpty(detailurl)) {
                    InstanceUI.jumpPage(BasicSubjectView.this.mContext, moretype, moreid, "", detailurl, moreisbuy, false);
                    Map<String, String> map = new HashMap<>();
                    // The section's statistics title is the key and a fixed label is the value,
                    // sent under the HomePage_exposure_first event id.
                    map.put(BasicSubjectView.this.data.getStatitle(), "全部点击量");
                    MobclickAgent.onEvent(BasicSubjectView.this.mContext, "HomePage_exposure_first", map);
                }
            }
        });
    }

    @Override
    public void loadData(HomePageBean.RBean.RecordBean data, int position) {
        // Runs before the adapter is attached, since the adapter reads the inherited data field
        // rather than this parameter.
        super.loadData(data, position);
        // Both branches build a fresh adapter, so each load rebinds every row against the current
        // record instead of reusing the previous adapter.
        if (adapter == null) {
            adapter = new BasicSubjectAdapter();
            rcy.setAdapter(adapter);
        } else {
            adapter = new BasicSubjectAdapter();
            rcy.setAdapter(adapter);
        }
        tv_title.setText(data.getTitle());
        // A null or empty more-title hides the link, and GONE also frees its space in the header;
        // otherwise the link is shown with that text.
        if (TextUtils.isEmpty(data.getMoretitle())) {
            tv_audiocolumn_more.setVisibility(GONE);
        } else {
            tv_audiocolumn_more.setVisibility(VISIBLE);
            tv_audiocolumn_more.setText(data.getMoretitle());
        }
    }

    /**
     * Adapter over the inherited data.getLists(); it keeps no copy, so positions and the item
     * count follow that list at the moment of each call.
     */
    class BasicSubjectAdapter extends RecyclerView.Adapter<BasicSubjectAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the root layout parameters of the item XML are not
            // applied here; the RecyclerView gives the view default parameters when it adds it.
            ViewHolder viewHolder = new ViewHolder(View.inflate(mContext, R.layout.home_page_basicsubject_item, null));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final BasicSubjectAdapter.ViewHolder holder, int position) {
            final HomePageBean.RBean.RecordBean.ListsBean listsBean = data.getLists().get(position);
            Glide.with(mContext).load(listsBean.getImage()).placeholder(R.drawable.image_youmi_ft).into(holder.iv_thumb);
            // Visibility is set in both branches because holders are recycled, and a badge shown
            // for one item must be hidden again for an item without a logo.
            if (TextUtils.isEmpty(listsBean.getViplogo())) {
                holder.iv_viplogo.setVisibility(GONE);
            } else {
                holder.iv_viplogo.setVisibility(VISIBLE);
                Glide.with(mContext).load(listsBean.getViplogo()).into(holder.iv_viplogo);
            }
            String type = listsBean.getType();
            selectTag(holder.iv_tag, type);
            holder.tv_title.setText(listsBean.getTitle());
            holder.tv_subtitle.setText(listsBean.getAuthor_title());
            // List size decides which tag views show: 0 hides all three, 1 or 2 show that many,
            // and 3 or more show the first three, e.g. five tags display indices 0 to 2. A null
            // list leaves the three views in whatever state the holder last had.
            if (listsBean.getArrtag() != null) {
                switch (listsBean.getArrtag().size()) {
                    case 0:
                        holder.tv_arrtag1.setVisibility(GONE);
                        holder.tv_arrtag2.setVisibility(GONE);
                        holder.tv_arrtag3.setVisibility(GONE);
                        break;
                    case 1:
                        holder.tv_arrtag1.setVisibility(VISIBLE);
                        holder.tv_arrtag1.setText(listsBean.getArrtag().get(0));
                        holder.tv_arrtag2.setVisibility(GONE);
                        holder.tv_arrtag3.setVisibility(GONE);
                        break;
                    case 2:
                        holder.tv_arrtag1.setVisibility(VISIBLE);
                        holder.tv_arrtag1.setText(listsBean.getArrtag().get(0));
                        holder.tv_arrtag2.setVisibility(VISIBLE);
                        holder.tv_arrtag2.setText(listsBean.getArrtag().get(1));
                        holder.tv_arrtag3.setVisibility(GONE);
                        break;
                    case 3:
                    default:
                        holder.tv_arrtag1.setVisibility(VISIBLE);
                        holder.tv_arrtag1.setText(listsBean.getArrtag().get(0));
                        holder.tv_arrtag2.setVisibility(VISIBLE);
                        holder.tv_arrtag2.setText(listsBean.getArrtag().get(1));
                        holder.tv_arrtag3.setVisibility(VISIBLE);
                        holder.tv_arrtag3.setText(listsBean.getArrtag().get(2));
                        break;
                }
            }
            // Only the limitfree and basicsubject section types write the price line; any other
            // type leaves the text the holder showed before.
            switch (data.getType()) {
                case "limitfree":
                    // A non-empty telecaststitle replaces the price. Status "1" greys it, and any
                    // other status restores the colors saved when the holder was built, which
                    // undoes grey left on this recycled holder by an earlier item.
                    if (!TextUtils.isEmpty(listsBean.getTelecaststitle())) {
                        holder.tv_price.setText(listsBean.getTelecaststitle());
                        if (listsBean.getTelecaststatus().equals("1")) {
                            holder.tv_price.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_a));
                        } else {
                            holder.tv_price.setTextColor(holder.defaultPriceColors);
                        }
                        // The listener captures this bind's listsBean and holder and reads the
                        // status at click time. A status "1" item only shows a toast, a logged-out
                        // user is sent to the login view, and only a logged-in user reaches the
                        // request.
                        holder.tv_price.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                if (listsBean.getTelecaststatus().equals("1")) {
                                    ToastU.showShort(getContext(), "已经领取过，请勿重复操作");
                                } else {
                                    if (UserManager.getInstance().isLogin()) {
                                        upDateFreeLingQu(listsBean, holder);
                                    } else {
                                        LoginUtil.getInstance().showLoginView(mContext.getApplicationContext());
                                    }
                                }
                            }
                        });
                    } else {
                        // Clearing both the text and the listener stops a recycled holder from
                        // showing or acting on a previous item's claim button.
                        holder.tv_price.setText("");
                        holder.tv_price.setOnClickListener(null);
                    }
                    break;
                case "basicsubject":
                    holder.tv_price.setText(listsBean.getPrice());
                    break;
            }
            // Navigation through the base class jumpPage happens first. The one map is reused for
            // two events: the second put overwrites the same key, e.g. statitle "S" and title "T"
            // send {"S": total label}, then {"S": "T" + suffix}.
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    BasicSubjectView.this.jumpPage(listsBean);
                    Map<String, String> map = new HashMap<>();
                    map.put(BasicSubjectView.this.data.getStatitle(), "总点击量");
                    MobclickAgent.onEvent(BasicSubjectView.this.mContext, "HomePage_exposure_first", map);
                    map.put(BasicSubjectView.this.data.getStatitle(), listsBean.getTitle() + "点击量");
                    MobclickAgent.onEvent(BasicSubjectView.this.mContext, "HomePage_exposure_first", map);
                }
            });
        }

        /**
         * Sends a GET carrying the item id and type. The result updates the captured holder,
         * unless the holder has been bound to another item by the time the reply arrives.
         */
        private void upDateFreeLingQu(final HomePageBean.RBean.RecordBean.ListsBean listsBean, final ViewHolder holder) {
            final String url = "http://api.example/api8/gainfree?id=" + listsBean.getId() + "&type=" + listsBean.getType();
            GetRequest<FreeLingQu> request = new GetRequest<>(url, GsonParser.class, FreeLingQu.class, new AbstractRequest.Listener<FreeLingQu>() {
                @Override
                public void onResult(AbstractRequest<FreeLingQu> request, FreeLingQu freeLingQu) {
                    Log.e("TAG", "freeRecordBean.getE():" + freeLingQu.getE());
                    // Only a reply whose e equals this compared code counts as success; any other
                    // code changes nothing on screen.
                    if (freeLingQu.getE().equals("9999")) {
                        Log.e("TAG", "领取成功");
                        // The position is read again when the reply arrives. If the holder now
                        // shows a different item, by reference comparison, only the toast appears;
                        // NO_POSITION still lets the update through.
                        int pos = holder.getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION || data.getLists().get(pos) == listsBean) {
                            holder.tv_price.setText("领取成功");
                            // Greys the line the same way a status "1" item is drawn at bind time.
                            holder.tv_price.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_a));
                        }
                        ToastU.showShort(mContext, "领取成功");
                    }
                }

                @Override
                public void onError(AbstractRequest<FreeLingQu> requet, int statusCode, String body) {

                }
            });
            request.go();
        }

        @Override
        public int getItemCount() {
            // The size is read on every call, so the list must be non-null whenever the
            // RecyclerView asks for the count.
            return data.getLists().size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private RatioImageView iv_thumb;
            private ImageView iv_viplogo;
            private ImageView iv_tag;
            private TextView tv_title;
            private TextView tv_subtitle;
            private TextView tv_price;
            /**
             * The price view's colors as inflated, captured before any bind changes them, so that
             * limitfree rows with a status other than "1" can restore them.
             */
            private ColorStateList defaultPriceColors;
            private TextView tv_arrtag1;
            private TextView tv_arrtag2;
            private TextView tv_arrtag3;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_thumb = (RatioImageView) itemView.findViewById(R.id.iv_thumb);
                iv_viplogo = (ImageView) itemView.findViewById(R.id.iv_viplogo);
                iv_tag = (ImageView) itemView.findViewById(R.id.iv_tag);

                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
                tv_price = (TextView) itemView.findViewById(R.id.tv_price);
                defaultPriceColors = tv_price.getTextColors();
                tv_arrtag1 = (TextView) itemView.findViewById(R.id.tv_arrtag1);
                tv_arrtag2 = (TextView) itemView.findViewById(R.id.tv_arrtag2);
                tv_arrtag3 = (TextView) itemView.findViewById(R.id.tv_arrtag3);

            }
        }

        /**
         * Reply body for the claim request, filled by the GsonParser given to the GetRequest from
         * fields named e and m; the listener reads only e.
         */
        private class FreeLingQu {
            @Override
            public String toString() {
                return "FreeLingQu{" +
                        "e='" + e + '\'' +
                        ", m='" + m + '\'' +
                        '}';
            }

            private String e;
            private String m;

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
        }
    }


}
