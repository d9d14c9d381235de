/*
 * Defines an abstract dialog, shown at the bottom, that offers taking a photo, picking an existing
 * picture or cancelling. Subclasses supply the two actions through onTakePhone and
 * onSelectPicture. The window's position, animation and width are set in the constructor, but the
 * layout and click handlers are only attached in onCreate, when the dialog is first shown. Each
 * action button closes the dialog before its callback runs.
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

/**
 * 拍照或者从相册选择图片<br/>
 */
public abstract class SelectImageDialog extends Dialog {

    /**
     * These are null until onCreate has run, so they must not be touched before the dialog is
     * shown.
     */
    private TextView tv_take_phone, tv_select_picture, tv_cancle;

    private Activity activity;
    int heightPercent;

    public SelectImageDialog(Activity activity) {
        super(activity, R.style.dialogstyle);
        this.activity = activity;
        initAttr();
    }

    private void initAttr() {
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation_from_bottom);
        setCancelable(true);
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 80% of the display width, truncated to an int. For example, a 1080-pixel
        // display gives 864.
        params.width = (int) (d.getWidth() * 0.8);
        this.onWindowAttributesChanged(params);
        window.setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView on the next line, or the
        // window throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_upload_image);
        tv_select_picture = (TextView) findViewById(R.id.tv_select_picture);
        tv_take_phone = (TextView) findViewById(R.id.tv_take_phone);
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_select_picture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // dismiss comes before the callback, so a callback that starts another screen does
                // not leave this dialog showing over it.
                dismiss();
                onSelectPicture();
            }
        });
        tv_take_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                onTakePhone();
            }
        });
    }

    protected abstract void onSelectPicture();

    protected abstract void onTakePhone();

}
