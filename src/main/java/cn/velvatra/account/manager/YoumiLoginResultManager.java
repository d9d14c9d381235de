/*
 * Relays login results to registered listeners: setLoginResult only calls
 * ModelManager.onModelUpdate, on the caller's thread, with the event as key.
 */
package cn.velvatra.account.manager;

import cn.velvatra.account.event.ClassesEvent;
import cn.velvatra.account.model.LoginModel;
import cn.velvatra.framework.manager.ModelManager;
import cn.velvatra.framework.util.SingletonFactory;

/**
 * 登录结果的通知: 按发出事件的类 ({@link ClassesEvent}) 把登录结果交给监听器.
 */
public class YoumiLoginResultManager extends ModelManager<ClassesEvent, LoginModel> {

	public static YoumiLoginResultManager getInstance() {
		return SingletonFactory.getInstance(YoumiLoginResultManager.class);
	}

	/**
	 * 把一次登录的结果交给监听器.
	 */
	public void setLoginResult(ClassesEvent event, LoginModel model) {
		onModelUpdate(event, model);
	}
}
