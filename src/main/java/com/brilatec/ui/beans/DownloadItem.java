/*
 * Describes one download: its source URL, target path, title, image, extension, secretString and
 * category, plus a state string and a history point. The nine-argument constructor sets the
 * descriptive fields and leaves historyPoint at 0 and State null, while the no-arg constructor
 * sets every field it names to null. The directory, file-name and suffix getters build the target
 * file's path from path, videoUrl and ext.
 */
package com.brilatec.ui.beans;

import com.brilatec.ui.util.NetworkUtil;

import java.io.File;
import java.io.Serializable;

public class DownloadItem implements Serializable {
	/**
	 * The upper-case name stays as it is; only getState and setState touch it, and neither
	 * constructor sets it.
	 */
	private String State;
	// 视频id
	private String albumId;
	private String videoVid;
	// 图片
	private String image;
	// 下载链接
	private String videoUrl;
	// 下载路径
	private String path;
	// 视频标题
	private String title;
	private String ext;
	private String secretString;
	private String classes;
	/**
	 * Boxed so it can hold null: the initializer gives 0 for the nine-argument constructor, but
	 * the no-arg constructor overwrites it with null.
	 */
	private Integer historyPoint = 0;

	public DownloadItem(String albumId, String videoVid, String image, String videoUrl, String path, String title,
			String ext, String secretString, String classes) {
		this.albumId = albumId;
		this.videoVid = videoVid;
		this.image = image;
		this.videoUrl = videoUrl;
		this.path = path;
		this.title = title;
		this.ext = ext;
		this.secretString = secretString;
		this.classes = classes;
	}

	public DownloadItem() {
		albumId = null;
		videoVid = null;
		image = null;
		videoUrl = null;
		path = null;
		title = null;
		ext = null;
		secretString = null;
		classes = null;
		// Unlike the other constructor, this one replaces the 0 default with null.
		historyPoint = null;
	}

	public String getAlbumId() {
		return this.albumId;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public String getVideoVid() {
		return this.videoVid;
	}

	public void setVideoVid(String videoVid) {
		this.videoVid = videoVid;
	}

	public String getImage() {
		return this.image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getVideoUrl() {
		return this.videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getPath() {
		return this.path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getExt() {
		return this.ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public String getSecretString() {
		return this.secretString;
	}

	public void setSecretString(String secretString) {
		this.secretString = secretString;
	}

	public String getClasses() {
		return this.classes;
	}

	public void setClasses(String classes) {
		this.classes = classes;
	}

	/**
	 * Only a setter is declared here, so nothing in this class reads historyPoint back.
	 */
	public void setHistoryPoint(Integer historyPoint) {
		this.historyPoint = historyPoint;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		this.State = state;
	}

	/** The title is shared as it is. */
	public String getShareTitle() {
		return this.title;
	}

	/** The category, kept in classes. */
	public String getCategory() {
		return this.classes;
	}

	/** Same as getVideoVid. */
	public String getVideoId() {
		return this.videoVid;
	}

	/** The decryption key, kept in secretString. */
	public String getKey() {
		return this.secretString;
	}

	/**
	 * path with a trailing separator, so getDirectory() + getFileName() + getSuffix() names the
	 * same file as NativeRecord.getFullPath.
	 */
	public String getDirectory() {
		// Uses plain concatenation, so a null path gives the text null followed by the separator;
		// for example, path /sdcard/v gives /sdcard/v/ on Android.
		return this.path + File.separator;
	}

	/** The file name made from videoUrl, as NativeRecord.getFullPath makes it. */
	public String getFileName() {
		// Passes videoUrl unchanged, so the result depends entirely on NetworkUtil.toFileName.
		return NetworkUtil.toFileName(this.videoUrl);
	}

	/** The file suffix, kept in ext. */
	public String getSuffix() {
		return this.ext;
	}
}
