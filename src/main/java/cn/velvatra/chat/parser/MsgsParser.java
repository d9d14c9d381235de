/*
 * Turns a history response's record array into MsgModel objects and stamps each with the uid and
 * session id taken from the request's params Bundle.
 */
package cn.velvatra.chat.parser;

import android.os.Bundle;

import cn.velvatra.chat.model.MsgModel;
import cn.velvatra.http.HttpCallback;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MsgsParser implements HttpCallback.Parser<ArrayList<MsgModel>, String> {

	@Override
	public ArrayList<MsgModel> parse(HttpCallback<ArrayList<MsgModel>> callback, String json) {
		JsonParser parser = new JsonParser();
		JsonObject obj = parser.parse(json).getAsJsonObject();
		JsonArray s = obj.getAsJsonArray("record");
		Type resultType = new TypeToken<ArrayList<MsgModel>>() {
		}.getType();
		Gson gson = new Gson();
		ArrayList<MsgModel> msgs = gson.fromJson(s, resultType);
		// The caller must put key.uid and key.sessionId in the callback params before the request;
		// a missing key.sessionId reads as 0 and a missing key.uid as null on every message.
		Bundle bundle = callback.getParams();
		String uid = bundle.getString("key.uid");
		int sessionId = bundle.getInt("key.sessionId");
		obj.get("conversationid");
		for (MsgModel msg : msgs) {
			msg.setUserUid(uid);
			msg.setSessionId(sessionId);
		}
		return msgs;
	}

}
