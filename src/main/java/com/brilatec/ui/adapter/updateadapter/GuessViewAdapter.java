/*
 * Turns a list of home-page records into rows. getItemViewType maps each record's type string to
 * an integer code, onCreateViewHolder builds an IHomeView for that code, and onBindViewHolder
 * passes the record at that position to the view's loadData. Only codes 1 and 2 get real views
 * (HeaderView and MiddleView); every other code, including 0 for a type that matches no branch,
 * gets an anonymous IHomeView that hides itself. setData has to supply a list before the
 * RecyclerView asks for a count, because getItemCount reads record.size() directly. Looking up the
 * type of a "guess" record also stores its detail URL in detailUrl.
 */
package com.brilatec.ui.adapter.updateadapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brilatec.ui.beans.updatebeans.HomePageBean;
import com.brilatec.ui.fragment.home.widget.HeaderView;
import com.brilatec.ui.fragment.home.widget.IHomeView;
import com.brilatec.ui.fragment.home.widget.MiddleView;

import java.util.List;

public class GuessViewAdapter extends RecyclerView.Adapter<GuessViewAdapter.HomeViewHolder> {
    /**
     * Integer view-type codes that getItemViewType returns and onCreateViewHolder switches on;
     * they must stay distinct from each other and from 0, which getItemViewType returns for an
     * unmatched type.
     */
    private final int homepager_head = 1;
    private final int homepager_middle = 2;
    private final int homepager_bottom = 3;
    private final int homepager_thenew = 4;
    private final int homepager_normal = 5;
    private final int homepager_adver = 6;
    private final int homepager_speech = 7;
    private final int homepager_live = 8;
    private final int homepager_hot = 9;
    private final int homepager_dailylistening = 10;
    private final int homepager_talktoboss = 11;
    private final int homepager_supercourse2018 = 12;
    private final int homepager_leadercourse = 13;
    private final int homepager_audiocolumn = 14;
    private final int homepager_bestzhuanti = 15;
    private final int homepager_offline = 16;
    private final int homepager_basicsubject = 17;
    private final int homepager_adver1 = 18;
    private final int homepager_category = 19;
    private final int homepager_shangxin = 20;
    private final int homepager_guess = 21;
    private final int homepager_shangxinmore = 22;
    private final int homepager_limitfree = 23;
    private Activity activity;

    /**
     * Shared by getItemCount, getItemViewType and onBindViewHolder, which all index it directly by
     * adapter position.
     */
    public List<HomePageBean.RBean.RecordBean> record;
    /**
     * Holds the detail URL of whichever "guess" record most recently had its view type looked up.
     */
    private String detailUrl;

    public GuessViewAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * The list is kept by reference; the full notify makes the RecyclerView re-read the count and
     * types and rebind every row.
     */
    public void setData(List<HomePageBean.RBean.RecordBean> record) {
        this.record = record;
        notifyDataSetChanged();
    }

    @Override
    public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IHomeView iHomeView;
        switch (viewType) {
            case homepager_head: {
                iHomeView = new HeaderView(activity);
                break;
            }
            case homepager_middle: {
                iHomeView = new MiddleView(activity);
                break;
            }
            // Any other code, e.g. 19 for "category2" or 0 for an unknown type, gets a view that
            // sets itself GONE in initLayout, so the row takes no space.
            default:
                iHomeView = new IHomeView(activity) {
                    @Override
                    public void initLayout() {
                        setVisibility(View.GONE);
                    }
                };
        }
        return new HomeViewHolder(iHomeView);
    }

    @Override
    public void onBindViewHolder(HomeViewHolder holder, int position) {
        // The position is passed along with the record so the view can tell where it sits in the
        // list.
        holder.iHomeView.loadData(record.get(position), position);
    }

    @Override
    public int getItemCount() {
        // There is no footer here, so the row count equals the list size, e.g. 5 records give 5
        // rows.
        return record.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Stays 0 when no branch below matches the record's type.
        int itemViewType = 0;
        HomePageBean.RBean.RecordBean recordBean = record.get(position);
        if ("banner".equals(recordBean.getType())) {
            itemViewType = homepager_head;
        } else if ("category".equals(recordBean.getType())) {
            itemViewType = homepager_middle;
        } else if ("category2".equals(recordBean.getType())) {
            itemViewType = homepager_category;
        } else if ("theNew".equals(recordBean.getType())) {
            itemViewType = homepager_thenew;
        } else if ("media".equals(recordBean.getType())) {
            itemViewType = homepager_normal;
        } else if ("ads".equals(recordBean.getType())) {
            itemViewType = homepager_adver;
        } else if ("speech".equals(recordBean.getType())) {
            itemViewType = homepager_speech;
        } else if ("live".equals(recordBean.getType()) || "card".equals(recordBean.getType())) {
            itemViewType = homepager_live;
        } else if ("hot".equals(recordBean.getType())) {
            itemViewType = homepager_hot;
        } else if ("dailylistening".equals(recordBean.getType())) {
            itemViewType = homepager_dailylistening;
        } else if ("dialogue".equals(recordBean.getType())) {
            itemViewType = homepager_talktoboss;
        } else if ("ymbiglesson".equals(recordBean.getType())) {
            itemViewType = homepager_supercourse2018;
        } else if ("bigshot".equals(recordBean.getType())) {
            itemViewType = homepager_leadercourse;
        } else if ("audiocolumn".equals(recordBean.getType())) {
            itemViewType = homepager_audiocolumn;
        } else if ("bestzhuanti".equals(recordBean.getType())) {
            itemViewType = homepager_bestzhuanti;
        } else if ("offline".equals(recordBean.getType())) {
            itemViewType = homepager_offline;
        } else if ("basicsubject".equals(recordBean.getType())) {
            itemViewType = homepager_basicsubject;
        } else if ("limitfree".equals(recordBean.getType())) {
            itemViewType = homepager_basicsubject;
        } else if ("ads1".equals(recordBean.getType())) {
            itemViewType = homepager_adver1;
        } else if ("guess".equals(recordBean.getType())) {
            // Side effect of the type lookup: the URL is captured here and nowhere else.
            detailUrl = recordBean.getDetailurl();
            itemViewType = homepager_guess;
        } else if ("shangxin".equals(recordBean.getType())) {
            itemViewType = homepager_shangxin;
        } else if (recordBean.getType().contains("shangxin")) {
            itemViewType = homepager_shangxinmore;
        }
        return itemViewType;
    }

    /**
     * Keeps a typed IHomeView reference so onBindViewHolder can call loadData without casting
     * itemView.
     */
    static class HomeViewHolder extends RecyclerView.ViewHolder {
        private IHomeView iHomeView;

        public HomeViewHolder(IHomeView view) {
            super(view);
            this.iHomeView = view;
        }
    }

}
