/*
 * Shows the current user's coupons. onCreate inflates the layout, binds the views and fires a GET
 * request built from the user's uid, parsed with Gson into a CouponsBean. On success the payload
 * is kept in coupons, and addCouponsView fills llContainer with an optional VIP card followed by
 * one card per list entry. The two image buttons either open MyCouponFragment inside
 * BrilatecContainerActivity or close the screen.
 */
package com.brilatec.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.velvatra.account.manager.UserManager;
import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;

import com.brilatec.ui.R;
import com.brilatec.ui.beans.CouponsBean;
import com.brilatec.ui.fragment.mine.MyCouponFragment;
import com.brilatec.ui.util.Utils;
import com.brilatec.ui.view.CouponsView;
import com.brilatec.ui.view.VipView;

public class CouponsActivity extends Activity {

    @InjectView(R.id.ll_container)
    LinearLayout llContainer;
    @InjectView(R.id.iv_watch_coupons)
    ImageView ivWatchCoupons;
    @InjectView(R.id.iv_finish)
    ImageView ivFinish;
    /**
     * Set only in the success callback; addCouponsView reads it without a null check, so it must
     * run after this is assigned.
     */
    private CouponsBean.RBean coupons;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);
        // Must follow setContentView, since the injector looks up the views inside the inflated
        // layout.
        ButterKnife.inject(this);
        String url = String.format("http://api.example/customer/getnewregyhq?uid=%s", UserManager.getInstance().getUid());
        new GetRequest<>(url, GsonParser.class, CouponsBean.class, new AbstractRequest.Listener<CouponsBean>() {
            @Override
            public void onResult(AbstractRequest<CouponsBean> request, CouponsBean result) {
                // llContainer is null once onDestroy has reset the views, so a response that
                // arrives after the screen closed is dropped instead of adding views to a dead
                // layout.
                if (llContainer != null && result.isSuccess()) {
                    coupons = result.getR();
                    addCouponsView();
                }
            }

            @Override
            public void onError(AbstractRequest<CouponsBean> request, int statusCode, String errorMessage) {

            }
        }).go();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
    }

    private void addCouponsView() {
        // The VIP card is added only when a VIP time string is present, and before the coupon
        // cards, so it sits at the top of the container.
        if (!TextUtils.isEmpty(coupons.getViptime())) {
            VipView vipView = new VipView(this);
            vipView.setExpireTime(coupons.getViptime());
            vipView.setTvVip(coupons.getVipdate());
            llContainer.addView(vipView.rootView);
        }

        for (int i = 0; i < coupons.getYhqlist().size(); i++) {
            CouponsView couponsView = new CouponsView(this);
            couponsView.setData(coupons.getYhqlist().get(i));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every card gets a 10dp top margin, and only the last also gets a 25dp bottom margin.
            // With three entries, i = 2 gets both; with one entry that single card gets both; an
            // empty list adds no cards.
            if (i == coupons.getYhqlist().size() - 1) {
                layoutParams.bottomMargin = Utils.dip2px(25);
            }
            layoutParams.topMargin = Utils.dip2px(10);
            llContainer.addView(couponsView.rootView, layoutParams);
        }
    }

    @OnClick({R.id.iv_watch_coupons, R.id.iv_finish})
    public void onViewClicked(View view) {
        // Both bound image views share this handler, so the clicked view's id picks the action.
        switch (view.getId()) {
            case R.id.iv_watch_coupons:
                // 点击直接调转到我的优惠券页面
                Intent intent2 = new Intent(this, BrilatecContainerActivity.class);
                // Passes the Class object of MyCouponFragment as an extra under the
                // key.fragmentClass key.
                intent2.putExtra("key.fragmentClass", MyCouponFragment.class);
                startActivity(intent2);
                break;
            case R.id.iv_finish:
                finish();
                break;
        }
    }
}
