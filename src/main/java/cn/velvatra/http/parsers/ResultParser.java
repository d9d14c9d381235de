/*
 * Reads the JSON body into a ResultModel using the Gson instance handed out by Singletons.
 */
package cn.velvatra.http.parsers;

import cn.velvatra.http.HttpCallback;
import cn.velvatra.framework.model.ResultModel;
import cn.velvatra.util.Singletons;

import com.google.gson.Gson;

public class ResultParser implements HttpCallback.Parser<ResultModel, String> {

	@Override
	public ResultModel parse(HttpCallback<ResultModel> callback, String json) {
		Gson gson = Singletons.get(Gson.class);
		return gson.fromJson(json, ResultModel.class);
	}

}
