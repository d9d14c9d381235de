/*
 * Shows a frameless, translucent dialog fragment that asks for a username. If an account is logged
 * in, its name is pre-filled. Confirming stores the entered name under "username" in the
 * "umiwigameinfo" preferences, then dismisses and calls back the parent fragment. The dialog must
 * be shown as a child of a GameFragment, because the confirm handler casts getParentFragment() to
 * that type.
 */
package com.brilatec.ui.librarys.dialog;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brilatec.ui.R;
import com.brilatec.ui.fragment.GameFragment;
import com.brilatec.ui.main.BrilatecApplication;
import cn.velvatra.account.manager.UserManager;

public class UserNameInitDialog extends DialogFragment {
    private ImageView ivCancel;
    private TextView confirmTextView;
    EditText usernameEditText;
    String username;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
        // Mode 0 is MODE_PRIVATE. The preferences are opened here because onCreate runs before
        // onCreateView, so the confirm handler can rely on the field being set.
        gameSharedPreferences = BrilatecApplication.getInstance().getSharedPreferences("umiwigameinfo",
                0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.game_username_dailog, null);
        ivCancel = (ImageView) rootView.findViewById(R.id.iv_cancel);
        confirmTextView = (TextView) rootView.findViewById(R.id.comfirm_textview);
        usernameEditText = (EditText) rootView.findViewById(R.id.username_edittext);

        // Pre-fill with the logged-in user's name, if any
        if (UserManager.getInstance().isLogin()) {
            username = UserManager.getInstance().getUser().getUsername();
            // The field is only pre-filled with a non-empty name; otherwise it keeps whatever the
            // layout supplies.
            if(!TextUtils.isEmpty(username))
                usernameEditText.setText(username);
        }


        ivCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text is re-read on each click, so user edits replace the pre-filled name.
                // The empty check only tests length, so a name made only of spaces is accepted. An
                // empty field shows a toast and leaves the dialog open.
                username = usernameEditText.getText().toString();
                if (TextUtils.isEmpty(username)) {
                    Toast.makeText(BrilatecApplication.getContext(), "用户名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                SharedPreferences.Editor sharedEditor = gameSharedPreferences.edit();
                sharedEditor.putString("username", username);
                // commit() writes synchronously, so the name is stored before onUsernameSaved
                // runs.
                sharedEditor.commit();
                dismiss();
                // A parent that is not a GameFragment throws ClassCastException here, and a
                // missing parent throws NullPointerException on the next line.
                GameFragment gameFragment = (GameFragment) getParentFragment();
                gameFragment.onUsernameSaved();

            }
        });
        return rootView;
    }

    SharedPreferences gameSharedPreferences;

}
