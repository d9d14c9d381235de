/*
 * Joke text, plus a wrapper that reaches the array as response.item_list.jokes; each level is
 * public and may be null.
 */
package com.brilatec.ui.beans;

/**
 * 旧版搜索页的一条段子
 */
public class JokeBean {
	public String content;

	public static class JokeBeanRequestData {
		public Response response;

		public static class Response {
			public ItemList item_list;
		}

		public static class ItemList {
			public JokeBean[] jokes;
		}
	}
}
