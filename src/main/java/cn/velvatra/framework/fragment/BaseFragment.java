/*
 * Calls dataLoad from onViewCreated, so subclasses fill their views once the view hierarchy
 * exists. setSupportActionBar and showMsg need the fragment to be attached, and
 * setSupportActionBar needs an AppCompatActivity host.
 */
package cn.velvatra.framework.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

/**
 * 框架 Fragment 的基类: 页面名 (统计用), 视图建好后调用 {@link #dataLoad()}, 以及标题栏和提示的简便方法.
 */
public class BaseFragment extends Fragment {

	/**
	 * Simple name of the runtime subclass, e.g. a subclass named LoginFragment gives
	 * "LoginFragment".
	 */
	protected String fragmentName = getClass().getSimpleName();

	protected Toolbar mActionBarToolbar;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		dataLoad();
	}

	/**
	 * 视图建好后填充数据, 子类覆盖.
	 */
	protected void dataLoad() {
	}

	protected void setSupportActionBar(Toolbar toolbar) {
		((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
	}

	protected void showMsg(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
}
