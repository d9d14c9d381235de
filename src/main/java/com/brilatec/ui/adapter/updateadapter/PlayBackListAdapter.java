/*
 * Feeds a ListView-style widget with playback records, using the convertView holder pattern with
 * live_playback_item rows. The list is not passed to the constructor. setData stores it and calls
 * notifyDataSetChanged, so setData must run before the widget first asks for getCount. Each row
 * shows a cover image, a media-type icon chosen from the teletype field, the title, subtitle,
 * start time and participant count. It also shows an optional price whose colour depends on
 * istrans.
 */
package com.brilatec.ui.adapter.updateadapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.PlayBackListBean;

import java.util.ArrayList;

public class PlayBackListAdapter extends BaseAdapter {

    private FragmentActivity activity;
    private ArrayList<PlayBackListBean.RPlayBackBean.PlayBackListRecord> mList;

    public PlayBackListAdapter(FragmentActivity activity) {
        this.activity = activity;

    }

    @Override
    public int getCount() {
        // Reads the list given to setData; before that call mList is null.
        return mList.size();
    }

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
        // A null convertView means no row is available to recycle. A new row is inflated, its
        // child views are looked up once, and they are stored in the row's tag. Otherwise the
        // holder from the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the layout_ attributes on the row's root in the
            // XML are not applied.
            convertView = View.inflate(activity,
                    R.layout.live_playback_item, null);
            holder.iv_image = (ImageView) convertView
                    .findViewById(R.id.iv_image);
            holder.iv_type = (ImageView) convertView
                    .findViewById(R.id.iv_type);
            holder.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_name);
            holder.tv_title = (TextView) convertView
                    .findViewById(R.id.tv_title);
            holder.tv_price = (TextView) convertView
                    .findViewById(R.id.tv_price);
            // The price view's original colours are saved when the row is created. istrans rows
            // overwrite them with gray, and a recycled row needs them restored.
            holder.priceColors = holder.tv_price.getTextColors();
            holder.tv_starttime = (TextView) convertView
                    .findViewById(R.id.tv_starttime);
            holder.tv_takepart = (TextView) convertView
                    .findViewById(R.id.tv_takepart);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PlayBackListBean.RPlayBackBean.PlayBackListRecord playBackListRecord = mList.get(position);
        Glide.with(activity).load(playBackListRecord.getLimage()).into(holder.iv_image);
        // Both branches set the colour, so a row recycled from an istrans record does not stay
        // gray.
        if (playBackListRecord.istrans()) {
            holder.tv_price.setTextColor(Color.GRAY);
        } else {
            holder.tv_price.setTextColor(holder.priceColors);
        }
        holder.iv_type.setVisibility(View.GONE);
        // Any teletype other than exactly "video", including null, gets the audio icon. Calling
        // equals on the constant avoids dereferencing a null field.
        if("video".equals(playBackListRecord.getTeletype())){
            holder.iv_type.setImageResource(R.drawable.image_video);
        }else{
            holder.iv_type.setImageResource(R.drawable.image_audio);
        }
        holder.tv_title.setText(playBackListRecord.getTitle());
        // A null or empty price hides the view. The other branch makes it visible again for rows
        // recycled from a record that had no price.
        if (TextUtils.isEmpty(playBackListRecord.getPrice())) {
            holder.tv_price.setVisibility(View.GONE);
        } else {
            holder.tv_price.setText(playBackListRecord.getPrice());
            holder.tv_price.setVisibility(View.VISIBLE);
        }
        holder.tv_starttime.setText(playBackListRecord.getStart_time());
        // The participant count is concatenated with a fixed suffix, so setText receives a String
        // whatever type the getter returns.
        holder.tv_takepart.setText(playBackListRecord.getPartakenum()+"参与");
        holder.tv_name.setText(playBackListRecord.getSubtitle());
        return convertView;
    }

    /**
     * Replaces the stored list reference and asks the widget to redraw every visible row from it.
     */
    public void setData(ArrayList<PlayBackListBean.RPlayBackBean.PlayBackListRecord> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * Per-row cache stored in the row's tag. priceColors keeps the price text's original colours
     * so they can be restored.
     */
    class ViewHolder {
        TextView tv_title, tv_takepart, tv_starttime, tv_price, tv_name;
        ImageView iv_type, iv_image, iv_subscibe;
        ColorStateList priceColors;

    }
}
