/*
 * Carries one playable item between screens and services as a Parcelable. writeToParcel writes
 * every field to a Parcel, and the Parcel constructor, which CREATOR calls, reads them back in the
 * same order, so the two lists must stay in step. Identity rests on videoId alone: equals and
 * hashCode ignore every other field. Two copies with the same id but different purchase or
 * position state therefore count as one video in sets and maps. isLocalFileValid uses filePath to
 * decide whether a downloaded copy can be played.
 */
package com.brilatec.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * 一个可播放的视频或音频：地址、所属专辑、试看和购买状态、上次播放位置和分享内容。
 * 在播放页、音频服务和首页浮窗之间传递，所以是 Parcelable；同一 videoId 视为同一个视频。
 */
public class VideoModel implements Parcelable {

    /**
     * This is the identity key used by equals and hashCode. Changing it while the object sits in a
     * HashSet or HashMap leaves the object stranded under its old hash.
     */
    private String videoId;
    private String title;
    private String videoUrl;
    private boolean realUrl;
    private String audioUrl;
    private String imageURL;
    private String albumId;
    private String albumTitle;
    private String albumImageurl;
    private String sectionId;
    private String type;
    private String resType;
    private String audioType;
    private boolean audioModel;
    private boolean video;
    private boolean isTry;
    private boolean buy;
    private boolean canBuy;
    private boolean favirate;
    private String price;
    private String expiretime;
    private int lastwatchposition;
    private String playTime;
    private String gatherSort;
    private String author;
    private String descTitle;
    private String uid;
    private String tryVid;
    private String ccVideoId;
    private String ccUserId;
    private String ccUserKey;
    private String sharetitle;
    private String sharecontent;
    private String shareurl;
    private String shareimg;
    /**
     * Path of a downloaded copy. It has no setter, so it is filled only by the Parcel constructor
     * and stays null on a model built with the no-arg constructor.
     */
    private String filePath;

    /**
     * Leaves all strings null, booleans false and lastwatchposition 0; callers fill the model
     * through its setters.
     */
    public VideoModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A Parcel carries no field
     * names, so a field added, removed or moved on one side only makes every later read take the
     * wrong value.
     */
    protected VideoModel(Parcel in) {
        videoId = in.readString();
        title = in.readString();
        videoUrl = in.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads
        // back as true.
        realUrl = in.readByte() != 0;
        audioUrl = in.readString();
        imageURL = in.readString();
        albumId = in.readString();
        albumTitle = in.readString();
        albumImageurl = in.readString();
        sectionId = in.readString();
        type = in.readString();
        resType = in.readString();
        audioType = in.readString();
        audioModel = in.readByte() != 0;
        video = in.readByte() != 0;
        isTry = in.readByte() != 0;
        buy = in.readByte() != 0;
        canBuy = in.readByte() != 0;
        favirate = in.readByte() != 0;
        price = in.readString();
        expiretime = in.readString();
        // This is the only int field, so it is read with readInt to match writeInt; a string or
        // byte call here would misalign every read after it.
        lastwatchposition = in.readInt();
        playTime = in.readString();
        gatherSort = in.readString();
        author = in.readString();
        descTitle = in.readString();
        uid = in.readString();
        tryVid = in.readString();
        ccVideoId = in.readString();
        ccUserId = in.readString();
        ccUserKey = in.readString();
        sharetitle = in.readString();
        sharecontent = in.readString();
        shareurl = in.readString();
        shareimg = in.readString();
        filePath = in.readString();
    }

