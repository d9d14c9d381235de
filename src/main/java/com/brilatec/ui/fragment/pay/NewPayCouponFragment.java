/*
 * Shows the coupons of a discount list passed in the host activity's intent and lets the user pick
 * at most one. onCreateView binds the views through ButterKnife and reads the list, then initData
 * attaches a vertical RecyclerView adapter. Tapping a row changes the selection flags on the
 * shared beans in place. It then posts the whole discount list on RxBus under "select_coupon" and
 * finishes the activity, so the caller gets the selection through the bus.
 */
package com.brilatec.ui.fragment.pay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.NewPayOrderBean;
import com.brilatec.ui.main.BaseConstantFragment;

/**
 * 优惠券页面
 */

public class NewPayCouponFragment extends BaseConstantFragment {

    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;

    private NewPayCouponAdapter adapter;
    /**
     * Shared by the fragment and its adapter: rows read from it, and clicks change its coupon
     * flags in place before it is posted.
     */
    private NewPayOrderBean.DiscountListBean discountListBean;

    public static final String DISCOUNTLIST = "discountlist";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_newpay_coupon, null);

        ButterKnife.inject(this, view);

        // The literal key equals DISCOUNTLIST. This read must come before initData, because once
        // the adapter is attached it takes its row count from this bean.
        discountListBean = ((NewPayOrderBean.DiscountListBean) getActivity().getIntent().getSerializableExtra("discountlist"));

        initData();

        return view;
    }

    private void initData() {

        // The first call builds a vertical list and attaches the adapter; later calls reuse the
        // adapter and only request a redraw.
        if (adapter == null) {
            adapter = new NewPayCouponAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

        } else {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the ButterKnife-bound fields through the injector's reset, so the fragment holds
        // no views after its view is gone.
        ButterKnife.reset(this);

    }

    @OnClick({R.id.iv_back})
    public void onViewClicked() {
        getActivity().finish();
    }


    /**
     * Renders one row per coupon in discountListBean and reads the list again on every call, so
     * flag changes show after a refresh.
     */
    class NewPayCouponAdapter extends RecyclerView.Adapter<NewPayCouponAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new ViewHolder(View.inflate(getActivity(), R.layout.coupon_item, null));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            // The bean is captured for the click listener below, so each row's listener acts on
            // the coupon it was bound with.
            final NewPayOrderBean.DiscountListBean.DiscountCouponBean.CouponBean couponBean = discountListBean.getCoupon()
                    .getCouponbeen().get(position);
            holder.tv_money.setText(couponBean.getValue());
            holder.tv_moneyoff.setText(couponBean.getCondesc());
            holder.tv_title.setText(couponBean.getDesc());
            // Shows start and expiry as their first ten characters joined by a dash; both strings
            // need at least ten characters, or substring throws.
            holder.tv_validity.setText(couponBean.getCtime()
                    .substring(0, 10) + "—" + couponBean.getExpiretime().substring(0, 10));
            // The action label follows the coupon's toUse flag: a selected row offers to cancel,
            // the others offer to use.
            if (couponBean.isToUse()) {
                holder.tv_touse.setText("取消使用");
            } else {
                holder.tv_touse.setText("去使用");
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps at most one coupon selected. Tapping the selected coupon clears every
                    // flag; tapping another clears all and then marks only that one. Example with
                    // three coupons, the first selected: tapping the second leaves false, true,
                    // false, and tapping the first leaves all false.
                    if (couponBean.isToUse()) {
                        couponBean.setToUse(false);
                        for (int i = 0; i < discountListBean.getCoupon()
                                .getCouponbeen().size(); i++) {
                            discountListBean.getCoupon()
                                    .getCouponbeen().get(i).setToUse(false);
                        }
                    } else {
                        for (int i = 0; i < discountListBean.getCoupon()
                                .getCouponbeen().size(); i++) {
                            discountListBean.getCoupon()
                                    .getCouponbeen().get(i).setToUse(false);
                        }
                        couponBean.setToUse(true);
                    }
                    adapter.notifyDataSetChanged();

                    // Subscribers to "select_coupon" receive the whole list, not the tapped
                    // coupon, and must read the choice from the toUse flags; the activity closes
                    // right after.
                    RxBus.get().post("select_coupon", discountListBean);

                    getActivity().finish();

                }
            });

        }

        @Override
        public int getItemCount() {
            // The row count comes from the same list onBindViewHolder indexes, so positions never
            // go past its end.
            return discountListBean.getCoupon().getCouponbeen().size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_money;
            private TextView tv_moneyoff;
            private TextView tv_validity;
            private TextView tv_title;
            private TextView tv_touse;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_money = (TextView) itemView.findViewById(R.id.tv_money);
                tv_moneyoff = (TextView) itemView.findViewById(R.id.tv_moneyoff);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_validity = (TextView) itemView.findViewById(R.id.tv_validity);
                tv_touse = (TextView) itemView.findViewById(R.id.tv_touse);

            }
        }
    }
}
