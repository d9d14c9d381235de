package com.brilatec.ui.beans;

/**
 * 收藏课程的返回，msg 为 "succ" 时成功
 */
public class AddFavBeans {

	public static class AddFavBeansRequestData {
		private String msg;

		public String getMsg() {
			return this.msg;
		}
	}
}
