/*
 * Home-page banner whose image box is sized once at layout time to the screen width minus 30dp, at
 * a 375:150 ratio. Each loadData then fills it with the first list entry's image and an optional
 * VIP badge. Clicking the image opens the entry through the inherited jumpPage and logs two
 * analytics events.
 */
package com.brilatec.ui.fragment.home.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.HomePageBean;
import com.brilatec.ui.util.Utils;
import com.brilatec.ui.view.NoDoubleClickListener;

import java.util.HashMap;
import java.util.Map;

public class AdverView extends IHomeView {
    private int heigth;
    private int width;
    private ImageView iv_image;
    private ImageView iv_viplogo;

    public AdverView(Activity context) {
        super(context);
    }

    public AdverView(Activity context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initLayout() {
        View view = View.inflate(mContext, R.layout.home_page_adver, this);
        iv_image = (ImageView) view.findViewById(R.id.iv_image);
        iv_viplogo = (ImageView) view.findViewById(R.id.iv_viplogo);
        ViewGroup.LayoutParams para = iv_image.getLayoutParams();
        // The size depends only on the screen, so it is computed once here rather than per record,
        // e.g. a 1080px screen where dip2px(30) is 90 gives 990 wide and 990*150/375 = 396 high.
        width = Utils.getScreenWidth() - Utils.dip2px(30);
        heigth = width * 150 / 375;
        para.width = width;
        para.height = heigth;
        iv_image.setLayoutParams(para);
    }

    @Override
    public void loadData(final HomePageBean.RBean.RecordBean data, int position) {
        super.loadData(data, position);
        // override(width, heigth) makes Glide decode to the box computed in initLayout; an empty
        // list throws at get(0).
        Glide.with(mContext).load(data.getLists().get(0).getImage()).override(width, heigth).placeholder(R.drawable.image_youmi).into(iv_image);
        final HomePageBean.RBean.RecordBean.ListsBean listsBean = data.getLists().get(0);
        if (!TextUtils.isEmpty(listsBean.getViplogo())) {
            iv_viplogo.setVisibility(VISIBLE);
            Glide.with(mContext).load(listsBean.getViplogo()).into(iv_viplogo);
        } else {
            iv_viplogo.setVisibility(GONE);
        }

        iv_image.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                jumpPage(listsBean);
                Map<String, String> map = new HashMap<String, String>();
                map.put(data.getStatitle(), "总点击量");
                MobclickAgent.onEvent(mContext, "HomePage_exposure_first", map);
                // The map still holds the same key, so this put replaces the total-click label and
                // the second event carries only the per-title label.
                map.put(data.getStatitle(),listsBean.getTitle()+"点击量");
                MobclickAgent.onEvent(mContext, "HomePage_exposure_first", map);
            }
        });
    }
}
