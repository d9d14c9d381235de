/*
 * Renders a home-page section with a circular header image, a title, an optional subtitle, an
 * optional "more" link and a grid of cards laid out by FullyGridLayoutManager. initLayout inflates
 * and wires the views once. loadData binds a record and refreshes the nested adapter, which reads
 * items from the inherited data field on each bind. Taps on the link and on cards navigate and log
 * MobclickAgent events keyed by the record's statitle.
 */
package com.brilatec.ui.fragment.home.widget;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.HomePageBean;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.view.CircleImageView;
import com.brilatec.ui.view.FullyGridLayoutManager;
import com.brilatec.ui.view.NoDoubleClickListener;

import java.util.HashMap;
import java.util.Map;

public class TalkToBossView extends IHomeView {
    private CircleImageView civ_head;
    private TextView tv_title;
    private TextView tv_talktoboss_more;
    private TextView tv_subtitle;
    private RecyclerView rcy;
    private TalkToBossAdapter adapter;

    public TalkToBossView(Activity context) {
        super(context);
    }

    public TalkToBossView(Activity context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initLayout() {
        // Inflates into this view as root, so the lookups below find the section's own children.
        LayoutInflater.from(mContext).inflate(R.layout.homepage_talktoboss, this);
        civ_head = (CircleImageView) findViewById(R.id.civ_head);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_talktoboss_more = (TextView) findViewById(R.id.tv_talktoboss_more);
        tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
        rcy = (RecyclerView) findViewById(R.id.rcy);
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(mContext, 2);
        rcy.setLayoutManager(layoutManager);
        rcy.setFocusable(false);
        tv_talktoboss_more.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                String id = data.getMoreid();
                String type = data.getMoretype();
                String detailurl = data.getDetailurl();
                // This link passes the record's moreisbuy flag through to InstanceUI.jumpPage
                // rather than a fixed false.
                boolean isbuy = data.isMoreisbuy();
                // Nothing happens, and no event is logged, when detailurl is empty or null.
                if (!TextUtils.isEmpty(detailurl)) {
                    InstanceUI.jumpPage(mContext, type, id, "", detailurl, isbuy, false);
                    Map<String, String> map = new HashMap<>();
                    map.put(data.getStatitle(), "全部点击量");
                    MobclickAgent.onEvent(mContext, "HomePage_exposure_first", map);
                }
            }
        });
    }

    @Override
    public void loadData(HomePageBean.RBean.RecordBean data, int position) {
        super.loadData(data, position);
        // Built once; later records reuse it and trigger a full rebind, since it holds no copy of
        // the items.
        if (adapter == null) {
            adapter = new TalkToBossAdapter();
            rcy.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        tv_title.setText(data.getTitle());
        if (TextUtils.isEmpty(data.getSubtitle())) {
            tv_subtitle.setVisibility(GONE);
        } else {
            tv_subtitle.setVisibility(VISIBLE);
            tv_subtitle.setText(data.getSubtitle());
        }
        if (TextUtils.isEmpty(data.getMoretitle())) {
            tv_talktoboss_more.setVisibility(GONE);
        } else {
            tv_talktoboss_more.setText(data.getMoretitle());
            tv_talktoboss_more.setVisibility(VISIBLE);
        }
        // The placeholder shows until Glide loads sign_image, and dontAnimate disables the
        // transition.
        Glide.with(mContext).load(data.getSign_image()).placeholder(R.drawable.fragment_mine_login_no).dontAnimate().into(civ_head);

    }

    class TalkToBossAdapter extends RecyclerView.Adapter<TalkToBossAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A null parent means the item root gets default layout params instead of those in its
            // XML.
            return new ViewHolder(View.inflate(mContext, R.layout.home_page_talktoboss_item, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Every card field is set on each bind, so a recycled card carries nothing over from
            // its previous item.
            final HomePageBean.RBean.RecordBean.ListsBean listsBean = data.getLists().get(position);
            holder.tv_title.setText(listsBean.getTitle());
            Glide.with(mContext).load(listsBean.getImage()).placeholder(R.drawable.image_youmi_ft).into(holder.iv_image);
            Glide.with(mContext).load(listsBean.getBack_img()).into(holder.iv_back);
            // Color.parseColor throws IllegalArgumentException for an unrecognised string, so
            // back_color must be a form such as #RRGGBB or a known colour name.
            holder.tv_title.setTextColor(Color.parseColor(listsBean.getBack_color()));
            holder.tv_guest.setText(listsBean.getAuthor_list());
            holder.tv_guest_title.setText(listsBean.getAuthor_title());
            holder.tv_subtitle.setText(listsBean.getSubtitle());
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    jumpPage(listsBean);
                    // The second put replaces the value under statitle, so the events carry the
                    // total-click label first and then the title plus a suffix.
                    Map<String, String> map = new HashMap<>();
                    map.put(data.getStatitle(), "总点击量");
                    MobclickAgent.onEvent(mContext, "HomePage_exposure_first", map);
                    map.put(data.getStatitle(), listsBean.getTitle() + "点击量");
                    MobclickAgent.onEvent(mContext, "HomePage_exposure_first", map);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Requires a non-null getLists().
            return data.getLists().size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private TextView tv_title;
            private ImageView iv_image;
            private ImageView iv_back;
            private TextView tv_guest;
            private TextView tv_subtitle;
            private TextView tv_guest_title;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
                iv_back = (ImageView) itemView.findViewById(R.id.iv_back);
                tv_guest = (TextView) itemView.findViewById(R.id.tv_guest);
                tv_subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
                tv_guest_title = (TextView) itemView.findViewById(R.id.tv_guest_title);
            }
        }
    }
}
