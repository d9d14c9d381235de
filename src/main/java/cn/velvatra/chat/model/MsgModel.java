/*
 * Holds one chat message as read from the server by Gson and stored in msg_table, plus local-only
 * state such as send and download status, the playback flag and a local file path. Messages order
 * by server id when both have a real one, and by time when either still carries the default
 * FAKEID; getReverseComparator flips that order. isIncomingMsg asks AccountManager which side the
 * current account is on. set copies server fields onto an existing instance in place.
 */
package cn.velvatra.chat.model;

import android.text.TextUtils;

import cn.velvatra.db.Persistent;
import cn.velvatra.account.manager.AccountManager;
import cn.velvatra.framework.model.BaseModel;

import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

@Persistent(table = "msg_table")
public class MsgModel extends BaseModel implements Comparable<MsgModel> {
	/**
	 * Default id meaning no server id yet; compareTo and equals fall back to time when it is
	 * present.
	 */
	public static final int FAKEID = -1;
	public enum SendStatus {
		PENDING, SEND, FAILED
	}

	public enum DownloadStatus {
		DOWNLOADING, DOWNLOADED, FAILED
	}

	public static final int MSG_TYPE_TEXT = 1;
	public static final int MSG_TYPE_IMAGE = 2;
	public static final int MSG_TYPE_AUDIO = 3;
	public static final int MSG_TYPE_SYSTEM_MSG = 4;
	public static final int MSG_TYPE_END_SESSION = 5;
	/**
	 * Values of direction; which one counts as incoming depends on whether the account is a
	 * consultant, as isIncomingMsg decides.
	 */
	public static final int DIRECTION_USER_TO_CONSULT = 1;
	public static final int DIRECTION_CONSULT_TO_USER = 2;
	/**
	 * Primary key in msg_table and the server's id at the same time; it starts at FAKEID.
	 */
	@Persistent(primaryKey = true)
	@SerializedName("id")
	private int id = FAKEID;
	SendStatus sendStatus;
	@SerializedName("content")
	String content;
	@SerializedName("type")
	private int type;
	@SerializedName("identity_sell")
	private int direction;
	@SerializedName("ordersid")
	private String ordersId;
	@SerializedName("expire_time")
	private String expireTime;
	@SerializedName("amt")
	private String amt;
	@SerializedName("avatar")
	private String avatar;
	@SerializedName("time")
	private long time;
	@SerializedName("uid")
	private String userUid;
	@SerializedName("conversationid")
	private int sessionId;
	private boolean readen;
	/**
	 * The server's length value is kept as text here, not parsed to a number.
	 */
	@SerializedName("length")
	private String duration;
	private boolean playing;
	private String localPath;
	// 评价
	@SerializedName("isevaluate")
	private boolean isevaluate;

	public boolean isIsevaluate() {
		return isevaluate;
	}

	public void setIsevaluate(boolean isevaluate) {
		this.isevaluate = isevaluate;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	DownloadStatus downloadStatus;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public String getOrdersId() {
		return ordersId;
	}

	public void setOrdersId(String ordersId) {
		this.ordersId = ordersId;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public String getAmt() {
		return amt;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public SendStatus getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(SendStatus sendStatus) {
		this.sendStatus = sendStatus;
	}

	public DownloadStatus getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(DownloadStatus downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Incoming means sent by the other side: for a consultant that is user-to-consultant,
	 * otherwise consultant-to-user; e.g. direction 2 is incoming only for a non-consultant
	 * account.
	 */
	public boolean isIncomingMsg() {
		if (AccountManager.getInstance().isConsultant()) {
			return this.direction == DIRECTION_USER_TO_CONSULT;
		}
		return this.direction == DIRECTION_CONSULT_TO_USER;
	}

	public String getUserUid() {
		return userUid;
	}

	public void setUserUid(String userUid) {
		this.userUid = userUid;
	}

	public int getSessionId() {
		return sessionId;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setSessionId(int sessionId) {
		this.sessionId = sessionId;
	}

	public void setReaden(boolean readen) {
		this.readen = readen;
	}

	public boolean isReaden() {
		return readen;
	}

	/**
	 * Overwrites the server-side fields from msg but leaves sendStatus, downloadStatus, playing,
	 * duration and the evaluation flag untouched; localPath changes only when msg carries a
	 * non-empty one, so an existing local path survives an update that lacks it.
	 */
	public void set(MsgModel msg) {
		this.setAmt(msg.getAmt());
		this.setAvatar(msg.getAvatar());
		this.setContent(msg.getContent());
		this.setTime(msg.getTime());
		this.setExpireTime(msg.getExpireTime());
		this.setOrdersId(msg.getOrdersId());
		this.setId(msg.getId());
		this.setDirection(msg.getDirection());
		this.setSessionId(msg.getSessionId());
		this.setType(msg.getType());
		this.setUserUid(msg.getUserUid());
		if (!TextUtils.isEmpty(msg.getLocalPath())) {
			this.setLocalPath(msg.getLocalPath());
		}
		this.setReaden(msg.isReaden());
	}

	@Override
	public int compareTo(MsgModel another) {
		int compare = 0;
		// Ids are compared only when both are real; e.g. 5 against 7 gives -1, while FAKEID
		// against 7 compares times instead.
		if (this.getId() != FAKEID && another.getId() != FAKEID) {
			if (another.getId() > this.getId()) {
				compare = -1;
			} else if (another.getId() < this.getId()) {
				compare = 1;
			}
		} else {
			// With a placeholder on either side the earlier time sorts first, and equal times give
			// 0.
			if (another.getTime() > this.getTime()) {
				compare = -1;
			} else if (another.getTime() < this.getTime()) {
				compare = 1;
			}
		}
		return compare;
	}

	@Override
	public boolean equals(Object o) {
		if (super.equals(0)) {
			return true;
		}
		if (o instanceof MsgModel) {
			// An argument with FAKEID matches by time alone; otherwise the ids must match, so two
			// messages with the same server id are equal whatever their content.
			if (((MsgModel) o).getId() == FAKEID) {
				return ((MsgModel) o).time == this.getTime();
			}
			MsgModel msg = (MsgModel) o;
			return msg.getId() == this.getId();
		}
		return false;
	}

	/**
	 * Newest-first ordering by negating compareTo; e.g. ids 5 and 7 sort as 7, 5.
	 */
	public static Comparator<MsgModel> getReverseComparator() {
		return new Comparator<MsgModel>() {
			@Override
			public int compare(MsgModel lhs, MsgModel rhs) {
				return -lhs.compareTo(rhs);
			}
		};
	}

	@Override
	public String toString() {
		return "MsgModel [id=" + id + ", sendStatus=" + sendStatus + ", content=" + content + ", type=" + type + ", identitySell="
				+ direction + ", ordersId=" + ordersId + ", expireTime=" + expireTime + ", amt=" + amt + ", avatar=" + avatar + ", time=" + time
				+ ", userUid=" + userUid + ", sessionId=" + sessionId + ", localPath=" + localPath + "]";
	}
}
