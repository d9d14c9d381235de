/*
 * Serializable holder of a session id and user uid; getUid returns the text "null" when uid is
 * unset.
 */
package cn.velvatra.chat.model;

import java.io.Serializable;

public class SessionModel implements Serializable {
	private static final long serialVersionUID = -4775587686424303545L;
	public int sessionId;
	public String uid;

	public String getUid() {
		return String.valueOf(uid);
	}

	public int getId() {
		return sessionId;
	}
}
