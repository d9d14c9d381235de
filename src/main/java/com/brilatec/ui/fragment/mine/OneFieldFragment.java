/*
 * Base for screens with one text field and one confirm button. A subclass passes its layout,
 * title, field and button ids, a URL template and a failure text. On tap, the trimmed text is
 * URL-encoded into the template and sent as a GET that ResultParser reads into a ResultModel. A
 * successful reply calls onSuccess and then finishes the activity; anything else toasts the
 * server's message or the failure text.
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
 * A page of one field and a button: the field's text (an empty one is refused with its hint) goes
 * into the page's URL; a success is told by {@link #onSuccess} and closes the screen, a refusal
 * shows the server's message.
 */
abstract class OneFieldFragment extends BaseConstantFragment {

    private final int layout;
    private final String title;
    private final int fieldId;
    private final int buttonId;
    /**
     * A format string with a single %s where the encoded field text goes, for example a query
     * ending in username=%s.
     */
    private final String url;
    /**
     * Shown when the request errors or when no result could be parsed from the reply.
     */
    private final String failText;
    private EditText field;

    /**
     * Package-private, so the settings can come only from subclasses in this package; each is
     * final and fixed per screen.
     */
    OneFieldFragment(int layout, String title, int fieldId, int buttonId, String url, String failText) {
        this.layout = layout;
        this.title = title;
        this.fieldId = fieldId;
        this.buttonId = buttonId;
        this.url = url;
        this.failText = failText;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(layout, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        field = (EditText) view.findViewById(fieldId);
        view.findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(field.getText().toString().trim());
            }
        });
        return view;
    }

    private void submit(String text) {
        if (TextUtils.isEmpty(text)) {
            // The field's hint doubles as the empty-input message, so each subclass's layout
            // decides what is shown.
            ToastU.showShort(getActivity(), field.getHint());
            return;
        }
        KeyboardUtils.hideKeyboard(getActivity());
        String encoded;
        try {
            // Encoding stops spaces, & or non-ASCII text from breaking the query; for example, "a
            // b&c" becomes "a+b%26c".
            encoded = URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return;
        }
        new GetRequest<ResultModel>(String.format(url, encoded), ResultParser.class, new AbstractRequest.Listener<ResultModel>() {
            @Override
            public void onResult(AbstractRequest<ResultModel> request, ResultModel result) {
                if (getActivity() == null) {
                    return;
                }
                if (result != null && result.isSucc()) {
                    // onSuccess runs before finish, so subclasses can still use getActivity() for
                    // their toast.
                    onSuccess(result);
                    getActivity().finish();
                } else {
                    // A null result means nothing was parsed, so the failure text is shown;
                    // otherwise the server's own message is shown.
                    ToastU.showShort(getActivity(), result == null ? failText : result.showMsg());
                }
            }

            @Override
            public void onError(AbstractRequest<ResultModel> request, int statusCode, String body) {
                if (getActivity() != null) {
                    ToastU.showShort(getActivity(), failText);
                }
            }
        }).go();
    }

    protected abstract void onSuccess(ResultModel result);
}
