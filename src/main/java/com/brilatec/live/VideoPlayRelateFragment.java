/*
 * Shows a list of items related to the live item that the host activity has open. When the view is
 * created, it binds the list with ButterKnife, reads the id from LiveVodPlayActivity and requests
 * the related records. The response callback fills the list through an adapter and sets a click
 * handler that opens either an album player or a special page, depending on each record's type.
 * onDestroyView resets the bound list to null, so the callback checks the list before touching it.
 */
package com.brilatec.live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;

import com.brilatec.ui.R;
import com.brilatec.ui.adapter.updateadapter.VideoLiveRelateAdapter;
import com.brilatec.ui.beans.updatebeans.VideoLiveRelateBean;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.util.InstanceUI;

import java.util.ArrayList;

public class VideoPlayRelateFragment extends BaseConstantFragment {
    @InjectView(R.id.lv_listview)
    ListView lvListview;
    /**
     * Empty until onCreateView copies the host's LIVE_ID; getInfo formats it into the request URL.
     */
    private String id = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_play_relate, null);
        ButterKnife.inject(this, view);
        // The cast requires the host to be LiveVodPlayActivity; any other host activity throws
        // ClassCastException here.
        id = ((LiveVodPlayActivity) getActivity()).LIVE_ID;
        Log.e("TAG", "id=" + id);
        getInfo();
        return view;
    }

    private void getInfo() {
        String url = String.format("http://api.example/Telecast/gettelecastrelaApi?id=%s", id);
        GetRequest<VideoLiveRelateBean> request = new GetRequest<VideoLiveRelateBean>(url, GsonParser.class, VideoLiveRelateBean.class, new AbstractRequest.Listener<VideoLiveRelateBean>() {
            @Override
            public void onResult(AbstractRequest<VideoLiveRelateBean> request, VideoLiveRelateBean videoLiveRelateBean) {
                // The response can arrive after onDestroyView has reset lvListview to null, so
                // both the bean and the list are checked before use.
                if (videoLiveRelateBean != null && lvListview != null) {
                    // Kept final so the click handler indexes the same list the adapter shows; a
                    // clicked position maps directly to a record index.
                    final ArrayList<VideoLiveRelateBean.RVideoLiveRelate.VideoLiveRelateRecord> record = videoLiveRelateBean.getR().getRecord();
                    lvListview.setAdapter(new VideoLiveRelateAdapter(getActivity(), record));
                    lvListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            VideoLiveRelateBean.RVideoLiveRelate.VideoLiveRelateRecord videoLiveRelateRecord = record.get(position);
                            String alid = videoLiveRelateRecord.getId();
                            String type = videoLiveRelateRecord.getType();
                            String detailurl = videoLiveRelateRecord.getDetailurl();
                            // Type "2" opens the album player; every other type, including a null
                            // type, goes to the special page.
                            if ("2".equals(type)) {
                                InstanceUI.videoPlayAlbum(getActivity(), alid, detailurl);
                            } else {
                                InstanceUI.videoPlaySpecial(getActivity(), alid, detailurl);
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(AbstractRequest<VideoLiveRelateBean> requet, int statusCode, String body) {

            }
        });
        request.go();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets lvListview back to null; the pending request callback relies on that null check to
        // skip a destroyed view.
        ButterKnife.reset(this);
    }


}
