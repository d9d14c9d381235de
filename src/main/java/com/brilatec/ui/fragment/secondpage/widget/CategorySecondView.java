/*
 * Shows one category record as a header followed by a grid of title-only entries. The header holds
 * a title, an optional more-title, a subtitle and an image. initLayout, run from the base
 * constructor, inflates category_second and finds the header views and the list. loadData stores
 * the record, attaches or refreshes CategorySecondAdapter and fills the header. It also wires
 * rl_more so a click there opens the record's own page, while grid clicks open each item's page.
 */
package com.brilatec.ui.fragment.secondpage.widget;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.CategoryListBean;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.view.FullyGridLayoutManager;
import com.brilatec.ui.view.NoDoubleClickListener;

public class CategorySecondView extends ICategoryView {

    public CategorySecondView(Activity context) {
        super(context);
    }

    public CategorySecondView(Activity context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * All these views are assigned in initLayout during the superclass constructor. None of them
     * may have a field initializer, or it would reset them to null right afterwards.
     */
    private TextView tv_title;
    private TextView tv_moretitle;
    private TextView tv_class;
    private ImageView iv_line;
    private RecyclerView recyclerView;
    private RelativeLayout rl_more;

    @Override
    public void initLayout() {

        LayoutInflater.from(mContext).inflate(R.layout.category_second, this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_moretitle = (TextView) findViewById(R.id.tv_moretitle);
        tv_class = (TextView) findViewById(R.id.tv_class);
        iv_line = (ImageView) findViewById(R.id.iv_line);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        rl_more = (RelativeLayout) findViewById(R.id.rl_more);
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setFocusable(false);
    }

    private CategorySecondAdapter adapter;

    @Override
    public void loadData(final CategoryListBean.RBean.RecordBean data, int position) {
        super.loadData(data, position);
        // The first call adds the adapter plus a single divider decoration. Later calls only use
        // notifyDataSetChanged, so decorations do not pile up and the adapter rebinds from the
        // updated data field.
        if (adapter == null) {
            adapter = new CategorySecondAdapter();
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new DividerGridItemDecoration(mContext,
                    R.drawable.item_decoration));
        } else {
            adapter.notifyDataSetChanged();
        }
        tv_title.setText(data.getTitle());
        // TextUtils.isEmpty is true for null as well as for a zero-length string, so a missing
        // more-title hides the view instead of leaving an empty label.
        if (TextUtils.isEmpty(data.getMoretitle())) {
            tv_moretitle.setVisibility(View.GONE);
        } else {
            tv_moretitle.setVisibility(View.VISIBLE);
            tv_moretitle.setText(data.getMoretitle());
        }
        tv_class.setText(data.getSubtitle());
        Glide.with(mContext)
                .load(data.getImage())
                .into(iv_line);

        // The listener is replaced on each call and captures this call's record, so the more link
        // opens the record most recently loaded.
        rl_more.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                String id = data.getId();
                String type = data.getType();
                String detailurl = data.getDetailurl();
                InstanceUI.jumpPage(mContext, type, id, "", detailurl, false, false);
            }
        });
    }


    class CategorySecondAdapter extends RecyclerView.Adapter<CategorySecondAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(View.inflate(mContext, R.layout.category_second_item, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Reads the list of the record last given to loadData, the same list that getItemCount
            // sizes.
            final CategoryListBean.RBean.RecordBean.ListBean listBean = data.getList().get(position);
            holder.tv_title.setText(listBean.getTitle());
            // Re-set on every bind so a recycled holder opens the item now at this position.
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
            TextView tv_title;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            }
        }

    }
}
