/*
 * Builds a RecyclerView list whose row layout is chosen by each record's compostype string.
 * getItemViewType turns the string into a view type, onCreateViewHolder builds the matching
 * ICategoryView for that type, and onBindViewHolder hands that view its record and position. The
 * records come from setData, which also refreshes the whole list.
 */
package com.brilatec.ui.adapter.updateadapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brilatec.ui.beans.updatebeans.CategoryListBean;
import com.brilatec.ui.fragment.secondpage.widget.CategoryAllView;
import com.brilatec.ui.fragment.secondpage.widget.CategoryHotSecondView;
import com.brilatec.ui.fragment.secondpage.widget.CategoryHotView;
import com.brilatec.ui.fragment.secondpage.widget.CategorySecondView;
import com.brilatec.ui.fragment.secondpage.widget.ICategoryView;

import java.util.List;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.CategoryViewHolder> {
    /**
     * View type ids for the rows. getItemViewType returns the literals 1, 2, 3 and 4, which must stay
     * equal to these values.
     */
    private final int category_hot = 1;
    private final int category_all = 2;
    private final int category_second = 3;
    private final int category_hotsecond = 4;

    /**
     * Null until setData runs, while getItemCount and both position lookups read it directly, so
     * setData has to come before the list is laid out.
     */
    private List<CategoryListBean.RBean.RecordBean> record;
    private FragmentActivity activity;

    public CategoryListAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setData(List<CategoryListBean.RBean.RecordBean> record) {
        this.record = record;
        // A full refresh, since nothing here tracks which positions differ between the old and the
        // new list.
        notifyDataSetChanged();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ICategoryView iCategoryView;
        switch (viewType) {
            case category_hot:
                iCategoryView = new CategoryHotView(activity);
                break;
            case category_all:
                iCategoryView = new CategoryAllView(activity);
                break;
            case category_second:
                iCategoryView = new CategorySecondView(activity);
                break;
            case category_hotsecond:
                iCategoryView = new CategoryHotSecondView(activity);
                break;
            // Reached by type 0, which getItemViewType returns for any other compostype, including
            // null; the anonymous view's initLayout sets it to GONE.
            default:
                iCategoryView = new ICategoryView(activity) {
                    @Override
                    public void initLayout() {
                        this.setVisibility(View.GONE);
                    }
                };
                break;
        }
        return new CategoryViewHolder(iCategoryView);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // Each view type fills itself: the view receives the raw record and its adapter position.
        holder.iCategoryView.loadData(record.get(position), position);
    }

    @Override
    public int getItemCount() {
        return record.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Stays 0 when no string matches, so for example a compostype of "banner" yields 0 and
        // falls to the default case; putting the constant first in equals keeps a null type from
        // throwing.
        int categoryview_type = 0;
        CategoryListBean.RBean.RecordBean recordBean = record.get(position);
        String type = recordBean.getCompostype();
        if ("hot".equals(type)) {
            categoryview_type = 1;
        } else if ("all".equals(type)) {
            categoryview_type = 2;
        } else if ("second".equals(type)) {
            categoryview_type = 3;
        } else if ("hotsecond".equals(type)) {
            categoryview_type = 4;
        }
        return categoryview_type;
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        private ICategoryView iCategoryView;

        /**
         * Keeping the typed ICategoryView reference lets onBindViewHolder call loadData without
         * casting itemView.
         */
        public CategoryViewHolder(ICategoryView itemView) {
            super(itemView);
            iCategoryView = itemView;
        }
    }
}