    /**
     * The write order is the wire format shared with the Parcel constructor. Null strings are
     * allowed, because writeString and readString carry null through.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoId);
        dest.writeString(title);
        dest.writeString(videoUrl);
        dest.writeByte((byte) (realUrl ? 1 : 0));
        dest.writeString(audioUrl);
        dest.writeString(imageURL);
        dest.writeString(albumId);
        dest.writeString(albumTitle);
        dest.writeString(albumImageurl);
        dest.writeString(sectionId);
        dest.writeString(type);
        dest.writeString(resType);
        dest.writeString(audioType);
        dest.writeByte((byte) (audioModel ? 1 : 0));
        dest.writeByte((byte) (video ? 1 : 0));
        dest.writeByte((byte) (isTry ? 1 : 0));
        dest.writeByte((byte) (buy ? 1 : 0));
        dest.writeByte((byte) (canBuy ? 1 : 0));
        dest.writeByte((byte) (favirate ? 1 : 0));
        dest.writeString(price);
        dest.writeString(expiretime);
        dest.writeInt(lastwatchposition);
        dest.writeString(playTime);
        dest.writeString(gatherSort);
        dest.writeString(author);
        dest.writeString(descTitle);
        dest.writeString(uid);
        dest.writeString(tryVid);
        dest.writeString(ccVideoId);
        dest.writeString(ccUserId);
        dest.writeString(ccUserKey);
        dest.writeString(sharetitle);
        dest.writeString(sharecontent);
        dest.writeString(shareurl);
        dest.writeString(shareimg);
        dest.writeString(filePath);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR by name to rebuild the model when it is unparcelled,
     * for example from an Intent extra; newArray serves arrays of models.
     */
    public static final Creator<VideoModel> CREATOR = new Creator<VideoModel>() {
        @Override
        public VideoModel createFromParcel(Parcel in) {
            return new VideoModel(in);
        }

        @Override
        public VideoModel[] newArray(int size) {
            return new VideoModel[size];
        }
    };

    /**
     * 本地已下载且文件存在时为 true，播放器便读本地文件而不是 videoUrl。
     */
    public boolean isLocalFileValid() {
        // Only existence is checked, not size or readability, so a partial file that exists still
        // returns true. A null path returns false without touching the file system.
        return filePath != null && new File(filePath).exists();
    }

    /**
     * videoId 相同即为同一个视频，videoId 为 null 时只等于自身。
     */
    @Override
    public boolean equals(Object o) {
        // The same reference counts as equal even when videoId is null, which the check below
        // would otherwise reject.
        if (this == o) {
            return true;
        }
        // Example: two models with videoId "42" are equal whatever their titles. A model whose
        // videoId is null equals no other object, and subclasses also pass the instanceof test.
        return o instanceof VideoModel && videoId != null && videoId.equals(((VideoModel) o).videoId);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal models share a videoId and so get the same hash, and a
        // null id hashes to 0.
        return videoId == null ? 0 : videoId.hashCode();
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setRealUrl(boolean realUrl) {
        this.realUrl = realUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public String getAlbumImageurl() {
        return albumImageurl;
    }

    public void setAlbumImageurl(String albumImageurl) {
        this.albumImageurl = albumImageurl;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public String getAudioType() {
        return audioType;
    }

    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    public boolean isAudioModel() {
        return audioModel;
    }

    public void setAudioModel(boolean audioModel) {
        this.audioModel = audioModel;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public boolean isTry() {
        return isTry;
    }

    public void setTry(boolean isTry) {
        this.isTry = isTry;
    }

    public boolean isBuy() {
        return buy;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }

    public boolean isCanBuy() {
        return canBuy;
    }

    public void setCanBuy(boolean canBuy) {
        this.canBuy = canBuy;
    }

    public void setFavirate(boolean favirate) {
        this.favirate = favirate;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setExpiretime(String expiretime) {
        this.expiretime = expiretime;
    }

    public int getLastwatchposition() {
        return lastwatchposition;
    }

    public void setLastwatchposition(int lastwatchposition) {
        this.lastwatchposition = lastwatchposition;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public void setGatherSort(String gatherSort) {
        this.gatherSort = gatherSort;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDescTitle(String descTitle) {
        this.descTitle = descTitle;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTryVid() {
        return tryVid;
    }

    public void setTryVid(String tryVid) {
        this.tryVid = tryVid;
    }

    public void setCcVideoId(String ccVideoId) {
        this.ccVideoId = ccVideoId;
    }

    public void setCcUserId(String ccUserId) {
        this.ccUserId = ccUserId;
    }

    public void setCcUserKey(String ccUserKey) {
        this.ccUserKey = ccUserKey;
    }

    public void setSharetitle(String sharetitle) {
        this.sharetitle = sharetitle;
    }

    public void setSharecontent(String sharecontent) {
        this.sharecontent = sharecontent;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public void setShareimg(String shareimg) {
        this.shareimg = shareimg;
    }

    public String getFilePath() {
        return filePath;
    }
}
