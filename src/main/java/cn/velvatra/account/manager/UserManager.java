/*
 * Keeps the current user's profile in memory and as JSON under key "user" in the "user"
 * SharedPreferences, loaded once when the singleton is built. Login state comes only from a
 * non-empty uid. save and logout update both copies and then notify listeners through
 * ModelManager.onModelUpdate. getUserInfoSave posts the uid and passes the parsed reply to save.
 */
package cn.velvatra.account.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.CookieDao;
import cn.velvatra.framework.http.PostRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.main.BaseApplication;
import cn.velvatra.framework.manager.ModelManager;
import cn.velvatra.framework.util.SingletonFactory;

import com.google.gson.Gson;

/**
 * 当前用户: 从服务器取回的资料 (服务器按请求带的 Cookie 认出用户) 保存在本地; 有 uid 即为已登录.
 */
public class UserManager extends ModelManager<UserEvent, UserModel> {

	private static final String USER_INFO_URL = "https://api.example/customer/getUserInfo";

	private final SharedPreferences sp;
	private UserModel user;

	private UserManager() {
		sp = BaseApplication.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
		// Gson returns null for a null string, so with nothing saved the manager starts logged
		// out.
		user = new Gson().fromJson(sp.getString("user", null), UserModel.class);
	}

	public static UserManager getInstance() {
		return SingletonFactory.getInstance(UserManager.class);
	}

	public UserModel getUser() {
		return user;
	}

	public String getUid() {
		// Never null: a missing user and a missing uid both give "", which isLogin treats as
		// logged out.
		return user == null || user.getUid() == null ? "" : user.getUid();
	}

	public boolean isLogin() {
		return !TextUtils.isEmpty(getUid());
	}

	/**
	 * 取当前用户资料的地址 (POST, 参数 uid).
	 */
	public String getUserInfoUrl() {
		return USER_INFO_URL;
	}

	/**
	 * 保存用户资料, 并以 event 通知监听器.
	 */
	public void save(UserEvent event, UserModel model) {
		user = model;
		// The field is set first, so readers see the new user at once; apply writes the preference
		// in the background.
		sp.edit().putString("user", new Gson().toJson(model)).apply();
		onModelUpdate(event, model);
	}

	/**
	 * 退出登录: 清掉用户资料和 Cookie, 以 LOGGED_OUT 通知监听器.
	 */
	public void logout() {
		user = null;
		sp.edit().remove("user").apply();
		// Cookies are cleared as well, since the server recognises the user by them.
		CookieDao.getInstance(BaseApplication.getContext()).clear();
		onModelUpdate(UserEvent.LOGGED_OUT, null);
	}

	/**
	 * 向服务器取当前用户的资料, 保存后以 event 通知监听器; 请求失败时保留原来的资料.
	 */
	public void getUserInfoSave(final UserEvent event) {
		// AbstractRequest posts this listener to the main thread, so save and its notifications
		// run there.
		PostRequest<UserModel> request = new PostRequest<UserModel>(getUserInfoUrl(), GsonParser.class, UserModel.class,
				new AbstractRequest.Listener<UserModel>() {
					@Override
					public void onResult(AbstractRequest<UserModel> request, UserModel model) {
						save(event, model);
					}

					@Override
					public void onError(AbstractRequest<UserModel> request, int statusCode, String body) {
					}
				});
		// When no one is logged in, this posts an empty uid.
		request.addParam("uid", getUid());
		request.go();
	}
}
