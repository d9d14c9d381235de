package cn.velvatra.account.model;

import cn.velvatra.framework.model.BaseModel;

/**
 * 微信登录换取 token 的回复; errcode 为 0 (没有该字段时也是 0) 表示成功, access_token 为换得的 token.
 */
public class WXTokenModel extends BaseModel {
	private int errcode;
	private String access_token;

	public int getErrcode() {
		return errcode;
	}

	public String getAccessToken() {
		return access_token;
	}
}
