/*
 * Keeps the user's profile fields in the app's default SharedPreferences and fetches them from a
 * remote endpoint. A lazily created single instance owns the preferences handle. requestUserInfo
 * issues a GET whose response Gson parses into a UserInfoModel. It saves the nested user info
 * through savaUserInfo, then notifies listeners through onModelUpdate with UserEvent.HOME_LOGIN.
 * Each field is stored as a string under its own key, and selectUserInfo reads the fields back,
 * giving an empty string for any key never written.
 */
package cn.velvatra.account.manager;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.model.UserInfoModel;
import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.main.BaseApplication;
import cn.velvatra.framework.manager.ModelManager;

/**
 * 填写用户信息的管理类
 * 
 */
public class UserInfoManger extends ModelManager {

	public static final String ISPASS = "ispass";
	/**
	 * These keys are shared by savaUserInfo, clearUserInfo and selectUserInfo; renaming one leaves
	 * data already stored under the old key unreachable.
	 */
	public final String INDUSTRY = "industry";
	public final String COMPANY = "company";
	public final String CAREER = "career";
	public final String CITY = "city";
	public final String TRADE = "trade";

	public enum InfoStatus {
		NONE, // 从未填写信息
		STEP1, // 填写了第一步
		STEP2 // 填写了第二步
	}

	private static UserInfoManger userInfoManger;
	/**
	 * These are the application context's default preferences, fetched once in the constructor and
	 * used by every read and write below.
	 */
	private final SharedPreferences sharedPreferences;

	private UserInfoManger() {
		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(BaseApplication.getContext());
	}

	/**
	 * The instance is created on first call; the second null check inside the lock stops two
	 * threads that both passed the outer check from each constructing one.
	 */
	public static UserInfoManger getInstance() {

		if (userInfoManger == null) {

			synchronized (UserInfoManger.class) {
				if (userInfoManger == null) {
					userInfoManger = new UserInfoManger();
				}
			}
		}

		return userInfoManger;

	}

	/**
	 * 
	 * 获得用户的信息
	 */
	public void requestUserInfo() {

		String url = "https://api.example/customer/getCustomerInfo";

		new GetRequest<UserInfoModel>(url, GsonParser.class,
				UserInfoModel.class,
				new AbstractRequest.Listener<UserInfoModel>() {

					@Override
					public void onResult(AbstractRequest<UserInfoModel> request,
							UserInfoModel userInfoModel) {

						// The data is saved before notifying, so a listener that calls
						// selectUserInfo sees the new values.
						savaUserInfo(userInfoModel.getUserInfo());

						onModelUpdate(UserEvent.HOME_LOGIN, userInfoModel);

					}

					@Override
					public void onError(AbstractRequest<UserInfoModel> requet,
							int statusCode, String body) {

					}
				}).go();

	}

	/**
	 * Five fields are written with a separate commit each; the CITY key holds the province value
	 * and TRADE holds the revenue value, and selectUserInfo reads them back with the same mapping.
	 */
	public void savaUserInfo(UserInfoModel.UserInfo save) {
		putOneInfo(INDUSTRY, save.getIndustry());
		putOneInfo(COMPANY, save.getCompany());
		putOneInfo(CAREER, save.getCareer());
		putOneInfo(CITY, save.getProv());
		putOneInfo(TRADE, save.getRevenue());
	}

	/**
	 * 清除用户信息
	 */
	public void clearUserInfo() {
		UserInfoModel.UserInfo save = new UserInfoModel.UserInfo();
		// Each key is overwritten with an empty string rather than removed; getOneInfo returns an
		// empty string either way.
		putOneInfo(INDUSTRY, "");
		putOneInfo(COMPANY, "");
		putOneInfo(CAREER, "");
		putOneInfo(CITY, "");
		putOneInfo(TRADE, "");
	}

	public UserInfoModel.UserInfo selectUserInfo() {
		UserInfoModel.UserInfo save = new UserInfoModel.UserInfo();
		save.setIndustry(getOneInfo(INDUSTRY));
		save.setCompany(getOneInfo(COMPANY));
		save.setCareer(getOneInfo(CAREER));
		save.setProv(getOneInfo(CITY));
		save.setRevenue(getOneInfo(TRADE));
		return save;
	}

	/**
	 * 保存布尔值
	 */
	public void putBoolean(String key, boolean value) {
		// commit writes synchronously and returns whether it succeeded, and that result is ignored
		// here.
		sharedPreferences.edit().putBoolean(key, value).commit();
	}

	public boolean getBoolean(String key) {
		// A key never stored reads as false.
		return sharedPreferences.getBoolean(key, false);
	}

	/**
	 * 保存单条信息
	 */
	public void putOneInfo(String key, String value) {
		sharedPreferences.edit().putString(key, value).commit();
	}

	/**
	 * 获取单条信息
	 */
	public String getOneInfo(String key) {

		// A missing key yields an empty string instead of null.
		return sharedPreferences.getString(key, "");
	}

	/**
	 * 获取当前用户信息填写的状态
	 */
	public InfoStatus getInfoStatus() {

		return null;
	}

}
