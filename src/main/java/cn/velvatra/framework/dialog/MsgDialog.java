/*
 * Holds the message and button text as string resource ids. It saves them in onSaveInstanceState
 * and reads them back in onCreateDialog, so a recreated dialog shows the same texts.
 */
package cn.velvatra.framework.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * 只有一段提示和一个确定按钮的对话框; 按钮只调用设置的监听器, 由它决定是否关闭.
 * 由系统恢复的对话框没有监听器, 按钮只关闭它.
 */
public class MsgDialog extends DialogFragment {

	/**
	 * Resource id passed to setMessage; set it before the dialog is shown.
	 */
	private int msg;
	private int positiveButtonText;
	private View.OnClickListener positiveButtonListener;

	public void setMsg(int msg) {
		this.msg = msg;
	}

	public void setPositiveButtonText(int positiveButtonText) {
		this.positiveButtonText = positiveButtonText;
	}

	public void setPositiveButtonListener(View.OnClickListener listener) {
		this.positiveButtonListener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A dialog brought back by the system reads its texts from its saved state.
		if (savedInstanceState != null) {
			msg = savedInstanceState.getInt("msg");
			positiveButtonText = savedInstanceState.getInt("positiveButtonText");
		}
		// A null click listener leaves the button's default dismiss behaviour in place; onStart
		// may replace it.
		return new AlertDialog.Builder(getActivity()).setMessage(msg).setPositiveButton(positiveButtonText, null).create();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("msg", msg);
		outState.putInt("positiveButtonText", positiveButtonText);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The button exists only once the AlertDialog has been shown, which super.onStart does, so
		// the listener is set here rather than in onCreateDialog.
		if (positiveButtonListener != null) {
			((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(positiveButtonListener);
		}
	}
}
