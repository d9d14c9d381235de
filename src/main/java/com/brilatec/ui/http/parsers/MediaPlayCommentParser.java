/*
 * Parses a JSON player response into a DMediaPlayerBean with Gson and saves each listed video into
 * VideoManager. Each gather-list entry updates or creates a full VideoModel. Try-list entries are
 * then saved with album fields taken from the section itself. Try entries are only handled when
 * the gather block exists, and the parsed bean is returned either way.
 */
package com.brilatec.ui.http.parsers;

import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.util.SingletonFactory;

import com.google.gson.Gson;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerBean;
import com.brilatec.ui.managers.VideoManager;
import com.brilatec.ui.managers.YoumiRoomUserManager;
import com.brilatec.ui.model.VideoModel;

public class MediaPlayCommentParser implements AbstractRequest.Parser<DMediaPlayerBean, String> {
    @Override
    public DMediaPlayerBean parse(AbstractRequest<DMediaPlayerBean> request, String response) throws Exception {
        // When the parse result is null, nothing is saved and null is returned to the caller.
        DMediaPlayerBean res = SingletonFactory.getInstance(Gson.class).fromJson(response, DMediaPlayerBean.class);
        if (res != null && res.getR().getGather() != null) {
            for (DMediaPlayerBean.MediaPlayerBean.GatherBean.GatherListbean db : res.getR().getGather().getGatherlist()) {
                // The numeric vid becomes a string key, and setVideoId uses the same conversion,
                // so a later lookup finds the saved model. An existing model is reused, so fields
                // not set below keep their earlier values.
                VideoModel vm = VideoManager.getInstance().getVideoById(db.getVid() + "");
                if (vm == null) {
                    vm = new VideoModel();
                }
                // The album title is the short title, falling back to the full title only when the
                // short one is null.
                String albumTitle = res.getR().getShortX();
                if (albumTitle == null) {
                    albumTitle = res.getR().getTitle();
                }
                vm.setTitle(db.getTitle());
                vm.setVideoUrl(db.getUrl());
                vm.setVideoId(db.getVid() + "");
                vm.setAlbumId(db.getAlbumid() + "");
                vm.setAlbumTitle(albumTitle);
                vm.setAlbumImageurl(db.getAlbumimageurl());
                vm.setExpiretime(db.getExpiretime());
                vm.setUid(YoumiRoomUserManager.getInstance().getUid());
                vm.setImageURL(db.getAlbumimageurl());
                vm.setTry(db.istry());
                // Watch progress is scaled by 1000, so "90" becomes 90000. A non-numeric value
                // makes parseInt throw NumberFormatException out of parse.
                vm.setLastwatchposition(Integer.parseInt(db.getSecondwatchprogress()) * 1000);
                vm.setBuy(db.isbuy());
                vm.setAudioUrl(db.getAudio());
                vm.setPrice(db.getPrice());
                vm.setCanBuy(db.isCanbuy());
                vm.setVideo(db.isvideo());
                vm.setCcVideoId(db.getSvideoid());
                vm.setCcUserId(db.getUser_id());
                vm.setCcUserKey(db.getUserkey());
                vm.setAudioType(db.getAudiotype());
                vm.setResType(db.getRestype());
                vm.setTryVid(db.getTryvid());
                vm.setSectionId(res.getR().getId());
                VideoManager.getInstance().saveVideo(vm);
            }
            if (res.getR().getTryX() != null) {
                for (DMediaPlayerBean.MediaPlayerBean.TryBean db : res.getR().getTryX()) {
                    VideoModel vm = VideoManager.getInstance().getVideoById(db.getVid() + "");
                    if (vm == null) {
                        vm = new VideoModel();
                    }
                    String albumTitle = res.getR().getShortX();
                    if (albumTitle == null) {
                        albumTitle = res.getR().getTitle();
                    }
                    vm.setTitle(db.getTitle());
                    vm.setVideoUrl(db.getUrl());
                    vm.setVideoId(db.getVid() + "");
                    // Try entries carry no album of their own, so the section id serves as the
                    // album id, the share image fills both image fields, and try is forced to
                    // true.
                    vm.setAlbumId(res.getR().getId() + "");
                    vm.setImageURL(res.getR().getSharedesc().getShareimage());
                    vm.setAlbumTitle(albumTitle);
                    vm.setAlbumImageurl(res.getR().getSharedesc().getShareimage());
                    vm.setTry(true);
                    vm.setUid(YoumiRoomUserManager.getInstance().getUid());
                    VideoManager.getInstance().saveVideo(vm);
                }
            }
        }
        return res;
    }
}
