/*
 * Parses the reply to a sent message: a code other than succ becomes an HttpParserException
 * carrying the server's msg text, otherwise the data object becomes a MsgModel.
 */
package cn.velvatra.chat.parser;

import cn.velvatra.log.LogUtil;
import cn.velvatra.chat.model.MsgModel;
import cn.velvatra.http.HttpCallback;
import cn.velvatra.http.parsers.HttpParserException;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class SendMsgParser implements HttpCallback.Parser<MsgModel, String> {
	static JsonParser parser = new JsonParser();
	static Gson gson = new Gson();

	@Override
	public MsgModel parse(HttpCallback<MsgModel> callback, String json) throws HttpParserException {
		LogUtil.print("json:" + json);
		JsonObject obj = parser.parse(json).getAsJsonObject();
		LogUtil.debug("xx", "**** after parse obj");
		JsonElement code = obj.get("code");
		// Any code text besides succ counts as a failure, and then the reply must also carry a msg
		// field for the exception message.
		if (!code.getAsString().equals("succ")) {
			String msg = obj.get("msg").getAsString();
			LogUtil.debug("xx", "***************************");
			throw new HttpParserException(msg);
		}
		JsonObject data = obj.getAsJsonObject("data");
		MsgModel model = gson.fromJson(data, MsgModel.class);
		// A top-level content field, when present, replaces whatever content Gson read from inside
		// data.
		JsonElement msg = obj.get("content");
		if (msg != null){
			model.setContent(msg.getAsString());
		}
		return model;
	}

}
