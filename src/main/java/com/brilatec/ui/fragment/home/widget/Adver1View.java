/*
 * Home-page banner that sizes one full-screen-width image to the aspect ratio of the record's
 * first list entry, loads it with Glide, and shows an optional VIP badge. Clicking sends a
 * logged-out user to registration, or otherwise opens the entry through the inherited jumpPage.
 * loadData relies on initLayout having bound both image views first, and each click logs two
 * analytics events.
 */
package com.brilatec.ui.fragment.home.widget;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.velvatra.account.manager.UserManager;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.HomePageBean;
import com.brilatec.ui.util.LoginUtil;
import com.brilatec.ui.util.Utils;
import com.brilatec.ui.view.NoDoubleClickListener;

import java.util.HashMap;
import java.util.Map;

public class Adver1View extends IHomeView {
    private int heigth;
    private int width;
    //原始的宽高
    private int heigth1;
    private int width1;
    private ImageView iv_image;
    private ImageView iv_viplogo;

    public Adver1View(Activity context) {
        super(context);
    }

    public Adver1View(Activity context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initLayout() {
        View view = View.inflate(mContext, R.layout.home_page_adver1, this);
        iv_image = (ImageView) view.findViewById(R.id.iv_image);
        iv_viplogo = (ImageView) view.findViewById(R.id.iv_viplogo);
    }

    @Override
    public void loadData(final HomePageBean.RBean.RecordBean data, int position) {
        super.loadData(data, position);

        // Only the first entry of getLists() is read: an empty list throws
        // IndexOutOfBoundsException, and a non-numeric size throws NumberFormatException.
        heigth1 = Integer.parseInt(data.getLists().get(0).getHeight());
        width1 = Integer.parseInt(data.getLists().get(0).getWidth());
        ViewGroup.LayoutParams para = iv_image.getLayoutParams();
        width = Utils.getScreenWidth();

        // Keeps the source ratio with integer truncation, e.g. a screen width of 1080 and a
        // 750x300 source give 1080*300/750 = 432; a width1 of zero throws ArithmeticException.
        heigth = width * heigth1 / width1;
        para.width = width;
        para.height = heigth;
        iv_image.setLayoutParams(para);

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
                // Logged-out users go to registration instead of the target page, but the events
                // below are logged in both cases.
                if (!UserManager.getInstance().isLogin()) {
                    LoginUtil.getInstance().goRegister(mContext);
                } else {
                    jumpPage(listsBean);
                }
                Map<String, String> map = new HashMap<String, String>();
                map.put(data.getStatitle(), "总点击量");
                MobclickAgent.onEvent(mContext, "HomePage_exposure_first", map);
                map.put(data.getStatitle(), listsBean.getTitle() + "点击量");
                MobclickAgent.onEvent(mContext, "HomePage_exposure_first", map);
            }
        });
    }
}
