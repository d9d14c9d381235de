package com.brilatec.ui.fragment.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.ResultParser;
import cn.velvatra.framework.model.ResultModel;
import cn.velvatra.framework.util.KeyboardUtils;
import cn.velvatra.framework.util.ToastU;

import com.brilatec.ui.R;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.managers.YoumiRoomUserManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Replaces the generated user name ("#...") with one the user picks. On success the user is
 * reloaded with {@link UserEvent#UPDATE_USERNAME}, which the profile pages redraw on, and the
 * screen closes; a refusal shows the server's message.
 */
public class ChangeUserNameAndPasswordFragment extends BaseConstantFragment {

    private EditText etUsername;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_username, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText("修改用户名");
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        etUsername = (EditText) view.findViewById(R.id.et_username);
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeUserName(etUsername.getText().toString().trim());
            }
        });
        return view;
    }

    private void changeUserName(String username) {
        if (TextUtils.isEmpty(username)) {
            ToastU.showShort(getActivity(), "请输入用户名");
            return;
        }
        KeyboardUtils.hideKeyboard(getActivity());
        String name;
        try {
            name = URLEncoder.encode(username, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return;
        }
        String url = String.format("http://passport.example/mobile/upusername?username=%s", name);
        new GetRequest<ResultModel>(url, ResultParser.class, new AbstractRequest.Listener<ResultModel>() {
            @Override
            public void onResult(AbstractRequest<ResultModel> request, ResultModel result) {
                if (getActivity() == null) {
                    return;
                }
                if (result != null && result.isSucc()) {
                    YoumiRoomUserManager.getInstance().getUserInfoSave(UserEvent.UPDATE_USERNAME);
                    ToastU.showShort(getActivity(), "修改成功");
                    getActivity().finish();
                } else {
                    ToastU.showShort(getActivity(), result == null ? "修改失败,请重试" : result.showMsg());
                }
            }

            @Override
            public void onError(AbstractRequest<ResultModel> request, int statusCode, String body) {
                if (getActivity() != null) {
                    ToastU.showShort(getActivity(), "修改失败,请重试");
                }
            }
        }).go();
    }
}
