/*
 * Binds a list of live-related records to list rows, each showing the record's image and title.
 * The constructor keeps the given list by reference, not a copy, so getCount, getItem and getView
 * read its current contents, and changes to it appear once the adapter is told to refresh.
 */
package com.brilatec.ui.adapter.updateadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.VideoLiveRelateBean;

import java.util.ArrayList;

/** Rows of the items related to a live: image and title. */
public class VideoLiveRelateAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must not be null, since getCount calls size() on it directly.
     */
    private ArrayList<VideoLiveRelateBean.RVideoLiveRelate.VideoLiveRelateRecord> record;

    public VideoLiveRelateAdapter(Context context, ArrayList<VideoLiveRelateBean.RVideoLiveRelate.VideoLiveRelateRecord> record) {
        this.context = context;
        this.record = record;
    }

    @Override
    public int getCount() {
        return record.size();
    }

    @Override
    public Object getItem(int position) {
        return record.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so it shifts when records are added or removed
        // earlier in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; the layout is inflated, with no parent, only when none
        // is given.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.video_live_relate_item, null);
        }
        VideoLiveRelateBean.RVideoLiveRelate.VideoLiveRelateRecord item = record.get(position);
        // Image and title are set again on every call, so a reused row never keeps showing the
        // previous record.
        Glide.with(context).load(item.getImage()).into((ImageView) convertView.findViewById(R.id.iv_image));
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getTitle());
        return convertView;
    }
}
