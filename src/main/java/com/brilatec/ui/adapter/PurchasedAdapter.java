/*
 * Lists purchase records as rows in an AdapterView, each with a cover image, a VIP logo, a type
 * tag, and title, price, date and details text. setData supplies the list and triggers a redraw,
 * and getCount and getView then read that same list. Until setData is called the row count is
 * zero. getView inflates purchased_item only when no recycled row is given, keeps its views in a
 * ViewHolder stored as the row's tag, and rewrites every field on each call so a recycled row
 * carries nothing over.
 */
package com.brilatec.ui.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.PurchasedBean;
import com.brilatec.ui.util.Utils;
import com.brilatec.ui.view.RatioImageView;

import java.util.ArrayList;

public class PurchasedAdapter extends BaseAdapter {
    private FragmentActivity activity;
    /**
     * Held by reference from setData; null until then, which getCount reports as an empty list.
     */
    private ArrayList<PurchasedBean.RPurchasedBean.PurchaseListRecord> mList;

    public PurchasedAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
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
        // convertView is a row that scrolled off screen and can be reused; only when it is null is
        // the layout inflated and its views looked up.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.purchased_item, null);
            holder.ib_content_image = (RatioImageView) convertView.findViewById(R.id.ib_content_image);
            holder.iv_purchased_tag = (ImageView) convertView.findViewById(R.id.iv_purchased_tag);
            holder.tv_purchased_title = (TextView) convertView.findViewById(R.id.tv_purchased_title);
            holder.tv_purchased_price = (TextView) convertView.findViewById(R.id.tv_purchased_price);
            holder.tv_purchased_date = (TextView) convertView.findViewById(R.id.tv_purchased_date);
            holder.tv_purchased_view_details = (TextView) convertView.findViewById(R.id.tv_purchased_view_details);
            holder.rl_first = (RelativeLayout) convertView.findViewById(R.id.rl_first);
            holder.iv_viplogo = (ImageView) convertView.findViewById(R.id.iv_viplogo);


            // Storing the holder on the row lets later calls skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mList != null) {
            PurchasedBean.RPurchasedBean.PurchaseListRecord item = mList.get(position);
            // Glide shows image_youmi_ft until the cover loads and retargets the holder's view, so
            // a recycled row's old image is replaced.
            Glide.with(activity).load(item.getImage()).placeholder(R.drawable.image_youmi_ft).into(holder.ib_content_image);
            Glide.with(activity).load(item.getViplogo()).into(holder.iv_viplogo);
            String type = item.getType();
            // Set visible before the switch because the default branch hides it, and a row hidden
            // for one item may be reused for a type that has a tag.
            holder.iv_purchased_tag.setVisibility(View.VISIBLE);
            // type must be non-null, since a switch on a null String throws NullPointerException;
            // e.g. "15" selects tag_audio, while an unlisted code hides the tag.
            switch (type) {
                case "1":
                    holder.iv_purchased_tag.setImageResource(R.drawable.tag_activity);
                    break;

                case "2":
                case "12":
                case "17":
                case "18":
                case "23":
                    holder.iv_purchased_tag.setImageResource(R.drawable.tag_video);
                    break;
                case "13":
                case "14":
                case "15":
                case "16":
                    holder.iv_purchased_tag.setImageResource(R.drawable.tag_audio);
                    break;
                default:
                    holder.iv_purchased_tag.setVisibility(View.GONE);
                    break;
            }
            holder.tv_purchased_title.setText(item.getTitle());
            holder.tv_purchased_price.setText(item.getPrice());
            holder.tv_purchased_date.setText(item.getDate());
            holder.tv_purchased_view_details.setText(item.getMore());

            // Every branch sets all four margins so a reused row never keeps another position's
            // margins: first row 15 above and 5 below, last row 5 and 15, others 5 and 5. A single
            // item is both first and last and takes the first branch.
            if (position == 0) {
                // Copies rl_first's current width and height, then only the margins are replaced.
                RelativeLayout.LayoutParams lp =
                        new RelativeLayout.LayoutParams(holder.rl_first.getLayoutParams());
                lp.setMargins(Utils.dip2px(0), Utils.dip2px(15), Utils.dip2px(0),
                        Utils.dip2px(5));
                holder.rl_first.setLayoutParams(lp);
            } else if (position == mList.size() - 1) {
                RelativeLayout.LayoutParams lp =
                        new RelativeLayout.LayoutParams(holder.rl_first.getLayoutParams());
                lp.setMargins(Utils.dip2px(0), Utils.dip2px(5), Utils.dip2px(0),
                        Utils.dip2px(15));
                holder.rl_first.setLayoutParams(lp);
            } else {
                RelativeLayout.LayoutParams lp =
                        new RelativeLayout.LayoutParams(holder.rl_first.getLayoutParams());
                lp.setMargins(Utils.dip2px(0), Utils.dip2px(5), Utils.dip2px(0),
                        Utils.dip2px(5));
                holder.rl_first.setLayoutParams(lp);
            }

        }
        return convertView;
    }

    /**
     * Replaces the list by reference and notifies the view, which re-queries getCount and rebinds
     * visible rows.
     */
    public void setData(ArrayList<PurchasedBean.RPurchasedBean.PurchaseListRecord> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }


    /**
     * Holds the views of one inflated purchased_item row, filled once when it is inflated.
     */
    class ViewHolder {
        RatioImageView ib_content_image;
        ImageView iv_purchased_tag;
        TextView tv_purchased_title;
        TextView tv_purchased_price;
        TextView tv_purchased_date;
        TextView tv_purchased_view_details;
        RelativeLayout rl_first;
        ImageView iv_viplogo;
    }
}
