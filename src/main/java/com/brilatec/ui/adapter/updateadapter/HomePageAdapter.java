/*
 * Drives the home page list. Each record's type string is mapped to an integer code,
 * onCreateViewHolder builds the matching IHomeView subclass, and onBindViewHolder passes the
 * record to its loadData. One extra position after the records holds a FooterView: it is built
 * with the guess page URL, and each time it is bound it posts that URL on RxBus under
 * "refashguessview_url" and, once addGuessMore has run, sets load-more status 1. The URL is only
 * captured when getItemViewType meets a "guess" record, so the footer gets whatever value
 * guessPageUrl holds when it is created or bound, which is null if no such lookup has happened
 * yet.
 */
package com.brilatec.ui.adapter.updateadapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.hwangjr.rxbus.RxBus;
import com.brilatec.ui.beans.updatebeans.HomePageBean;
import com.brilatec.ui.fragment.home.widget.Adver1View;
import com.brilatec.ui.fragment.home.widget.AdverView;
import com.brilatec.ui.fragment.home.widget.AudioColumnView;
import com.brilatec.ui.fragment.home.widget.BasicSubjectView;
import com.brilatec.ui.fragment.home.widget.BestZhuantiOneView;
import com.brilatec.ui.fragment.home.widget.BestZhuantiTwoView;
import com.brilatec.ui.fragment.home.widget.BestZhuantiView;
import com.brilatec.ui.fragment.home.widget.BottomView;
import com.brilatec.ui.fragment.home.widget.CategoryView;
import com.brilatec.ui.fragment.home.widget.DailyListenView;
import com.brilatec.ui.fragment.home.widget.FooterView;
import com.brilatec.ui.fragment.home.widget.GuessView;
import com.brilatec.ui.fragment.home.widget.HeaderView;
import com.brilatec.ui.fragment.home.widget.HotView;
import com.brilatec.ui.fragment.home.widget.IHomeView;
import com.brilatec.ui.fragment.home.widget.LeaderCourseView;
import com.brilatec.ui.fragment.home.widget.LiveView;
import com.brilatec.ui.fragment.home.widget.MiddleView;
import com.brilatec.ui.fragment.home.widget.NormalView;
import com.brilatec.ui.fragment.home.widget.OffLineView;
import com.brilatec.ui.fragment.home.widget.ShangXinMoreView;
import com.brilatec.ui.fragment.home.widget.ShangXinView;
import com.brilatec.ui.fragment.home.widget.SpeechView;
import com.brilatec.ui.fragment.home.widget.SuperCourse2018;
import com.brilatec.ui.fragment.home.widget.TalkToBossView;
import com.brilatec.ui.fragment.home.widget.TheNewView;

import java.util.List;

public class HomePageAdapter extends RecyclerView.Adapter<HomePageAdapter.HomeViewHolder> {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; 0 means
     * an unmatched type, and 24 is picked by position rather than by record type.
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
    private final int homepager_footer_view = 24;
    private final int homepager_bestzhuanti1 = 25;
    private final int homepager_bestzhuanti2 = 26;
    private FragmentActivity activity;

    /**
     * Indexed by adapter position for every row except the last, which is the footer.
     */
    public List<HomePageBean.RBean.RecordBean> record;
    /**
     * Written by getItemViewType for a "guess" record and read when the footer is created and
     * bound.
     */
    private String guessPageUrl;

    /**
     * Set by addGuessMore and never cleared in this class, so every later footer bind applies
     * status 1.
     */
    private boolean isGuessMore = false;

    public HomePageAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * A null list gives 0 rows, since getItemCount checks for it; the full notify rebuilds every
     * row, including the footer.
     */
    public void setData(List<HomePageBean.RBean.RecordBean> record) {
        this.record = record;
        notifyDataSetChanged();
    }

