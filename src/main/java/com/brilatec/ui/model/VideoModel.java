package com.brilatec.ui.model;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

/**
 * One playable item (a video or an audio track) of an album, as the players, the voice service and
 * the lists pass it around: where it plays from, what the user may do with it, and where playback
 * stopped. Two models are the same item when their video ids match.
 */
public class VideoModel implements Serializable {

    private String videoId;
    private String title;
    private String videoUrl;
    private String audioUrl;
    private String filePath;
    private String imageURL;
    private String albumId;
    private String albumTitle;
    private String albumImageurl;
    private String sectionId;
    private String playTime;
    private String author;
    private String descTitle;
    private String type;
    private String audioType;
    private String resType;
    private String gatherSort;
    private String price;
    private String expiretime;
    private String uid;
    private String tryVid;
    private String ccVideoId;
    private String ccUserId;
    private String ccUserKey;
    private String sharetitle;
    private String sharecontent;
    private String shareurl;
    private String shareimg;
    private int lastwatchposition;
    private boolean audioModel;
    private boolean buy;
    private boolean canBuy;
    private boolean isTry;
    private boolean video;
    private boolean favirate;
    private boolean realUrl;

    /** The item has been downloaded and its file is still there. */
    public boolean isLocalFileValid() {
        return !TextUtils.isEmpty(filePath) && new File(filePath).exists();
    }

    public boolean equals(Object o) {
        return o instanceof VideoModel && TextUtils.equals(videoId, ((VideoModel) o).videoId);
    }

    public int hashCode() {
        return videoId == null ? 0 : videoId.hashCode();
    }

    public String getVideoId() { return videoId; }
    public void setVideoId(String videoId) { this.videoId = videoId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
    public String getAudioUrl() { return audioUrl; }
    public void setAudioUrl(String audioUrl) { this.audioUrl = audioUrl; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public String getImageURL() { return imageURL; }
    public void setImageURL(String imageURL) { this.imageURL = imageURL; }
    public String getAlbumId() { return albumId; }
    public void setAlbumId(String albumId) { this.albumId = albumId; }
    public String getAlbumTitle() { return albumTitle; }
    public void setAlbumTitle(String albumTitle) { this.albumTitle = albumTitle; }
    public String getAlbumImageurl() { return albumImageurl; }
    public void setAlbumImageurl(String albumImageurl) { this.albumImageurl = albumImageurl; }
    public String getSectionId() { return sectionId; }
    public void setSectionId(String sectionId) { this.sectionId = sectionId; }
    public String getPlayTime() { return playTime; }
    public void setPlayTime(String playTime) { this.playTime = playTime; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public String getDescTitle() { return descTitle; }
    public void setDescTitle(String descTitle) { this.descTitle = descTitle; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getAudioType() { return audioType; }
    public void setAudioType(String audioType) { this.audioType = audioType; }
    public String getResType() { return resType; }
    public void setResType(String resType) { this.resType = resType; }
    public String getGatherSort() { return gatherSort; }
    public void setGatherSort(String gatherSort) { this.gatherSort = gatherSort; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getExpiretime() { return expiretime; }
    public void setExpiretime(String expiretime) { this.expiretime = expiretime; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getTryVid() { return tryVid; }
    public void setTryVid(String tryVid) { this.tryVid = tryVid; }
    public String getCcVideoId() { return ccVideoId; }
    public void setCcVideoId(String ccVideoId) { this.ccVideoId = ccVideoId; }
    public String getCcUserId() { return ccUserId; }
    public void setCcUserId(String ccUserId) { this.ccUserId = ccUserId; }
    public String getCcUserKey() { return ccUserKey; }
    public void setCcUserKey(String ccUserKey) { this.ccUserKey = ccUserKey; }
    public String getSharetitle() { return sharetitle; }
    public void setSharetitle(String sharetitle) { this.sharetitle = sharetitle; }
    public String getSharecontent() { return sharecontent; }
    public void setSharecontent(String sharecontent) { this.sharecontent = sharecontent; }
    public String getShareurl() { return shareurl; }
    public void setShareurl(String shareurl) { this.shareurl = shareurl; }
    public String getShareimg() { return shareimg; }
    public void setShareimg(String shareimg) { this.shareimg = shareimg; }
    public int getLastwatchposition() { return lastwatchposition; }
    public void setLastwatchposition(int lastwatchposition) { this.lastwatchposition = lastwatchposition; }
    public boolean isAudioModel() { return audioModel; }
    public void setAudioModel(boolean audioModel) { this.audioModel = audioModel; }
    public boolean isBuy() { return buy; }
    public void setBuy(boolean buy) { this.buy = buy; }
    public boolean isCanBuy() { return canBuy; }
    public void setCanBuy(boolean canBuy) { this.canBuy = canBuy; }
    public boolean isTry() { return isTry; }
    public void setTry(boolean isTry) { this.isTry = isTry; }
    public boolean isVideo() { return video; }
    public void setVideo(boolean video) { this.video = video; }
    public boolean isFavirate() { return favirate; }
    public void setFavirate(boolean favirate) { this.favirate = favirate; }
    public boolean isRealUrl() { return realUrl; }
    public void setRealUrl(boolean realUrl) { this.realUrl = realUrl; }
}
