/*
 * Shows a bottom-anchored dialog with a product name and an amount. The amount gets a 元 suffix,
 * and the dialog is sized to part of the screen width as soon as it is constructed. onCreate fills
 * the layout and wires two buttons: the close icon only dismisses, and the confirm text dismisses
 * and then calls the abstract huaweiPay() hook. A subclass supplies that hook.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.brilatec.ui.R;
import com.brilatec.ui.view.NoDoubleClickListener;

public abstract class HuaweiPayDialog extends Dialog {

    private Activity activity;

    private TextView tv_product_name;
    private ImageView iv_close;
    private TextView tv_amount;
    private TextView tv_confirm;

    private String productName;
    private String amount;

    /**
     * The window setup runs here rather than in onCreate, so size, gravity and animation are
     * already fixed before the dialog is shown; an amount of "9.9" is stored as "9.9元".
     */
    public HuaweiPayDialog(Activity activity, String productName, String amount) {
        super(activity, R.style.dialogstyle);
        this.activity = activity;
        this.productName = productName;
        this.amount = amount + "元";
        initAttr();
    }

    private void initAttr() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation_from_bottom);

        setCancelable(true);

        // 得到当前屏幕的尺寸
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay();
        // The width is 80% of the display width, so a 1080 px wide display gives a 864 px dialog;
        // the height keeps whatever the style gives it.
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置dialog宽度
        params.width = (int) (d.getWidth() * 0.8);
        onWindowAttributesChanged(params);
        window.setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_huawei_pay);
        tv_product_name = (TextView) findViewById(R.id.tv_product_name);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);

        tv_product_name.setText(productName);
        tv_amount.setText(amount);
        // With the stored amount "9.9元" the button reads "确认支付9.9元".
        tv_confirm.setText("确认支付" + amount);
        iv_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        tv_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The dialog is dismissed before the hook runs, so the hook can open other UI
                // without this dialog still on top.
                dismiss();
                huaweiPay();
            }
        });
    }

    /**
     * Called once per confirm click, after dismiss(); implementations carry out the action the
     * dialog asked the user to confirm.
     */
    protected abstract void huaweiPay();
}
