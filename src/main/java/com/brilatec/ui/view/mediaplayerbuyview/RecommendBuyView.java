/*
 * Panel that lays out purchase choices from a MediaPlayBuyListBean.RBean handed to loadData: the
 * first item of getCurrent in a header block with its description, and every getSurroundbuy item
 * in a vertical list driven by the inner CrossSpecialAdapter. loadData stores the payload in the
 * rBean field before attaching the adapter, because the adapter reads its rows and count from that
 * field on each call rather than holding its own list. Every unbought item gets a buy button that
 * either asks the user to log in or opens the order detail screen inside
 * BrilatecContainerActivity, with the order type derived from the item's buy_type code.
 */
package com.brilatec.ui.view.mediaplayerbuyview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.beans.updatebeans.MediaPlayBuyListBean;
import com.brilatec.ui.fragment.pay.NewPayOrderDetailFragment;
import com.brilatec.ui.fragment.pay.PayTypeEvent;
import com.brilatec.ui.managers.YoumiRoomUserManager;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.util.LoginUtil;
import com.brilatec.ui.view.NoDoubleClickListener;
import com.brilatec.ui.view.RatioImageView;

import java.util.List;

public class RecommendBuyView extends RelativeLayout {
    /**
     * Held as an Activity because it is used both to start activities and to show the login view.
     */
    private Activity mContext;
    private RelativeLayout rl_album_package, rl_vipbuy;
    private RatioImageView iv_image;
    private TextView tv_title;
    private TextView tv_sub_title;
    private TextView tv_price;
    private TextView buy_button, tv_description_title, tv_description;
    private RecyclerView recyclerView;
    private CrossSpecialAdapter adapter;
    private RatioImageView riv_vipbuy;
    /**
     * Payload from the last loadData call; CrossSpecialAdapter reads the surroundbuy list through
     * this field, so replacing it changes what an attached adapter binds.
     */
    private MediaPlayBuyListBean.RBean rBean;

    public RecommendBuyView(Activity context) {
        super(context);
        initLayout(context);
    }

