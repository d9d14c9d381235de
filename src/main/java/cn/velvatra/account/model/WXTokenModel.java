package cn.velvatra.account.model;

import cn.velvatra.framework.model.BaseModel;

/**
 * 微信登录换取 token 的回复; errcode 为 0 (没有该字段时也是 0) 表示成功.
 */
public class WXTokenModel extends BaseModel {
	private int errcode;

	public int getErrcode() {
		return errcode;
	}
}
