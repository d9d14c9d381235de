/*
 * Lists the albums a caller passed through setAlbumList, one simple row per entry, with the album
 * title as the host's title. The setters must run before onActivityCreated, which reads the fields
 * then.
 */
package com.brilatec.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * A list of albums handed over by the caller, one row each, under the album title.
 */
public class AlbumListFragment extends ListFragment {

    private String albumId;
    private String albumTitle;
    private ArrayList albumList;

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public void setAlbumList(ArrayList albumList) {
        this.albumList = albumList;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(albumTitle);
        ArrayList<String> rows = new ArrayList<String>();
        // A null album list gives an empty list instead of failing. Each row's text comes from
        // String.valueOf, so a null entry shows as "null".
        if (albumList != null) {
            for (Object album : albumList) {
                rows.add(String.valueOf(album));
            }
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }
}
