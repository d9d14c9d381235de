/*
 * An abstract confirmation dialog for unbinding, shown centred at 70% of the activity's display
 * width. The window is sized in the constructor, and the views are bound in onCreate. The cancel
 * button only dismisses the dialog, while the unbind button calls the subclass's unbind() and then
 * dismisses.
 */
package com.brilatec.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brilatec.ui.R;
import com.brilatec.ui.view.NoDoubleClickListener;

public abstract class UnbindThirdDialog extends Dialog {

    private String type;
    private TextView tv_info;
    private TextView tv_cancle;
    private TextView tv_unbind;
    private Activity activity;

    /**
     * The activity is kept because initAttr needs its window manager to read the display width
     * while the dialog is being built.
     */
    public UnbindThirdDialog(Activity activity, String type) {
        super(activity, R.style.dialogstyle);
        this.type = type;
        this.activity = activity;

        initAttr();
    }

    private void initAttr() {
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        setCancelable(true);

        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The width is truncated to whole pixels, for example a 1080 px display gives 756.
        p.width = (int) (d.getWidth() * 0.7);
        onWindowAttributesChanged(p);
        dialogWindow.setAttributes(p);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to come before setContentView, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_unbind_third);
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        tv_unbind = (TextView) findViewById(R.id.tv_unbind);
        tv_cancle.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        tv_unbind.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // unbind runs while the dialog is still showing; if it throws, dismiss is never
                // reached.
                unbind();
                dismiss();
            }
        });
    }

    /**
     * A subclass hook for the unbind work, called only from the unbind button's click handler.
     */
    protected abstract void unbind();
}
