package com.brilatec.ui.fragment.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.ResultParser;
import cn.velvatra.framework.model.ResultModel;
import cn.velvatra.framework.util.KeyboardUtils;
import cn.velvatra.framework.util.ToastU;

import com.brilatec.ui.R;
import com.brilatec.ui.main.BaseConstantFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Redeems a course card: the code the user types is sent to the shop, which answers with its
 * message; a redeemed card closes the screen.
 */
public class MyCardFragment extends BaseConstantFragment {

    private EditText etCardCode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_card, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText("兑换课程");
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        etCardCode = (EditText) view.findViewById(R.id.et_card_code);
        view.findViewById(R.id.btn_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exchange(etCardCode.getText().toString().trim());
            }
        });
        return view;
    }

    private void exchange(String code) {
        if (TextUtils.isEmpty(code)) {
            ToastU.showShort(getActivity(), "请输入兑换码");
            return;
        }
        KeyboardUtils.hideKeyboard(getActivity());
        String encoded;
        try {
            encoded = URLEncoder.encode(code, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return;
        }
        String url = String.format("http://v.shop.example/card/exchange?code=%s", encoded);
        new GetRequest<ResultModel>(url, ResultParser.class, new AbstractRequest.Listener<ResultModel>() {
            @Override
            public void onResult(AbstractRequest<ResultModel> request, ResultModel result) {
                if (getActivity() == null) {
                    return;
                }
                if (result != null && result.isSucc()) {
                    ToastU.showShort(getActivity(), TextUtils.isEmpty(result.showMsg()) ? "兑换成功" : result.showMsg());
                    getActivity().finish();
                } else {
                    ToastU.showShort(getActivity(), result == null ? "兑换失败,请重试" : result.showMsg());
                }
            }

            @Override
            public void onError(AbstractRequest<ResultModel> request, int statusCode, String body) {
                if (getActivity() != null) {
                    ToastU.showShort(getActivity(), "兑换失败,请重试");
                }
            }
        }).go();
    }
}
