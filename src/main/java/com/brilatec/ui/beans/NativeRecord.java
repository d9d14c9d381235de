/*
 * Serializable description of a locally stored video: album and video ids, cover image, source
 * URL, folder, title, file suffix, key, category and play position. getFullPath builds the file
 * location from the folder, a file name that NetworkUtil.toFileName derives from the video URL,
 * and the suffix. A second set of setters (setVideoId, setPosition, setCategory, setDirectory,
 * setFileName, setSuffix, setKey) writes the same fields as the plain setters, so code using
 * either naming stays consistent.
 */
package com.brilatec.ui.beans;

import com.brilatec.ui.util.NetworkUtil;

import java.io.File;
import java.io.Serializable;

public class NativeRecord implements Serializable {

    private String albumId;
    private String videoVid;
    private String image;
    private String videoUrl;
    private String path;
    private String title;
    private String ext;
    private String secretString;
    private String classes;
    private String shareTitle;
    private Integer historyPoint = 0 ;

    /**
     * Every field is set to null here, including historyPoint, which overrides its initializer of
     * 0. A record built this way therefore returns null from getPosition and getHistoryPoint until
     * one of their setters runs.
     */
    public NativeRecord(){
        albumId = null;
        videoVid = null;
        image = null;
        videoUrl = null;
        path = null;
        title = null;
        ext = null;
        secretString = null;
        classes = null;
        historyPoint = null;
    }
    /**
     * Arguments are stored one to one in the order declared. shareTitle is not among them and
     * stays null unless setShareTitle is called.
     */
    public NativeRecord(String albumId, String videoVid, String image, String videoUrl, String path, String title, String ext, String secretString, String classes, Integer historyPoint) {
        this.albumId = albumId;
        this.videoVid = videoVid;
        this.image = image;
        this.videoUrl = videoUrl;
        this.path = path;
        this.title = title;
        this.ext = ext;
        this.secretString = secretString;
        this.classes = classes;
        this.historyPoint = historyPoint;
    }

    /**
     * No dot is inserted before the suffix, so ext must carry its own dot. For example, path
     * /sdcard/v, a URL that toFileName maps to abc, and ext .mp4 give /sdcard/v/abc.mp4 with a
     * slash separator. StringBuilder writes a null path or ext as the text null.
     */
    public String getFullPath() {
        return new StringBuilder().append(path).append(File.separator).append(NetworkUtil.toFileName(videoUrl)).append(ext).toString();
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getVideoVid() {
        return videoVid;
    }

    public void setVideoVid(String videoVid) {
        this.videoVid = videoVid;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getSecretString() {
        return secretString;
    }

    public void setSecretString(String secretString) {
        this.secretString = secretString;
    }

    public String getClasses() {
        return classes;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }

    public Integer getHistoryPoint() {
        return historyPoint;
    }

    public void setHistoryPoint(Integer historyPoint) {
        this.historyPoint = historyPoint;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    /** Same as getVideoVid. */
    public String getVideoId() {
        return videoVid;
    }

    public void setVideoId(String videoId) {
        this.videoVid = videoId;
    }

    /** The play position, kept in historyPoint. */
    public Integer getPosition() {
        return historyPoint;
    }

    public void setPosition(Integer position) {
        this.historyPoint = position;
    }

    /** The category, kept in classes. */
    public void setCategory(String category) {
        this.classes = category;
    }

    /** The folder, kept in path. */
    public void setDirectory(String directory) {
        this.path = directory;
    }

    /** The video URL that getFullPath makes the file name from, kept in videoUrl. */
    public void setFileName(String fileName) {
        this.videoUrl = fileName;
    }

    /** The file suffix, kept in ext. */
    public void setSuffix(String suffix) {
        this.ext = suffix;
    }

    /** The decryption key, kept in secretString. */
    public void setKey(String key) {
        this.secretString = key;
    }
}
