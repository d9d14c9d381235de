/*
 * Parses any reply into ResultModel using the Gson from SingletonFactory. It ignores the request's
 * target class, so it suits requests built without one.
 */
package cn.velvatra.framework.http.parsers;

import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.model.ResultModel;
import cn.velvatra.framework.util.SingletonFactory;

import com.google.gson.Gson;

/**
 * 把回复解析成通用结果 {@link ResultModel}.
 */
public class ResultParser implements AbstractRequest.Parser<ResultModel, String> {

	@Override
	public ResultModel parse(AbstractRequest<ResultModel> request, String json) {
		return SingletonFactory.getInstance(Gson.class).fromJson(json, ResultModel.class);
	}
}
