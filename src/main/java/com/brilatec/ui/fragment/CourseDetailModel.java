/*
 * Loads one course album and feeds it to the video player. reload builds the detail URL from the
 * album id and enqueues a request; its DetailCallback passes the parsed CourseDetail to onDetail.
 * onDetail turns each Video into a VideoModel, fills the views if they exist, registers this model
 * with layoutFragment and starts the first video through the shared PlayerController.
 * layoutFragment must be set before a reply arrives, since both the callback and onDetail use it.
 * onCreateView builds its views in code and shows an already loaded detail instead of fetching it
 * again.
 */
package com.brilatec.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvatra.http.HttpCallback;
import cn.velvatra.http.HttpManager;
import cn.velvatra.http.HttpRequest;
import cn.velvatra.http.parsers.GsonParser;

import com.brilatec.media.PlayerController;
import com.brilatec.ui.model.VideoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The course detail's first page and its data: loads the album (?id=albumId) as {@link #courseDetail}
 * with its videos, shows its title, description and video list, hands itself to the layout fragment
 * and puts the videos in the player, the first one playing.
 */
public class CourseDetailModel extends Fragment {

    /**
     * %s takes the album id, so id 42 requests courseDetail?id=42.
     */
    static final String DETAIL_URL = "http://api.example/ClientApi/courseDetail?id=%s";

    String albumId;
    CourseDetailLayoutFragment layoutFragment;
    CourseDetail courseDetail;
    /**
     * Starts empty so getDownloadData and hasNext work before any reply. onDetail replaces the
     * list with a new one instead of clearing it.
     */
    private ArrayList<VideoModel> videos = new ArrayList<VideoModel>();
    private TextView titleView;
    private TextView descriptionView;
    private ListView listView;

    /** The reply: the course and its videos. */
    public static class CourseDetail {
        /**
         * Gson fills these fields by name from the JSON reply. id is copied into each VideoModel
         * as its album id.
         */
        private int id;
        private String title;
        private String description;
        private String price;
        private boolean isbuy;
        private boolean canbuy;
        private String classes;
        ShareBean share;
        List<Video> videos;

        public int getId() {
            return id;
        }

        public String getPrice() {
            return price;
        }

        public boolean isIsbuy() {
            return isbuy;
        }

        public boolean isCanbuy() {
            return canbuy;
        }

        public String getClasses() {
            return classes;
        }
    }

    /**
     * One entry of the reply's videos array; istry is passed on to VideoModel.setTry.
     */
    static class Video {
        String vid;
        String title;
        String url;
        boolean istry;
    }

    /** What a share of the course says. */
    public static class ShareBean {
        public String share_title;
        public String share_content;
        public String share_url;
        public String share_image;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(getActivity());
        titleView.setTextSize(18);
        descriptionView = new TextView(getActivity());
        listView = new ListView(getActivity());
        root.addView(titleView);
        root.addView(descriptionView);
        // A height of zero with weight 1 lets the video list take the space left under the title
        // and description.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // A detail that is already loaded, as when the view is created again, is shown at once;
        // otherwise a request is sent.
        if (courseDetail != null) {
            showDetail();
        } else {
            reload();
        }
        return root;
    }

    /** Without an album id from the layout fragment, the host's "albumId" extra names the album. */
    public void reload() {
        if (albumId == null && getActivity() != null) {
            albumId = getActivity().getIntent().getStringExtra("albumId");
        }
        // With no id from either source, no request is sent and the page stays empty.
        if (albumId == null) {
            return;
        }
        HttpManager.getInstance().enqueue(new HttpRequest<CourseDetail>(String.format(DETAIL_URL, albumId),
                GsonParser.class, CourseDetail.class, new DetailCallback(this)));
    }

    void onDetail(CourseDetail detail) {
        courseDetail = detail;
        videos = new ArrayList<VideoModel>();
        // Each reply video becomes a VideoModel whose album id is the album's numeric id as a
        // string, so album 42 gives "42".
        for (Video item : detail.videos) {
            VideoModel video = new VideoModel();
            video.setVideoId(item.vid);
            video.setTitle(item.title);
            video.setVideoUrl(item.url);
            video.setAlbumId(String.valueOf(detail.id));
            video.setTry(item.istry);
            videos.add(video);
        }
        // The views exist only after onCreateView. Before that, onCreateView shows the stored
        // detail itself when it runs.
        if (getView() != null) {
            showDetail();
        }
        // layoutFragment must be non-null here; DetailCallback calls onDetail only while the
        // layout fragment and its view exist.
        layoutFragment.setDetailModel(this);
        // An album with no videos starts nothing. Otherwise the first video's favourite state is
        // shown and that video is played.
        if (!videos.isEmpty()) {
            layoutFragment.onFavStateChanged(videos.get(0));
            play(videos.get(0));
        }
    }

    private void showDetail() {
        titleView.setText(courseDetail.title);
        descriptionView.setText(courseDetail.description);
        ArrayList<String> titles = new ArrayList<String>();
        for (VideoModel video : videos) {
            titles.add(video.getTitle());
        }
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
    }

    void play(VideoModel video) {
        // The player's play list is replaced with this album's videos before the current video is
        // set.
        PlayerController.getInstance().setPlayList(videos);
        PlayerController.getInstance().setCurrentVideo(video);
    }

    public String getAlbumId() {
        return albumId;
    }

    public ArrayList<VideoModel> getDownloadData() {
        return videos;
    }

    /**
     * Returns the share block of the loaded reply, or null if the reply had none.
     */
    public ShareBean getShareData() {
        return courseDetail.share;
    }

    /** Whether a video follows the playing one. */
    public boolean hasNext() {
        PlayerController.CurrentPlayItem item = PlayerController.getInstance().getPlayingItem();
        // indexOf relies on VideoModel equality. With videos A, B and C and B playing, the index
        // is 1, which is below 2, so the result is true. With C playing, nothing playing, or a
        // video from another album, the result is false.
        int index = item == null ? -1 : videos.indexOf(item.getVideo());
        return index >= 0 && index < videos.size() - 1;
    }

    /** The album's reply goes to the model; a failed one leaves the page empty. */
    static class DetailCallback implements HttpCallback.HttpListener<CourseDetail> {
        private final CourseDetailModel model;

        DetailCallback(CourseDetailModel model) {
            this.model = model;
        }

        @Override
        public void onSuccess(CourseDetail data) {
            // A reply that arrives after the layout fragment or its view is gone is dropped, so
            // onDetail never runs on a screen that has been torn down.
            if (model.layoutFragment != null && model.layoutFragment.getView() != null) {
                model.onDetail(data);
            }
        }
    }
}
