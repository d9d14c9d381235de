/*
 * Renders a VIP information section: a title and a list whose rows show a title and an HTML
 * subtitle for each entry in the record's lists. It follows the same pattern as the course
 * section. The layout and 16dp row spacing are set once in initLayout. loadData creates the
 * adapter on first use, and later calls swap in the new list and call notifyDataSetChanged. Rows
 * have no click handling.
 */
package com.brilatec.ui.view.vipshowactivity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilatec.ui.R;
import com.brilatec.ui.beans.VipShowBean;
import com.brilatec.ui.util.Utils;
import com.brilatec.ui.view.FullyLinearLayoutManager;

import java.util.List;

public class VipInfoView extends IVipView {

    TextView tv_title;
    RecyclerView rcy_list;
    private VipInfoAdapter vipInfoAdapter;

    public VipInfoView(Activity context) {
        super(context);
    }

    @Override
    public void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.vip_info, this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rcy_list = (RecyclerView) findViewById(R.id.rcy_list);
        rcy_list.setLayoutManager(new FullyLinearLayoutManager(mContext));
        // Added once here, because adding it in loadData would stack more spacing on each reload.
        rcy_list.addItemDecoration(new SpaceItemDecoration(Utils.dip2px(16)));
    }

    @Override
    public void loadData(VipShowBean.RBean.RecordBean data) {
        super.loadData(data);
        tv_title.setText(data.getTitle());
        // The lists value must be non-null in both paths, since getItemCount reads its size
        // directly.
        if (vipInfoAdapter == null) {
            vipInfoAdapter = new VipInfoAdapter(mContext, data.getLists());
            rcy_list.setAdapter(vipInfoAdapter);
        } else {
            vipInfoAdapter.list = data.getLists();
            vipInfoAdapter.notifyDataSetChanged();
        }
    }

    static class VipInfoAdapter extends RecyclerView.Adapter<VipInfoHolder> {
        Activity activity;
        List<VipShowBean.RBean.RecordBean.ListsBean> list;

        /**
         * Leaves both fields null, so an adapter made this way must not be attached until they are
         * set.
         */
        public VipInfoAdapter() {

        }

        public VipInfoAdapter(Activity activity, List<VipShowBean.RBean.RecordBean.ListsBean> list) {
            this.activity = activity;
            this.list = list;
        }

        @Override
        public VipInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VipInfoHolder(View.inflate(activity, R.layout.vip_info_item, null));
        }

        @Override
        public void onBindViewHolder(VipInfoHolder holder, int position) {
            VipShowBean.RBean.RecordBean.ListsBean listsBean = list.get(position);
            holder.tv_title.setText(listsBean.getTitle());
            // Html.fromHtml lets the subtitle carry formatting tags instead of showing them as
            // plain text.
            holder.tv_subtitle.setText(Html.fromHtml(listsBean.getSubtitle()));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    static class VipInfoHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        TextView tv_subtitle;

        public VipInfoHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
        }
    }

}
