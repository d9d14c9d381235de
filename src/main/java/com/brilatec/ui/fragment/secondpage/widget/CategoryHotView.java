/*
 * Shows one category record as a grid of thumbnail tiles with titles, each opening its item's page
 * when clicked. The base constructor calls initLayout, which inflates category_hot and sets up the
 * RecyclerView. loadData stores the record and attaches or refreshes CategoryHotAdapter, which
 * reads the inherited data field on every bind and count. Unlike the other category views, no
 * divider decoration is added.
 */
package com.brilatec.ui.fragment.secondpage.widget;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.CategoryListBean;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.view.FullyGridLayoutManager;
import com.brilatec.ui.view.NoDoubleClickListener;
import com.brilatec.ui.view.RatioImageView;

public class CategoryHotView extends ICategoryView {

    public CategoryHotView(Activity context) {
        super(context);
    }

    public CategoryHotView(Activity context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set in initLayout while the superclass constructor is still running. An initializer here
     * would overwrite it with null once that constructor returns.
     */
    private RecyclerView recyclerView;

    @Override
    public void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.category_hot, this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(mContext, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setFocusable(false);
    }

    private CategoryHotAdapter adapter;

    @Override
    public void loadData(final CategoryListBean.RBean.RecordBean data, int position) {
        super.loadData(data, position);
        // Only the first call attaches the adapter. Afterwards the adapter is told to rebind, and
        // it picks up the new record through the data field set by super.loadData.
        if (adapter == null) {
            adapter = new CategoryHotAdapter();
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    class CategoryHotAdapter extends RecyclerView.Adapter<CategoryHotAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(View.inflate(mContext, R.layout.category_hot_item, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final CategoryListBean.RBean.RecordBean.ListBean listBean = data.getList().get(
                    position);
            // The placeholder stays in iv_thumb until the item's image has loaded, so a recycled
            // holder does not keep showing the previous item's picture meanwhile.
            Glide.with(mContext)
                    .load(listBean.getImage())
                    .placeholder(R.drawable.image_youmi_495_285)
                    .into(holder.iv_thumb);
            holder.tv_title.setText(listBean.getTitle());
            // Subtitle visibility follows the title, not any subtitle value. An empty or null
            // title hides tv_subtitle, and any other title shows it.
            if (TextUtils.isEmpty(listBean.getTitle())) {
                holder.tv_subtitle.setVisibility(View.GONE);
            } else {
                holder.tv_subtitle.setVisibility(View.VISIBLE);
            }
            // Replaced on every bind. Because listBean is captured as final, a click always opens
            // the item currently bound to this holder.
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    String id = listBean.getId();
                    String type = listBean.getType();
                    String detailurl = listBean.getDetailurl();
                    InstanceUI.jumpPage(mContext, type, id, "", detailurl, false, false);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.getList().size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private RatioImageView iv_thumb;
            private TextView tv_subtitle;
            private TextView tv_title;
            private TextView tv_background;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_thumb = (RatioImageView) itemView.findViewById(R.id.iv_thumb);
                tv_subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_background = (TextView) itemView.findViewById(R.id.tv_background);
            }
        }

    }
}