    public RecommendBuyView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    private void initLayout(Activity context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.recommend_buy_view, this);
        rl_album_package = (RelativeLayout) findViewById(R.id.rl_album_package);
        iv_image = (RatioImageView) findViewById(R.id.iv_image);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_sub_title = (TextView) findViewById(R.id.tv_sub_title);
        tv_price = (TextView) findViewById(R.id.tv_price);
        buy_button = (TextView) findViewById(R.id.buy_button);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tv_description_title = (TextView) findViewById(R.id.tv_description_title);
        tv_description = (TextView) findViewById(R.id.tv_description);
        rl_vipbuy = (RelativeLayout) findViewById(R.id.rl_vipbuy);
        riv_vipbuy = (RatioImageView) findViewById(R.id.riv_vipbuy);
        // Opens the jewel payment flow with a fixed source label; loadData hides this row on every
        // call.
        rl_vipbuy.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                InstanceUI.payJewel(mContext,"视频播放页");
            }
        });

    }

    /**
     * Requires a non-null rBean whose getBuyarr lists are non-null, since their sizes are read
     * without checks.
     */
    public void loadData(MediaPlayBuyListBean.RBean rBean) {
        // Stored first so the adapter created below reads this payload when the RecyclerView asks
        // for its count and rows.
        this.rBean = rBean;
        MediaPlayBuyListBean.RBean.BuyarrBean buyarrBean = rBean.getBuyarr();
        rl_vipbuy.setVisibility(GONE);
        // Layout follows the list sizes: no current item but surrounding items shows only the
        // list; both shows header, list and description; a current item without surrounding items
        // shows only header and description. With both lists empty no branch runs and the views
        // keep the visibility set by the previous call.
        if (buyarrBean.getCurrent().size() == 0 && buyarrBean.getSurroundbuy().size() > 0) {
            rl_album_package.setVisibility(GONE);
            recyclerView.setVisibility(View.VISIBLE);
            List<MediaPlayBuyListBean.RBean.BuyarrBean.SurroundbuyBean> surroundbuyBeans = buyarrBean.getSurroundbuy();
            // A fresh adapter and layout manager are installed on each load, so no row or scroll
            // state from an earlier payload carries over.
            adapter = new CrossSpecialAdapter();
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
            tv_description_title.setVisibility(GONE);
            tv_description.setVisibility(GONE);
        } else if (buyarrBean.getCurrent().size() > 0 && buyarrBean.getSurroundbuy().size() > 0) {
            rl_album_package.setVisibility(VISIBLE);
            recyclerView.setVisibility(VISIBLE);
            // Only the first current item is shown, even if the list holds more.
            MediaPlayBuyListBean.RBean.BuyarrBean.CurrentBean currentBean = buyarrBean.getCurrent().get(0);
            fillCurrentData(currentBean);
            adapter = new CrossSpecialAdapter();
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
            // The heading text comes from the payload, the body from that same first item.
            tv_description_title.setText(rBean.getIntro_str());
            tv_description.setText(currentBean.getDescription());
            tv_description_title.setVisibility(VISIBLE);
            tv_description.setVisibility(VISIBLE);
        } else if (buyarrBean.getCurrent().size() > 0 && buyarrBean.getSurroundbuy().size() == 0) {
            recyclerView.setVisibility(GONE);
            rl_album_package.setVisibility(VISIBLE);
            MediaPlayBuyListBean.RBean.BuyarrBean.CurrentBean currentBean = buyarrBean.getCurrent().get(0);
            fillCurrentData(currentBean);
            tv_description_title.setText(rBean.getIntro_str());
            tv_description.setText(currentBean.getDescription());
            tv_description_title.setVisibility(VISIBLE);
            tv_description.setVisibility(VISIBLE);

        }
    }

    private void fillCurrentData(final MediaPlayBuyListBean.RBean.BuyarrBean.CurrentBean currentBean) {
        // Glide shows the placeholder until the image from getImage has loaded.
        Glide.with(mContext).load(currentBean.getImage()).placeholder(R.drawable.image_youmi_ft).into(iv_image);
        tv_title.setText(currentBean.getTitle());
        tv_sub_title.setText(currentBean.getShort_title());
        tv_price.setText(currentBean.getPrice());
        buy_button.setText(currentBean.getBuy_str());
        // Bought items get the filled style and stop taking taps; no new listener is set on this
        // path, and setClickable(false) stops one left from an earlier call from firing on touch.
        if (currentBean.isIsbuy()) {
            buy_button.setBackgroundResource(R.drawable.orange_button_bg_95radius);
            buy_button.setTextColor(Color.WHITE);
            buy_button.setClickable(false);
        } else {
            buy_button.setBackgroundResource(R.drawable.orange_button_2unbg);
            buy_button.setTextColor(Color.parseColor("#ff7b01"));
            buy_button.setClickable(true);
            buy_button.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // Without a login only the login view appears; after logging in the user must
                    // tap again to reach the order screen.
                    if (!YoumiRoomUserManager.getInstance().isLogin()) {
                        LoginUtil.getInstance().showLoginView(mContext);
                    } else {
                        Intent oderIntent = new Intent(mContext, BrilatecContainerActivity.class);
                        // The container activity is handed the fragment class to host through this
                        // extra, with the order details as further extras.
                        oderIntent.putExtra("key.fragmentClass", NewPayOrderDetailFragment.class);
                        oderIntent.putExtra("order_id", currentBean.getId());
                        // buy_type codes map to order types: 2 ALBUM, 16 COLUMN, 21 EBOOK, 20
                        // LIVE, 12 ZHUANTI, 19 AUDIOALBUM; any other code leaves order_type unset.
                        if ("2".equals(currentBean.getBuy_type())) {
                            oderIntent.putExtra("order_type", PayTypeEvent.ALBUM);
                        } else if ("16".equals(currentBean.getBuy_type())) {
                            oderIntent.putExtra("order_type", PayTypeEvent.COLUMN);
                        } else if ("21".equals(currentBean.getBuy_type())) {
                            oderIntent.putExtra("order_type", PayTypeEvent.EBOOK);
                        } else if ("20".equals(currentBean.getBuy_type())) {
                            oderIntent.putExtra("order_type", PayTypeEvent.LIVE);
                        } else if ("12".equals(currentBean.getBuy_type())) {
                            oderIntent.putExtra("order_type", PayTypeEvent.ZHUANTI);
                        } else if ("19".equals(currentBean.getBuy_type())) {
                            oderIntent.putExtra("order_type", PayTypeEvent.AUDIOALBUM);
                        }
                        // The pattern has two placeholders, filled with "7" and the item id: with
                        // id "35" the extra becomes "&spm=1.8.0.7.35.1".
                        oderIntent.putExtra("order_spm", String.format("&spm=1.8.0.%s.%s.1", "7", currentBean.getId(), currentBean.getPrice()));
                        mContext.startActivity(oderIntent);
                    }
                }
            });
        }

    }

    /**
     * Adapter for the surrounding items; it keeps no data of its own and reads the list from the
     * outer rBean on every bind and count, so it is attached only after loadData has set that
     * field.
     */
    class CrossSpecialAdapter extends RecyclerView.Adapter<CrossSpecialAdapter.ViewHolder> {


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated against the parent for their layout params but not attached, since
            // RecyclerView attaches them itself.
            ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cross_special_item, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Row data is fetched by position from the live payload; the final reference is
            // captured by the buy listener, so a tap orders the item this row was bound to.
            final MediaPlayBuyListBean.RBean.BuyarrBean.SurroundbuyBean surroundbuyBean = rBean.getBuyarr().getSurroundbuy().get(position);
            Glide.with(mContext).load(surroundbuyBean.getImage()).placeholder(R.drawable.image_youmi_ft).into(holder.iv_image);
            holder.tv_title.setText(surroundbuyBean.getTitle());
            holder.tv_sub_title.setText(surroundbuyBean.getShort_title());
            holder.tv_price.setText(surroundbuyBean.getPrice());
            holder.buy_button.setText(surroundbuyBean.getBuy_str());
            // Same bought and unbought styling as the header; because holders are recycled,
            // setClickable(false) keeps a listener from an earlier bind of this holder from
            // firing.
            if (surroundbuyBean.isIsbuy()) {
                holder.buy_button.setBackgroundResource(R.drawable.orange_button_bg_95radius);
                holder.buy_button.setTextColor(Color.WHITE);
                holder.buy_button.setClickable(false);
            } else {
                holder.buy_button.setBackgroundResource(R.drawable.orange_button_2unbg);
                holder.buy_button.setTextColor(Color.parseColor("#ff7b01"));
                holder.buy_button.setClickable(true);
                holder.buy_button.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        if (!YoumiRoomUserManager.getInstance().isLogin()) {
                            LoginUtil.getInstance().showLoginView(mContext);
                        } else {
                            Intent oderIntent = new Intent(mContext, BrilatecContainerActivity.class);
                            oderIntent.putExtra("key.fragmentClass", NewPayOrderDetailFragment.class);
                            oderIntent.putExtra("order_id", surroundbuyBean.getId());
                            // Same buy_type mapping and spm extra as the header button, built from
                            // this row's item.
                            if ("2".equals(surroundbuyBean.getBuy_type())) {
                                oderIntent.putExtra("order_type", PayTypeEvent.ALBUM);
                            } else if ("16".equals(surroundbuyBean.getBuy_type())) {
                                oderIntent.putExtra("order_type", PayTypeEvent.COLUMN);
                            } else if ("21".equals(surroundbuyBean.getBuy_type())) {
                                oderIntent.putExtra("order_type", PayTypeEvent.EBOOK);
                            } else if ("20".equals(surroundbuyBean.getBuy_type())) {
                                oderIntent.putExtra("order_type", PayTypeEvent.LIVE);
                            } else if ("12".equals(surroundbuyBean.getBuy_type())) {
                                oderIntent.putExtra("order_type", PayTypeEvent.ZHUANTI);
                            } else if ("19".equals(surroundbuyBean.getBuy_type())) {
                                oderIntent.putExtra("order_type", PayTypeEvent.AUDIOALBUM);
                            }
                            oderIntent.putExtra("order_spm", String.format("&spm=1.8.0.%s.%s.1", "7", surroundbuyBean.getId(), surroundbuyBean.getPrice()));
                            mContext.startActivity(oderIntent);
                        }
                    }
                });
            }
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {

                }
            });

        }

        @Override
        public int getItemCount() {
            // Count is read from the same list onBindViewHolder indexes into, so every position
            // stays within range for the current payload.
            return rBean.getBuyarr().getSurroundbuy().size();
        }

        /**
         * Looks up the row's views once when the row is inflated, so each bind only sets their
         * contents.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private RatioImageView iv_image;
            private TextView tv_title;
            private TextView tv_sub_title;
            private TextView tv_price;
            private TextView buy_button;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_image = (RatioImageView) itemView.findViewById(R.id.iv_image);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_sub_title = (TextView) itemView.findViewById(R.id.tv_sub_title);
                tv_price = (TextView) itemView.findViewById(R.id.tv_price);
                buy_button = (TextView) itemView.findViewById(R.id.buy_button);
            }
        }
    }
}
