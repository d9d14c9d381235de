package com.brilatec.ui.fragment.mine;

import android.text.TextUtils;

import cn.velvatra.framework.model.ResultModel;
import cn.velvatra.framework.util.ToastU;

import com.brilatec.ui.R;

/**
 * Redeems a course card: the code the user types is sent to the shop, which answers with its
 * message; a redeemed card closes the screen.
 */
public class MyCardFragment extends OneFieldFragment {

    public MyCardFragment() {
        super(R.layout.fragment_my_card, "兑换课程", R.id.et_card_code, R.id.btn_exchange,
                "http://v.shop.example/card/exchange?code=%s", "兑换失败,请重试");
    }

    @Override
    protected void onSuccess(ResultModel result) {
        ToastU.showShort(getActivity(), TextUtils.isEmpty(result.showMsg()) ? "兑换成功" : result.showMsg());
    }
}
