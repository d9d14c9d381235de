/*
 * Shows live sessions already in progress in a ListView, reusing the not-started row layout.
 * getView recycles convertView through a tagged holder, then fills the cover image, type icon,
 * title, price, start time and participant count from the record at that position. The subscribe
 * icon slot serves only as a marker: it shows the in-live icon for "mylive" records and is hidden
 * for all others, with no click handling.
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

public class LiveOngoingAdapter extends BaseAdapter{
    private Context context;
    /**
     * The caller's list, held by reference. getCount returns its size and getView reads it by
     * position.
     */
    private ArrayList<LiveListBean.RListBean.LiveingBean.LiveingBeanRecord> record;

    public LiveOngoingAdapter(Context mContext, ArrayList<LiveListBean.RListBean.LiveingBean.LiveingBeanRecord> record) {
        this.context = mContext;
        this.record = record;
    }
    @Override
    public int getCount() {
        return record.size();
    }

    /**
     * getItem returns null and getItemId returns 0 for every position, so this adapter gives no
     * per-row item data.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated and their views are cached in the tag, and recycled rows reuse
        // that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.live_notstart_item, null);
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
            holder.iv_subscibe = (ImageView) convertView.findViewById(R.id.iv_subscibe);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_starttime = (TextView) convertView.findViewById(R.id.tv_starttime);
            holder.tv_takepart = (TextView) convertView.findViewById(R.id.tv_takepart);
            convertView.setTag(holder);
        }
        else{
            holder=(ViewHolder)convertView.getTag();
        }
         LiveListBean.RListBean.LiveingBean.LiveingBeanRecord liveingBeanRecord=record.get(position);
        Glide.with(context)
                .load(liveingBeanRecord.getLimage())
                .into( holder.iv_image );
        // Any teletype other than "video", null included, gets the audio icon. Both branches set
        // the image so a recycled row shows the right type.
        if ("video".equals(liveingBeanRecord.getTeletype())){
            holder.iv_type.setVisibility(View.VISIBLE);
            holder.iv_type.setImageResource(R.drawable.image_video);

        }
        else {
            holder.iv_type.setImageResource(R.drawable.image_audio);
            holder.iv_type.setVisibility(View.VISIBLE);

        }

        holder.tv_title.setText(liveingBeanRecord.getTitle());
        holder.tv_price.setText(liveingBeanRecord.getPrice());
        holder.tv_starttime.setText(liveingBeanRecord.getStart_time());
        // The participant count is followed by a fixed label suffix.
        holder.tv_takepart.setText(liveingBeanRecord.getPartakenum()+"参与");
        // Visibility is set in both branches because a recycled row may come from a record of the
        // other kind.
        if (liveingBeanRecord.getSourceType().equals("mylive")){
                holder.iv_subscibe.setVisibility(View.VISIBLE);
                holder.iv_subscibe.setImageResource(R.drawable.live_icon_in_live);
            }else{
                holder.iv_subscibe.setVisibility(View.GONE);
            }

        return convertView;
    }
    class ViewHolder{
        ImageView iv_image;
        ImageView iv_type;
        ImageView iv_subscibe;
        TextView tv_title;
        TextView tv_price;
        TextView tv_starttime;
        TextView tv_takepart;
    }
}
