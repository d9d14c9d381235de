/*
 * List adapter for ended live records. Each row, inflated from live_playback_item, loads the
 * record's image with Glide and shows a video or audio type icon, the title, the start time and
 * the participant count.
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
import com.brilatec.ui.beans.updatebeans.LiveListBean;

import java.util.ArrayList;

/** Rows of ended lives in LivePlayBackLayout: image, type icon, title, time and count. */
public class LivePlayBackAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<LiveListBean.RListBean.LivedBean.LivedBeanRecord> mList;

    public LivePlayBackAdapter(Context context, ArrayList<LiveListBean.RListBean.LivedBean.LivedBeanRecord> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // The row count comes straight from the list given to the constructor, so that list must
        // not be null.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With a null parent, the root layout params in the XML are dropped; once created, a
            // row is reused for later positions.
            convertView = View.inflate(context, R.layout.live_playback_item, null);
        }
        // The type icon is the video image only when teletype equals "video" exactly; since the
        // literal is compared, a null teletype gives the audio image. The count shows as the
        // number followed by 参与, for example 12 becomes "12参与".
        LiveListBean.RListBean.LivedBean.LivedBeanRecord record = mList.get(position);
        // Glide loads into the reused ImageView, replacing any earlier load on a recycled row.
        Glide.with(context).load(record.getLimage()).into((ImageView) convertView.findViewById(R.id.iv_image));
        ((ImageView) convertView.findViewById(R.id.iv_type)).setImageResource(
                "video".equals(record.getTeletype()) ? R.drawable.image_video : R.drawable.image_audio);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(record.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_starttime)).setText(record.getStart_time());
        ((TextView) convertView.findViewById(R.id.tv_takepart)).setText(record.getPartakenum() + "参与");
        return convertView;
    }
}
