/*
 * Shows one category record as a grid of image-and-title tiles, each opening its item's page when
 * clicked. The base constructor calls initLayout, which inflates category_all and sets up the
 * RecyclerView. loadData then stores the record in the inherited data field and attaches or
 * refreshes CategoryAllAdapter. The adapter reads data.getList() on every bind and count, so each
 * refresh shows the latest record's items.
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

public class CategoryAllView extends ICategoryView {

    public CategoryAllView(Activity context) {
        super(context);
    }

    public CategoryAllView(Activity context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Assigned inside initLayout, which runs during the superclass constructor before this class's
     * field initializers. Giving this field an initializer such as = null would wipe the reference
     * once construction finishes.
     */
    private RecyclerView recyclerView;

    @Override
    public void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.category_all, this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setFocusable(false);
    }

    private CategoryAllAdapter adapter;

    @Override
    public void loadData(final CategoryListBean.RBean.RecordBean data, int position) {
        super.loadData(data, position);
        // The first call creates the adapter and adds the divider once. Later calls only notify,
        // because adding the decoration again would stack another divider on every refresh. No
        // data is passed to the adapter, since it reads the data field that super.loadData has
        // just replaced.
        if (adapter == null) {
            adapter = new CategoryAllAdapter();
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new DividerGridItemDecoration(mContext,
                    R.drawable.item_decoration));
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    class CategoryAllAdapter extends RecyclerView.Adapter<CategoryAllAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the item root's XML layout parameters are not applied
            // and the layout manager supplies its defaults.
            return new ViewHolder(View.inflate(mContext, R.layout.category_all_item, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final CategoryListBean.RBean.RecordBean.ListBean listBean = data.getList().get(position);
            Glide.with(mContext)
                    .load(listBean.getImage())
                    .crossFade()
                    .into(holder.iv_image);
            holder.tv_title.setText(listBean.getTitle());

            // A new listener is set on every bind because holders are recycled. The final listBean
            // ties the click to the item now at this position, not to the one the holder showed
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
            // Counts the list of the record last passed to loadData, the same list
            // onBindViewHolder indexes.
            return data.getList().size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_title;
            private ImageView iv_image;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                iv_image = (ImageView) itemView.findViewById(R.id.iv_image);

            }
        }

    }

}
