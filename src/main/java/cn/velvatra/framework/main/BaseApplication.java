/*
 * Records itself in a static field in onCreate. getContext dereferences that field, so calling it
 * before the Application's onCreate throws NullPointerException.
 */
package cn.velvatra.framework.main;

import android.app.Application;
import android.content.Context;

/**
 * 框架的 Application 基类: 保存进程里唯一的 Application, 供没有 Context 的地方使用.
 */
public class BaseApplication extends Application {

	private static BaseApplication application;

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
	}

	public static BaseApplication getApplication() {
		return application;
	}

	public static Context getContext() {
		return application.getApplicationContext();
	}
}
