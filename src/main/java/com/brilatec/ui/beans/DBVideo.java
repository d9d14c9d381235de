/*
 * Serializable holder for one video's seven string fields, filled through setters and read back
 * through getters. getShareTitle, getCategory, getSuffix and getVideoId return title, classes, ext
 * and videoVid under other names, and toString prints all seven fields.
 */
package com.brilatec.ui.beans;

import java.io.Serializable;

public class DBVideo implements Serializable {

	private String albumId;
	private String videoVid;
	private String image;
	private String videoUrl;
	private String title;
	private String ext;
	private String classes;

	/**
	 * Leaves every field null until a setter runs.
	 */
	public DBVideo() {
		super();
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

	public String getClasses() {
		return this.classes;
	}

	public void setClasses(String classes) {
		this.classes = classes;
	}

	@Override
	public String toString() {
		// Gives one line such as DBVideo [albumId=a, videoVid=v, ...]; string concatenation prints
		// a null field as the text null.
		return "DBVideo [albumId=" + this.albumId + ", videoVid="
				+ this.videoVid + ", image=" + this.image + ", videoUrl="
				+ this.videoUrl + ", title=" + this.title + ", ext=" + this.ext
				+ ", classes=" + this.classes + "]";
	}

	/** The title is shared as it is. */
	public String getShareTitle() {
		return this.title;
	}

	/** The category, kept in classes. */
	public String getCategory() {
		return this.classes;
	}

	/** The file suffix, kept in ext. */
	public String getSuffix() {
		return this.ext;
	}

	/** Same as getVideoVid. */
	public String getVideoId() {
		return this.videoVid;
	}
}
