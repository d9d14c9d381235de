package com.brilatec.media;

import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.PostRequest;
import cn.velvatra.framework.http.parsers.ResultParser;
import cn.velvatra.framework.model.ResultModel;

import com.brilatec.ui.model.VideoModel;

/**
 * One play of one item: which hundredths of its timeline were heard (sampled by the voice service), and,
 * at the end, the play record sent to the study log.
 */
public class Marker {
    static final String UPLOAD_URL = "http://api.example/studylog/addlogApi";

    public VideoModel mVideo;
    private boolean marked;
    private int[] markPoints = new int[101];

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public void setVideo(VideoModel video) {
        mVideo = video;
    }

    public int[] getMarkPoints() {
        return markPoints;
    }

    public void setMarkPoints(int[] markPoints) {
        this.markPoints = markPoints;
    }

    /** Marks the hundredth of the timeline that the position has reached. */
    public void markPercent(int percent) {
        if (percent >= 0 && percent < markPoints.length) {
            markPoints[percent] = 1;
        }
    }

    /** Sends the record: times in milliseconds, the position in seconds, and the marked hundredths. */
    public void saveAndUpload(String uid, String vid, long startTime, long endTime, long bufferTime, int position,
                              String sectionId) {
        StringBuilder points = new StringBuilder();
        for (int i = 0; i < markPoints.length; i++) {
            if (markPoints[i] != 0) {
                points.append(points.length() == 0 ? "" : ",").append(i);
            }
        }
        PostRequest<ResultModel> request = new PostRequest<>(UPLOAD_URL, ResultParser.class,
                new AbstractRequest.Listener<ResultModel>() {
                    @Override
                    public void onResult(AbstractRequest<ResultModel> request, ResultModel result) {
                    }

                    @Override
                    public void onError(AbstractRequest<ResultModel> request, int statusCode, String body) {
                    }
                });
        request.addParam("uid", uid);
        request.addParam("vid", vid);
        request.addParam("starttime", String.valueOf(startTime));
        request.addParam("endtime", String.valueOf(endTime));
        request.addParam("buffertime", String.valueOf(bufferTime));
        request.addParam("position", String.valueOf(position));
        request.addParam("sectionid", sectionId);
        request.addParam("markpoints", points.toString());
        request.go();
    }
}
