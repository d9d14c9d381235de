/*
 * When the base fragment calls dataLoad, loads the current user's coupons with a GET that Gson
 * reads into CouponsBean. Each coupon becomes a CouponsView whose root view is appended to a
 * vertical container. A failed request, an unsuccessful reply or an empty list only reveals the
 * empty notice. onDestroyView drops the view references, so a reply that arrives later finds them
 * null and stops.
 */
package com.brilatec.ui.fragment.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velvatra.account.manager.UserManager;
import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;

import com.brilatec.ui.R;
import com.brilatec.ui.beans.CouponsBean;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.view.CouponsView;

import java.util.List;

/**
 * The user's coupons, one card each, from the same list the welcome coupons screen shows; an
 * empty or failed list says there are none.
 */
public class MyCouponFragment extends BaseConstantFragment {

    /**
     * Set in onCreateView and cleared in onDestroyView; the reply listener treats null here as the
     * sign that the view is gone.
     */
    private LinearLayout llContainer;
    private TextView tvEmpty;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_coupon, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText("我的优惠券");
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        llContainer = (LinearLayout) view.findViewById(R.id.ll_container);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        return view;
    }

    @Override
    protected void dataLoad() {
        // The uid is read when dataLoad runs, so the list belongs to whoever is logged in at that
        // moment.
        String url = String.format("http://api.example/customer/getnewregyhq?uid=%s", UserManager.getInstance().getUid());
        new GetRequest<CouponsBean>(url, GsonParser.class, CouponsBean.class, new AbstractRequest.Listener<CouponsBean>() {
            @Override
            public void onResult(AbstractRequest<CouponsBean> request, CouponsBean result) {
                if (getActivity() == null || llContainer == null) {
                    return;
                }
                // A null result, isSuccess() false or a null r all leave list null, which is
                // handled the same way as an empty list.
                List<CouponsBean.RBean.YhqlistBean> list = null;
                if (result != null && result.isSuccess() && result.getR() != null) {
                    list = result.getR().getYhqlist();
                }
                if (list == null || list.isEmpty()) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    return;
                }
                // Coupons are shown in list order, each in its own CouponsView that setData fills
                // before its rootView is added.
                for (CouponsBean.RBean.YhqlistBean coupon : list) {
                    CouponsView couponsView = new CouponsView(getActivity());
                    couponsView.setData(coupon);
                    llContainer.addView(couponsView.rootView);
                }
            }

            @Override
            public void onError(AbstractRequest<CouponsBean> request, int statusCode, String body) {
                // On error only the empty notice changes; the container keeps whatever it already
                // holds.
                if (tvEmpty != null) {
                    tvEmpty.setVisibility(View.VISIBLE);
                }
            }
        }).go();
    }

    @Override
    public void onDestroyView() {
        // References are cleared after super so the pending request's callbacks can see that the
        // view is gone.
        super.onDestroyView();
        llContainer = null;
        tvEmpty = null;
    }
}
