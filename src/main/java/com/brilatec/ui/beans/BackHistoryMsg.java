/*
 * Read-only holder of past chat messages, nested as r, then a record list, then one RecordBean per
 * message. Nothing here assigns any field, so each getter, the list included, returns null unless
 * the field was set reflectively.
 */
package com.brilatec.ui.beans;

import java.util.List;

/**
 * 回看时按时间取回的历史聊天消息
 */
public class BackHistoryMsg {
	private RBean r;

	public RBean getR() {
		return this.r;
	}

	public static class RBean {
		private List<RecordBean> record;

		public List<RecordBean> getRecord() {
			return this.record;
		}

		public static class RecordBean {
			private String id;
			private String attach;
			private String nikename;
			/**
			 * The time is a string, so ordering or arithmetic on it needs parsing first.
			 */
			private String msgtimestamp;

			public String getId() {
				return this.id;
			}

			public String getAttach() {
				return this.attach;
			}

			public String getNikename() {
				return this.nikename;
			}

			public String getMsgtimestamp() {
				return this.msgtimestamp;
			}
		}
	}
}
