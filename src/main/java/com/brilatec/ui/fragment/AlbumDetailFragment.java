/*
 * Shows one album's courses by pointing the inherited list URL at the album tag list before the
 * parent's onActivityCreated fetches it.
 */
package com.brilatec.ui.fragment;

import android.os.Bundle;

/**
 * An album's detail: its title, and its courses from the album's list URL.
 */
public class AlbumDetailFragment extends CourseListFragment {

    static final String ALBUM_URL = "http://api.example/apireader/newTagList?tagname=album%s";

    private String albumId;
    private String albumTitle;

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // listUrl must be set before super.onActivityCreated, which requests it. The id follows
        // "album", so id 12 gives tagname=album12, and an unset id gives tagname=albumnull.
        listUrl = String.format(ALBUM_URL, albumId);
        getActivity().setTitle(albumTitle);
        super.onActivityCreated(savedInstanceState);
    }
}
