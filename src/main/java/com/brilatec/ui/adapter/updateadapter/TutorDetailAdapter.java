/*
 * Fills a ListView-style BaseAdapter with tutor cards for the media player screen, each showing an
 * avatar, name, title and description. getView reuses the recycled row view and its tagged
 * ViewHolder when one is passed in, or inflates and tags a new one, then binds the tutor at that
 * index. The bottom block of the card appears only on the last row.
 */
package com.brilatec.ui.adapter.updateadapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.YoumiMediaPlayerActivity;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerBean;
import com.brilatec.ui.view.CircleImageView;

import java.util.List;

public class TutorDetailAdapter extends BaseAdapter {
    private List<DMediaPlayerBean.MediaPlayerBean.Tutordescbean.Totorlistbean> tutorlist;
    private Activity activity;

    /**
     * Only a YoumiMediaPlayerActivity can be passed in, and the list must be non-null because
     * getCount reads its size directly.
     */
    public TutorDetailAdapter(YoumiMediaPlayerActivity youmiMediaPlayerActivity, List<DMediaPlayerBean.MediaPlayerBean.Tutordescbean.Totorlistbean> tutorlist) {
        this.activity = youmiMediaPlayerActivity;
        this.tutorlist = tutorlist;
    }

    @Override
    public int getCount() {
        return tutorlist.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means nothing can be recycled, so the row is inflated and its holder stored
        // as the view's tag; otherwise the tag holds the holder made when that view was first
        // inflated.
        if (view == null) {
            holder = new ViewHolder();
            // Inflated with a null root, so the row gets no layout params from the ListView at
            // inflation time.
            view = View.inflate(activity, R.layout.tutorlist_detail_item, null);
            holder.civ_tutor_header = (CircleImageView) view.findViewById(R.id.civ_tutor_header);
            holder.tv_tutor_name = (TextView) view.findViewById(R.id.tv_tutor_name);
            holder.tv_tutor_title = (TextView) view.findViewById(R.id.tv_tutor_title);
            holder.tv_description = (TextView) view.findViewById(R.id.tv_description);
            holder.rl_bottom = (RelativeLayout) view.findViewById(R.id.rl_bottom);
            holder.lines = view.findViewById(R.id.lines);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The tutor is read by index on each call, so the list must still hold at least getCount
        // entries when the ListView draws.
        DMediaPlayerBean.MediaPlayerBean.Tutordescbean.Totorlistbean totorlistbean = tutorlist.get(i);
        // dontAnimate skips Glide's transition so the image goes straight into the circular view;
        // the placeholder covers loading and missing avatars.
        Glide.with(activity)
                .load(totorlistbean.getAuthoravatar())
                .placeholder(R.drawable.fragment_mine_login_no)
                .dontAnimate()
                .into(holder.civ_tutor_header);
        holder.tv_tutor_name.setText(totorlistbean.getAuthornameraw());
        holder.tv_tutor_title.setText(totorlistbean.getAuthortitle());
        holder.tv_description.setText(totorlistbean.getDescription());
        // Both branches end with the bottom block visible only on the last index: with three
        // tutors, rows 0 and 1 hide it and row 2 shows it, and a single tutor is both the first
        // and last row. Setting GONE explicitly matters because a recycled last-row view may come
        // back for a middle row.
        if (tutorlist.size() == 1) {
            holder.rl_bottom.setVisibility(View.VISIBLE);
        } else {
            if (i == tutorlist.size() - 1) {
                holder.rl_bottom.setVisibility(View.VISIBLE);
            } else {
                holder.rl_bottom.setVisibility(View.GONE);
            }
        }
        return view;
    }

    class ViewHolder {
        private CircleImageView civ_tutor_header;
        private TextView tv_tutor_name;
        private TextView tv_tutor_title;
        private TextView tv_description;
        private RelativeLayout rl_bottom;
        private View lines;
    }
}
