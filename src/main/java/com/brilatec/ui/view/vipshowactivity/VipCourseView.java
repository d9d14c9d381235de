/*
 * Renders a VIP course section: a title, an HTML subtitle and a spaced vertical list of course
 * cards built from a record's lists. initLayout, called from the base constructor, inflates the
 * layout and sets up the list once. Each loadData fills the texts and either creates the adapter
 * or hands the existing one the new list and refreshes it. Tapping a card opens the course page
 * when VipShowActivity.showIcon is "2" and otherwise shows the card's alert text as a long toast.
 */
package com.brilatec.ui.view.vipshowactivity;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.brilatec.ui.view.FullyLinearLayoutManager;
import com.brilatec.ui.view.NoDoubleClickListener;

import java.util.List;

public class VipCourseView extends IVipView {
    private TextView tv_title;
    private TextView tv_subtitle;

    private RecyclerView rcy_list;
    private VipCourseAdapter vipCourseAdapter;

    public VipCourseView(Activity context) {
        super(context);

    }

    @Override
    public void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.vip_course, this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
        rcy_list = (RecyclerView) findViewById(R.id.rcy_list);
        rcy_list.setLayoutManager(new FullyLinearLayoutManager(mContext));
        // Done here rather than in loadData so that repeated loads do not stack another 32dp
        // spacing decoration onto the list.
        rcy_list.addItemDecoration(new SpaceItemDecoration(Utils.dip2px(32)));
    }

    @Override
    public void loadData(VipShowBean.RBean.RecordBean data) {
        super.loadData(data);
        tv_title.setText(data.getTitle());
        tv_subtitle.setText(Html.fromHtml(data.getSubtitle()));
        // The adapter is made once and then reused; later loads swap its list reference and call
        // notifyDataSetChanged, so the record's lists must be non-null in both paths.
        if (vipCourseAdapter == null) {
            vipCourseAdapter = new VipCourseAdapter(mContext, data.getLists());
            rcy_list.setAdapter(vipCourseAdapter);
        } else {
            vipCourseAdapter.list = data.getLists();
            vipCourseAdapter.notifyDataSetChanged();
        }
    }

    static class VipCourseAdapter extends RecyclerView.Adapter<VipCourseHolder> {
        Activity activity;
        List<VipShowBean.RBean.RecordBean.ListsBean> list;

        /**
         * Leaves activity and list null; an adapter built this way has both set before it is
         * attached, or its first inflate or count fails.
         */
        public VipCourseAdapter() {

        }

        public VipCourseAdapter(Activity activity, List<VipShowBean.RBean.RecordBean.ListsBean> list) {
            this.activity = activity;
            this.list = list;
        }

        @Override
        public VipCourseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with no parent means the layout_ attributes on the root of vip_course_item
            // are not applied to the card.
            return new VipCourseHolder(View.inflate(activity, R.layout.vip_course_item, null));
        }

        @Override
        public void onBindViewHolder(VipCourseHolder holder, int position) {
            final VipShowBean.RBean.RecordBean.ListsBean listsBean = list.get(position);
            Glide.with(activity).load(listsBean.getImage()).placeholder(R.drawable.image_youmi_315_402).into(holder.iv_img);
            holder.tv_title.setText(listsBean.getTitle());
            holder.tv_subtitle.setText(listsBean.getSubtitle());
            holder.tv_price.setText(listsBean.getPricestr());
            // The strike-through flag is ORed into the existing paint flags, so binding the same
            // holder again leaves it set just once.
            holder.tv_price.getPaint().setFlags(holder.tv_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            holder.tv_vipstr.setText(listsBean.getVipstr());
            // A switch on a String throws if getTagstr() returns null; a tag other than these
            // three sets no icon in this method.
            switch (listsBean.getTagstr()) {
                case "推荐":
                    holder.iv_icon.setImageResource(R.drawable.vip_course_recommend);
                    break;
                case "倾力打造":
                    holder.iv_icon.setImageResource(R.drawable.vip_course_dazao);
                    break;
                case "独家":
                    holder.iv_icon.setImageResource(R.drawable.vip_course_dujia);
                    break;
            }
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // showIcon is read when the card is tapped, not when it is bound, so the
                    // current value decides between opening the page and showing the alert.
                    if ("2".equals(VipShowActivity.showIcon)) {
                        InstanceUI.jumpPage(activity, listsBean.getType(), listsBean.getId(), "", listsBean.getDetailurl(), false, false);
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

    static class VipCourseHolder extends RecyclerView.ViewHolder {

        ImageView iv_img;
        TextView tv_title;
        ImageView iv_icon;
        TextView tv_subtitle;
        TextView tv_price;
        TextView tv_vipstr;

        public VipCourseHolder(View itemView) {
            super(itemView);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_vipstr = (TextView) itemView.findViewById(R.id.tv_vipstr);
        }
    }

}
