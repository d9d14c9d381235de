/*
 * Collects feedback text and an optional contact, refuses blank text, then posts both with a
 * PostRequest whose reply FeedbackParser reads. The listener toasts and finishes the activity on
 * success, or toasts a retry message on error, and both paths first check that the fragment is
 * still attached.
 */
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
import cn.velvatra.framework.http.PostRequest;
import cn.velvatra.framework.util.KeyboardUtils;
import cn.velvatra.framework.util.ToastU;

import com.brilatec.ui.R;
import com.brilatec.ui.http.parsers.FeedbackParser;
import com.brilatec.ui.main.BaseConstantFragment;

/**
 * Sends the user's feedback, with an optional way to reach them, and closes once the server has
 * taken it.
 */
public class FeedbackFragment extends BaseConstantFragment {

    /**
     * Kept as fields so the submit listener can read them on tap, long after onCreateView has
     * returned.
     */
    private EditText etContent;
    private EditText etContact;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText("意见反馈");
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        etContent = (EditText) view.findViewById(R.id.et_content);
        etContact = (EditText) view.findViewById(R.id.et_contact);
        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed first, so text of only spaces counts as empty and submit
                // refuses it.
                submit(etContent.getText().toString().trim(), etContact.getText().toString().trim());
            }
        });
        return view;
    }

    private void submit(String content, String contact) {
        if (TextUtils.isEmpty(content)) {
            ToastU.showShort(getActivity(), "请输入反馈内容");
            // Only the content is required; an empty contact is still sent, as an empty parameter.
            return;
        }
        // The keyboard is hidden only after validation passes, so it stays up while the user still
        // has content to type.
        KeyboardUtils.hideKeyboard(getActivity());
        PostRequest<String> request = new PostRequest<String>("http://api.example/feedback/add", FeedbackParser.class,
                new AbstractRequest.Listener<String>() {
                    @Override
                    public void onResult(AbstractRequest<String> request, String body) {
                        // The reply can arrive after the user has left; getActivity() is then
                        // null, and this check keeps the toast and finish from running.
                        if (getActivity() != null) {
                            ToastU.showShort(getActivity(), "感谢您的反馈");
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onError(AbstractRequest<String> request, int statusCode, String body) {
                        if (getActivity() != null) {
                            ToastU.showShort(getActivity(), "提交失败,请重试");
                        }
                    }
                });
        // Parameters are added after the request is built and before go(), which sends it.
        request.addParam("content", content);
        request.addParam("contact", contact);
        request.go();
    }
}
