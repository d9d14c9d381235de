/*
 * Fetches a WeChat login token from a URL the caller supplies and reports the outcome to
 * ModelManager listeners as a WeiXinLoginTokenEvent. getWXLoginToken sends a GET whose response
 * Gson parses, and the shared listener field maps the result to TOKEN_SUCC, TOKEN_FAIL or ERROR.
 * The instance comes from SingletonFactory.
 */
package cn.velvatra.account.manager;

import cn.velvatra.account.event.WeiXinLoginTokenEvent;
import cn.velvatra.account.model.WXTokenModel;
import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.manager.ModelManager;
import cn.velvatra.framework.util.SingletonFactory;

public class WeiXinLoginTokenManager extends
		ModelManager<WeiXinLoginTokenEvent, WXTokenModel> {

	public static WeiXinLoginTokenManager getInstance() {
		return SingletonFactory.getInstance(WeiXinLoginTokenManager.class);
	}

	/**
	 * 获取token
	 * 
	 * @param wxTokenUrl
	 */
	public void getWXLoginToken(String wxTokenUrl) {
		GetRequest<WXTokenModel> request = new GetRequest<WXTokenModel>(
				wxTokenUrl, GsonParser.class, WXTokenModel.class,
				wxLoginTokelistener);
		request.go();
	}

	/**
	 * One listener object serves every request this instance makes.
	 */
	private AbstractRequest.Listener<WXTokenModel> wxLoginTokelistener = new AbstractRequest.Listener<WXTokenModel>() {
		@Override
		public void onResult(AbstractRequest<WXTokenModel> request,
				WXTokenModel tokenModel) {
			if (tokenModel != null) {
				// An errcode of 0 gives TOKEN_SUCC; any other value gives TOKEN_FAIL, with the
				// model passed along so listeners can read it.
				if (tokenModel.getErrcode() == 0) {
					// 获取成功
					onModelUpdate(WeiXinLoginTokenEvent.TOKEN_SUCC, tokenModel);
				} else {
					// 获取失败
					onModelUpdate(WeiXinLoginTokenEvent.TOKEN_FAIL, tokenModel);
				}
			} else {
				// Here the null model itself is passed, unlike in onError.
				onModelUpdate(WeiXinLoginTokenEvent.ERROR, tokenModel);
			}
		}

		@Override
		public void onError(AbstractRequest<WXTokenModel> requet,
				int statusCode, String body) {
			// When the request fails, listeners get an empty WXTokenModel rather than null, and
			// statusCode and body are dropped.
			onModelUpdate(WeiXinLoginTokenEvent.ERROR, new WXTokenModel());
		}
	};
}