    /**
     * The full notify rebinds the footer, which is where the new flag takes effect.
     */
    public void addGuessMore() {
        isGuessMore = true;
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
            case homepager_bottom: {
                iHomeView = new BottomView(activity);
                break;
            }
            case homepager_thenew: {
                iHomeView = new TheNewView(activity);
                break;
            }
            case homepager_normal: {
                iHomeView = new NormalView(activity);
                break;
            }
            case homepager_adver: {
                iHomeView = new AdverView(activity);
                break;
            }
            case homepager_speech: {
                iHomeView = new SpeechView(activity);
                break;
            }
            case homepager_live: {
                iHomeView = new LiveView(activity);
                break;
            }
            case homepager_hot: {
                iHomeView = new HotView(activity);
                break;
            }
            case homepager_dailylistening: {
                iHomeView = new DailyListenView(activity);
                break;
            }
            case homepager_talktoboss: {
                iHomeView = new TalkToBossView(activity);
                break;
            }
            case homepager_supercourse2018: {
                iHomeView = new SuperCourse2018(activity);
                break;
            }
            case homepager_leadercourse: {
                iHomeView = new LeaderCourseView(activity);
                break;
            }
            case homepager_audiocolumn: {
                iHomeView = new AudioColumnView(activity);
                break;
            }
            case homepager_bestzhuanti: {
                iHomeView = new BestZhuantiView(activity);
                break;
            }
            case homepager_bestzhuanti1: {
                iHomeView = new BestZhuantiOneView(activity);
                break;
            }
            case homepager_bestzhuanti2: {
                // Types "bestzhuanti", "bestzhuanti1" and "bestzhuanti2" each get their own view
                // class.
                iHomeView = new BestZhuantiTwoView(activity);;
                break;
            }
            case homepager_offline: {
                iHomeView = new OffLineView(activity);
                break;
            }
            case homepager_basicsubject: {
                iHomeView = new BasicSubjectView(activity);
                break;
            }
            case homepager_limitfree: {
                // BasicSubjectView serves this code as well as code 17.
                iHomeView = new BasicSubjectView(activity);
                break;
            }
            case homepager_adver1: {
                iHomeView = new Adver1View(activity);
                break;
            }
            //  分类
            case homepager_category: {
                // CategoryView is for "category2" records; plain "category" records get MiddleView
                // under code 2.
                iHomeView = new CategoryView(activity);
                break;
            }
            case homepager_shangxin: {
                iHomeView = new ShangXinView(activity);
                break;
            }
            case homepager_guess: {
                iHomeView = new GuessView(activity);
                break;
            }
            //上新系列
            case homepager_shangxinmore: {
                iHomeView = new ShangXinMoreView(activity);
                break;
            }
            case homepager_footer_view: {
                // The URL is read at construction, so the footer keeps whatever getItemViewType
                // last stored, or null if no "guess" type has been looked up yet.
                iHomeView = new FooterView(activity, guessPageUrl);
                break;
            }
            // Codes with no case, such as 0 for an unknown type, get a view that sets itself GONE
            // in initLayout.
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
        // The footer position has no record; calling record.get(record.size()) there would be out
        // of range, so it is handled separately.
        if (getItemViewType(position) != homepager_footer_view) {
            holder.iHomeView.loadData(record.get(position), position);
        } else {
            // The cast holds because onCreateViewHolder builds a FooterView for code 24.
            FooterView footerView = (FooterView) holder.iHomeView;
            // The URL is posted on every footer bind, so subscribers to this tag get it again on
            // each rebind, possibly as null.
            RxBus.get().post("refashguessview_url", guessPageUrl);
            if (isGuessMore) {
                Log.e("TAG", "isGuessMore:" + isGuessMore);
                // Status 1 is set only after addGuessMore; nothing here sets it back to another
                // status.
                footerView.setmLoadMoreStatus(1);
            }
        }
    }

    // one extra item at the end for the footer
    @Override
    public int getItemCount() {
        // An empty list gives one row, the footer alone, while a null list gives none, so no
        // footer either.
        return record != null ? record.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType = 0;
        // With 3 records the count is 4, so position 3 gives 3 + 1 == 4 and becomes the footer,
        // while positions 0 to 2 look up records.
        if ((position + 1) == getItemCount()) {
            itemViewType = homepager_footer_view;
        } else {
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
            } else if ("bestzhuanti1".equals(recordBean.getType())) {
                itemViewType = homepager_bestzhuanti1;
            } else if ("bestzhuanti2".equals(recordBean.getType())) {
                itemViewType = homepager_bestzhuanti2;
            } else if ("offline".equals(recordBean.getType())) {
                itemViewType = homepager_offline;
            } else if ("basicsubject".equals(recordBean.getType())) {
                itemViewType = homepager_basicsubject;
            } else if ("limitfree".equals(recordBean.getType())) {
                itemViewType = homepager_basicsubject;
            } else if ("ads1".equals(recordBean.getType())) {
                itemViewType = homepager_adver1;
            } else if ("guess".equals(recordBean.getType())) {
                // Side effect of the lookup: the footer later reads this value in
                // onCreateViewHolder and onBindViewHolder.
                guessPageUrl = recordBean.getDetailurl();
                itemViewType = homepager_guess;
            } else if ("shangxin".equals(recordBean.getType())) {
                itemViewType = homepager_shangxin;
            } else if ("shangxin2".equals(recordBean.getType())) {
                itemViewType = homepager_shangxinmore;
            }
        }
        return itemViewType;
    }

    /**
     * Keeps a typed IHomeView reference so binds can call loadData directly and the footer branch
     * can cast it to FooterView.
     */
    static class HomeViewHolder extends RecyclerView.ViewHolder {
        private IHomeView iHomeView;

        public HomeViewHolder(IHomeView view) {
            super(view);
            this.iHomeView = view;
        }
    }

}
