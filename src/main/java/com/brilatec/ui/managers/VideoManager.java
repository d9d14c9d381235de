package com.brilatec.ui.managers;

import com.brilatec.ui.model.VideoModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the course items the player screens have loaded, by video id, so a later load reuses the
 * same model (and its last watch position).
 */
public class VideoManager {
    private static VideoManager instance;
    private final Map<String, VideoModel> videos = new HashMap<String, VideoModel>();

    public static synchronized VideoManager getInstance() {
        if (instance == null) {
            instance = new VideoManager();
        }
        return instance;
    }

    public synchronized VideoModel getVideoById(String videoId) {
        return videos.get(videoId);
    }

    public synchronized void saveVideo(VideoModel video) {
        if (video != null && video.getVideoId() != null) {
            videos.put(video.getVideoId(), video);
        }
    }

    public void updateVideo(VideoModel video) {
        saveVideo(video);
    }
}
