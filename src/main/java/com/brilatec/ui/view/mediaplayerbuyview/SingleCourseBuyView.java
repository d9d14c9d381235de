/*
 * Shows a vertical list of purchasable items from a MediaPlayBuyListBean.RBean, one row per entry
 * in its singarr list. loadData stores the bean and attaches a new inner adapter. That adapter
 * reads the stored bean on every count and bind, so the list reflects whatever the bean holds when
 * RecyclerView asks. Rows already bought get a filled, non-clickable button. Other rows get an
 * outlined button that either opens the login view or opens the order page in
 * BrilatecContainerActivity, passing the item's id, an order type chosen from its buy type and a
 * tracking string.
 */
package com.brilatec.ui.view.mediaplayerbuyview;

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
import com.brilatec.ui.util.LoginUtil;
import com.brilatec.ui.view.NoDoubleClickListener;
import com.brilatec.ui.view.RatioImageView;

public class SingleCourseBuyView extends RelativeLayout {


    private Context mContext;
    private RecyclerView recyclerView;
    private SingleCourseBuyAdapter adapter;

    /**
     * Shared with the inner adapter, which reads getSingarr() from it for both the item count and
     * each bind; it stays null until loadData runs, and no adapter exists before then.
     */
    private MediaPlayBuyListBean.RBean rBean;

    public SingleCourseBuyView(Context context) {
        super(context);
        initLayout(context);
    }

    public SingleCourseBuyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    /**
     * Both constructors end here; the layout is inflated into this view itself, so
     * single_course_buy_view must contain the R.id.recyclerView that the cast expects.
     */
    private void initLayout(Context context) {
        mContext = context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.single_course_buy_view, this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

    }

    /**
     * Each call replaces the adapter and layout manager rather than refreshing them, so the list
     * is rebuilt from the new bean; rBean and its singarr list must be non-null, because
     * getItemCount reads them as soon as the adapter is attached.
     */
    public void loadData(MediaPlayBuyListBean.RBean rBean) {
        this.rBean = rBean;
        adapter = new SingleCourseBuyAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private class SingleCourseBuyAdapter extends RecyclerView.Adapter<SingleCourseBuyAdapter.ViewHolder> {


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing the parent with false lets the row take the RecyclerView's layout params
            // without attaching it; RecyclerView attaches the row itself.
            SingleCourseBuyAdapter.ViewHolder holder = new SingleCourseBuyAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cross_special_item, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Final so the click listener below can still reach this entry after binding has
            // finished.
            final MediaPlayBuyListBean.RBean.SingarrBean singarrBean = rBean.getSingarr().get(position);
            Glide.with(mContext).load(singarrBean.getImage()).placeholder(R.drawable.image_youmi_ft).into(holder.iv_image);
            holder.tv_title.setText(singarrBean.getTitle());
            holder.tv_sub_title.setText(singarrBean.getShort_title());
            holder.tv_price.setText(singarrBean.getPrice());
            holder.buy_button.setText(singarrBean.getBuy_str());
            // Both branches set background, text color and clickability because holders are
            // recycled, so a holder last bound to a row in the other state must be fully restyled.
            if (singarrBean.isIsbuy()) {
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
                        // Login is checked when the button is tapped, not when the row is bound,
                        // so a user who logs in after the list is shown can buy without a reload.
                        if (!YoumiRoomUserManager.getInstance().isLogin()) {
                            LoginUtil.getInstance().showLoginView(mContext);
                        } else {
                            Intent intent = new Intent(mContext, BrilatecContainerActivity.class);
                            intent.putExtra("key.fragmentClass", NewPayOrderDetailFragment.class);
                            intent.putExtra("order_id", singarrBean.getId());
                            // A buy type that matches none of these codes puts no order_type extra
                            // on the intent.
                            if ("2".equals(singarrBean.getBuy_type())) {
                                intent.putExtra("order_type", PayTypeEvent.ALBUM);
                            } else if ("16".equals(singarrBean.getBuy_type())) {
                                intent.putExtra("order_type", PayTypeEvent.COLUMN);
                            } else if ("21".equals(singarrBean.getBuy_type())) {
                                intent.putExtra("order_type", PayTypeEvent.EBOOK);
                            } else if ("20".equals(singarrBean.getBuy_type())) {
                                intent.putExtra("order_type", PayTypeEvent.LIVE);
                            } else if ("12".equals(singarrBean.getBuy_type())) {
                                intent.putExtra("order_type", PayTypeEvent.ZHUANTI);
                            } else if ("19".equals(singarrBean.getBuy_type())) {
                                intent.putExtra("order_type", PayTypeEvent.AUDIOALBUM);
                            }
                            // The format string has two placeholders, so only "7" and the id are
                            // placed and the price argument is not; an id of 45 gives
                            // "&spm=1.8.0.7.45.1".
                            intent.putExtra("order_spm", String.format("&spm=1.8.0.%s.%s.1", "7", singarrBean.getId(), singarrBean.getPrice()));
                            mContext.startActivity(intent);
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
            // Read on each layout pass, so the count follows the list currently held by rBean; a
            // null singarr list throws here.
            return rBean.getSingarr().size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private RatioImageView iv_image;
            private TextView tv_title, tv_sub_title, tv_price;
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
