/*
 * Builds a login form in code: a phone number field, a password field and a button. The button's
 * listener calls login, which puts the trimmed, URL-encoded user name and the MD5 of the password
 * into the request URL and sends it. LoginCallback shows the reply's message in every case. When
 * the reply reports success, it saves the returned user under the HOME_LOGIN event and finishes
 * the activity. The nested listener and callback hold the fragment and reach its fields and login
 * method directly.
 */
package com.brilatec.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.manager.UserManager;
import cn.velvatra.account.model.LoginModel;
import cn.velvatra.http.HttpRequest;
import cn.velvatra.http.listener.HttpListener;
import cn.velvatra.http.parsers.GsonParser;

import com.brilatec.ui.util.MD5Encoder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Password login: sends the user name and the password's MD5 to the account endpoint; on success
 * keeps the user and closes the screen, else shows the reply's message.
 */
public class LoginFragment extends Fragment {

    static final String LOGIN_URL = "https://passport.example/mobile/accountPublic?username=%s&password=%s";

    /**
     * Created in onCreateView; login reads them, so it can only run once the view exists.
     */
    EditText usernameText;
    EditText passwordText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        usernameText = new EditText(getActivity());
        usernameText.setHint("手机号");
        layout.addView(usernameText);
        passwordText = new EditText(getActivity());
        passwordText.setHint("密码");
        // The password variation hides the typed characters.
        passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(passwordText);
        Button loginButton = new Button(getActivity());
        loginButton.setText("登录");
        loginButton.setOnClickListener(new LoginClickListener(this));
        layout.addView(loginButton);
        return layout;
    }

    void login() {
        try {
            // The user name is trimmed and UTF-8 encoded for the query, while the password is
            // hashed exactly as typed, so a trailing space changes the hash.
            String url = String.format(LOGIN_URL, URLEncoder.encode(usernameText.getText().toString().trim(), "UTF-8"),
                    MD5Encoder.encode(passwordText.getText().toString()));
            new HttpRequest<LoginModel>(url, GsonParser.class, LoginModel.class, new LoginCallback(this)).execute();
        } catch (UnsupportedEncodingException e) {
            // When encoding throws, no request is sent and the user is shown nothing.
            e.printStackTrace();
        }
    }

    /** The login button: logs in. */
    static class LoginClickListener implements View.OnClickListener {
        private final LoginFragment fragment;

        LoginClickListener(LoginFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.login();
        }
    }

    /** Keeps the logged-in user and closes the screen, or shows why the login failed. */
    static class LoginCallback implements HttpListener<LoginModel> {
        private final LoginFragment fragment;

        LoginCallback(LoginFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(LoginModel model) {
            // The reply can arrive after the fragment has left its activity; then there is nothing
            // to toast into or finish.
            if (fragment.getActivity() == null) {
                return;
            }
            Toast.makeText(fragment.getActivity(), model.getM(), Toast.LENGTH_SHORT).show();
            if (model.isSuccess()) {
                // Only a successful reply is read for its record, so a failed login leaves the
                // stored user untouched.
                UserManager.getInstance().save(UserEvent.HOME_LOGIN, model.getRecord().getUserModel());
                fragment.getActivity().finish();
            }
        }
    }
}
