/*
 * Shows one category record as a large image beside a grid of title-only entries, each opening its
 * item's page when clicked. The base constructor runs initLayout, which inflates
 * category_hotsecond and finds the image and the list. loadData stores the record and attaches or
 * refreshes CategoryHotSecondAdapter. It then loads the record's own image into iv_image, with a
 * placeholder until the image arrives.
 */
package com.brilatec.ui.fragment.secondpage.widget;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.CategoryListBean;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.view.FullyGridLayoutManager;
import com.brilatec.ui.view.NoDoubleClickListener;

public class CategoryHotSecondView extends ICategoryView {

    public CategoryHotSecondView(Activity context) {
        super(context);
    }

    public CategoryHotSecondView(Activity context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both views are assigned in initLayout during the superclass constructor. They must stay
     * without initializers, or they would be reset to null afterwards.
     */
    private RecyclerView recyclerView;
    private ImageView iv_image;

    @Override
    public void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.category_hotsecond, this);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(mContext, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setFocusable(false);
    }

    private CategoryHotSecondAdapter adapter;

    @Override
    public void loadData(final CategoryListBean.RBean.RecordBean data, int position) {
        super.loadData(data, position);
        // The adapter and the divider are created on the first call only. On later calls,
        // notifyDataSetChanged makes the adapter rebind from the data field that super.loadData
        // just replaced.
        if (adapter == null) {
            adapter = new CategoryHotSecondAdapter();
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new DividerGridItemDecoration(mContext,
                    R.drawable.item_decoration));
        } else {
            adapter.notifyDataSetChanged();
        }
        // Runs on every call, so the header image always follows the current record even when the
        // list is only refreshed.
        Glide.with(mContext)
                .load(data.getImage())
                .placeholder(R.drawable.image_youmi_315_402)
                .into(iv_image);

    }


    class CategoryHotSecondAdapter extends RecyclerView.Adapter<CategoryHotSecondAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(View.inflate(mContext, R.layout.category_hotsecond_item, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final CategoryListBean.RBean.RecordBean.ListBean listBean = data.getList().get(position);
            holder.tv_title.setText(listBean.getTitle());
            // Re-set on each bind so a recycled holder drops the click of the item it showed
            // before.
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
            // Tied to the latest record's list, the same one onBindViewHolder indexes by position.
            return data.getList().size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_title;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            }
        }

    }
}
