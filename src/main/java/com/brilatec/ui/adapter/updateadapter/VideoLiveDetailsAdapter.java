/*
 * List adapter that shows each DetailsDes's content text in a row inflated from
 * video_live_details_item, reusing rows the list hands back.
 */
package com.brilatec.ui.adapter.updateadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.VideoLiveDetailsBean;

import java.util.ArrayList;

/** The paragraphs of a live's description on its details tab. */
public class VideoLiveDetailsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<VideoLiveDetailsBean.RVideoLive.DetailsDes> details;

    public VideoLiveDetailsAdapter(Context context, ArrayList<VideoLiveDetailsBean.RVideoLive.DetailsDes> details) {
        this.context = context;
        this.details = details;
    }

    @Override
    public int getCount() {
        // details must not be null; an empty list shows no rows.
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With a null parent, the XML root's layout params are dropped and the list's defaults
            // apply; rows are reused once created.
            convertView = View.inflate(context, R.layout.video_live_details_item, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(details.get(position).getContent());
        return convertView;
    }
}
