/*
 * Shows the price and, on purchase, starts PayOrderActivity with the course id and fixed order
 * extras. The caller sets the public fields price and courseId before the dialog is shown.
 */
package com.brilatec.ui.requests;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.brilatec.ui.activity.PayOrderActivity;

/** Confirms buying a course at its price; on yes the course's order page opens. */
public class PayRequest extends DialogFragment {

    /**
     * Shown as given after the ￥ sign; a price that was never set prints "null".
     */
    public String price;
    public int courseId;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setTitle("购买课程").setMessage("￥" + price)
                .setPositiveButton("购买", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(), PayOrderActivity.class);
                        // The int id is sent as a string, so 15 becomes "15".
                        intent.putExtra("order_id", courseId + "");
                        intent.putExtra("order_type", "2");
                        intent.putExtra("CLASSES_PAY_FORM", 1);
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", null).create();
    }
}
