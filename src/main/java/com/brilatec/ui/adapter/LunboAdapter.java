/*
 * Pager adapter for a looping image carousel: it reports a near-endless page count and maps each
 * pager position back onto the list by modulo, so swiping keeps cycling through the same items.
 * Each page is an ImageView loaded by Glide. Clicking a page jumps through InstanceUI.jumpPage
 * using that item's fields and, when a record bean was supplied, logs two MobclickAgent events.
 */
package com.brilatec.ui.adapter;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.BrilatecListBeans;
import com.brilatec.ui.beans.updatebeans.HomePageBean;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.view.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LunboAdapter extends PagerAdapter {


  private Activity mContext;
  private List<HomePageBean.RBean.RecordBean.ListsBean> lists;
  private FragmentActivity activity;
  private HomePageBean.RBean.RecordBean data;

  public LunboAdapter(FragmentActivity activity, List<HomePageBean.RBean.RecordBean.ListsBean> lists) {
    this.activity = activity;
    this.mContext = activity;
    this.lists = lists;
  }

  public LunboAdapter(FragmentActivity activity, ArrayList<BrilatecListBeans> mLunboList) {
    this.activity = activity;
  }

  public LunboAdapter(Activity mContext, List<HomePageBean.RBean.RecordBean.ListsBean> lists) {
    this.mContext = mContext;
    this.lists = lists;
  }

  public LunboAdapter(Activity mContext, List<HomePageBean.RBean.RecordBean.ListsBean> lists, HomePageBean.RBean.RecordBean data) {
    this.mContext = mContext;
    this.lists = lists;
    this.data = data;
  }

  @Override
  public int getCount() {
    // Integer.MAX_VALUE pages let the pager scroll practically without end; getItem's modulo maps
    // each position onto a real item.
    return Integer.MAX_VALUE;
  }

  public Object getItem(int position) {
    // Wraps any position onto the list; for example, with 3 items position 7 gives index 1. An
    // empty list makes the modulo divide by zero and throw.
    return lists.get(position % lists.size());
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public int getItemPosition(Object object) {
    // POSITION_NONE makes ViewPager treat every existing page as changed, so notifyDataSetChanged
    // rebuilds all pages.
    return PagerAdapter.POSITION_NONE;
  }

  @Override
  public Object instantiateItem(ViewGroup view, int position) {
    ViewGroup.LayoutParams para = new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);

    final ImageView imageView = new ImageView(mContext);

    // The extra modulo here yields the same index getItem would compute on its own.
    final HomePageBean.RBean.RecordBean.ListsBean listBeans = (HomePageBean.RBean.RecordBean.ListsBean) getItem(position % lists.size());

    Glide.with(mContext).load(listBeans.getImage()).placeholder(R.drawable.image_youmi).into(imageView);
    imageView.setScaleType(ImageView.ScaleType.FIT_XY); //  将图片以合适的大小充满ImageView
    imageView.setLayoutParams(para);
    imageView.setOnClickListener(new NoDoubleClickListener() {

      @Override
      protected void onNoDoubleClick(View v) {

        String type = listBeans.getType();
        boolean isbuy = listBeans.isIsbuy();
        String title = listBeans.getTitle();
        String jumpsort = listBeans.getJumpsort();
        String detailurl = listBeans.getDetailurl();
        String id = listBeans.getId();

        InstanceUI.jumpPage(mContext, type, id, jumpsort, detailurl, isbuy, false);
        if (data != null) {
          // Both events share one map, and the second put uses the same key, so the per-title
          // value replaces the total-click value before the second event is sent.
          Map<String, String> map = new HashMap<>();
          map.put(data.getStatitle(), "总点击量");
          MobclickAgent.onEvent(mContext, "HomePage_exposure_first", map);
          map.put(data.getStatitle(), listBeans.getTitle() + "点击量");
          MobclickAgent.onEvent(mContext, "HomePage_exposure_first", map);
        }
      }
    });
    view.addView(imageView);
    return imageView;
  }

  @Override
  public void destroyItem(ViewGroup view, int position, Object object) {
    // Removes the page view that instantiateItem added and returned as the page key.
    view.removeView((ImageView) object);
  }


}
