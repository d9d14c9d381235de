/*
 * Shows a titled, horizontally scrolling strip of items from one record, each item with an image,
 * a logo, a title and its own click action. initLayout inflates the layout, finds the views and
 * sets up the list, and loadData then fills them, so initLayout must have run before loadData. The
 * first loadData call creates the adapter, and later calls swap its list and redraw every row. A
 * click on an item opens a page through InstanceUI.jumpPage when VipShowActivity.showIcon is "2",
 * and otherwise shows the item's alert text in a long toast.
 */
package com.brilatec.ui.view.vipshowactivity;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velvatra.framework.util.ToastU;

import com.bumptech.glide.Glide;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.VipShowActivity;
import com.brilatec.ui.beans.VipShowBean;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.util.Utils;
import com.brilatec.ui.view.NoDoubleClickListener;

import java.util.List;

public class VipLookView extends IVipView {

    TextView tv_title;
    RecyclerView rcy_list;
    private VipLookAdapter vipLookAdapter;

    public VipLookView(Activity context) {
        super(context);
    }

    @Override
    public void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.vip_look, this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rcy_list = (RecyclerView) findViewById(R.id.rcy_list);
        // Horizontal layout manager in normal order, so items run left to right in list order.
        rcy_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rcy_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Converted from dp once, when the decoration is created, and reused for every item.
            private int space = Utils.dip2px(15);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemPosition = parent.getChildAdapterPosition(view);
                // Only the first item gets a left inset, so the gap between items is one space and
                // not two. For three items this gives 15dp, item, 15dp, item, 15dp, item, 15dp.
                if (itemPosition == 0) {
                    outRect.left = space;
                }
                outRect.right = space;
            }
        });
    }

    @Override
    public void loadData(VipShowBean.RBean.RecordBean data) {
        super.loadData(data);
        tv_title.setText(data.getTitle());
        // The adapter is created once; later records reuse it so the RecyclerView keeps the same
        // adapter instance.
        if (vipLookAdapter == null) {
            vipLookAdapter = new VipLookAdapter(mContext, data.getLists());
            rcy_list.setAdapter(vipLookAdapter);
        } else {
            // The list field is replaced directly, and notifyDataSetChanged then rebinds all
            // visible rows, since no finer change is reported.
            vipLookAdapter.list = data.getLists();
            vipLookAdapter.notifyDataSetChanged();
        }
    }

    static class VipLookAdapter extends RecyclerView.Adapter<VipLookHolder> {
        Activity activity;
        List<VipShowBean.RBean.RecordBean.ListsBean> list;

        public VipLookAdapter() {
        }

        public VipLookAdapter(Activity activity, List<VipShowBean.RBean.RecordBean.ListsBean> list) {
            this.activity = activity;
            this.list = list;
        }

        @Override
        public VipLookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the item root's layout_ attributes are not resolved
            // against the RecyclerView.
            return new VipLookHolder(View.inflate(activity, R.layout.vip_look_item, null));
        }

        @Override
        public void onBindViewHolder(VipLookHolder holder, int position) {
            // Final because the click listener below captures this item.
            final VipShowBean.RBean.RecordBean.ListsBean listsBean = list.get(position);
            holder.tv_title.setText(listsBean.getTitle());
            Glide.with(activity).load(listsBean.getViplogo()).into(holder.iv_vip);
            // The placeholder shows until the image loads, so a recycled row does not keep showing
            // the previous image.
            Glide.with(activity).load(listsBean.getImage()).placeholder(R.drawable.image_youmi_ft).into(holder.iv_img);
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // Comparing from the literal side means a null showIcon takes the toast branch
                    // and does not throw.
                    if ("2".equals(VipShowActivity.showIcon)) {
                        InstanceUI.jumpPage(activity, listsBean.getType(), listsBean.getId(), "", listsBean.getDetailurl(),false,false);
                    } else {
                        ToastU.showLong(activity, listsBean.getAlert());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    /**
     * Looks up the child views once per inflated row, so binding does not search the view tree
     * each time.
     */
    static class VipLookHolder extends RecyclerView.ViewHolder {
        ImageView iv_img;
        ImageView iv_vip;
        TextView tv_title;

        public VipLookHolder(View itemView) {
            super(itemView);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            iv_vip = (ImageView) itemView.findViewById(R.id.iv_vip);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
