/*
 * Banner view that inflates an image layout, sizes the image to the screen width and, on loadData,
 * shows the first list entry of a record with an optional VIP badge. It logs an exposure event
 * each time data is loaded and a click event when the image is tapped. It then opens the target
 * page through InstanceUI.jumpPage with that entry's type, id, detail link and bought flag.
 */
package com.brilatec.live.View;

import android.app.Activity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.LiveStreamBean;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.util.Utils;
import com.brilatec.ui.view.NoDoubleClickListener;

public class LiveBannerView extends RelativeLayout {

    private Activity mContext;
    private ImageView iv_viplogo;
    private ImageView iv_image;
    private LiveStreamBean.RBean.RecordBean recordBean;
    private int width;
    private int heigth;
    private int modulePosition = 0;

    public LiveBannerView(Activity context) {
        super(context);
        initLayout(context);
    }

    public LiveBannerView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    private void initLayout(Activity context) {
        mContext = context;
        View view = View.inflate(mContext, R.layout.home_page_adver, this);
        iv_image = (ImageView) view.findViewById(R.id.iv_image);
        iv_viplogo = (ImageView) view.findViewById(R.id.iv_viplogo);
        ViewGroup.LayoutParams para;
        para = iv_image.getLayoutParams();
        // banner spans the screen width at a 375:150 aspect ratio
        width = Utils.getScreenWidth();
        // Integer math: a 1080-pixel width gives 1080*150/375 = 432 pixels; multiplying before
        // dividing avoids losing the fraction early.
        heigth = width * 150 / 375;
        para.width = width;
        para.height = heigth;

        iv_image.setLayoutParams(para);
    }
    // shows the first item of the record as a banner and reports exposure and click events
    public void loadData(LiveStreamBean.RBean.RecordBean recordBean,int position,int source_type) {
        modulePosition = position;
        this.recordBean = recordBean;
        // Event ids are 1-based, so position 0 logs LiveList_1_block_exposure; each loadData call
        // counts again, including rebinding the same view.
        MobclickAgent.onEvent(mContext,"LiveList_"+(position+1)+"_block_exposure","直播列表第"+(position+1)+"板块曝光次数");
        // Requires getLists() to be non-empty, since get(0) on an empty list throws; the image is
        // loaded at the computed banner size.
        Glide.with(mContext).load(recordBean.getLists().get(0).getImage()).override(width,heigth).placeholder(R.drawable.image_youmi).into(iv_image);
        final LiveStreamBean.RBean.RecordBean.ListsBean listsBean = recordBean.getLists().get(0);

        // The badge is hidden explicitly when absent, so a reused view does not keep a badge from
        // an earlier record.
        if (!TextUtils.isEmpty(listsBean.getViplogo())) {
            iv_viplogo.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(listsBean.getViplogo()).into(iv_viplogo);
        }else{
            iv_viplogo.setVisibility(View.GONE);
        }

        iv_image.setOnClickListener(new NoDoubleClickListener(){
            @Override
            protected void onNoDoubleClick(View v) {
                // Reads modulePosition, the position from the latest loadData call, to report the
                // same 1-based block number as the exposure event.
                MobclickAgent.onEvent(mContext,"LiveList_"+ (modulePosition+1) +"_block_click","直播列表第"+(modulePosition+1)+"板块点击次数");
                String type = listsBean.getType();
                String id = listsBean.getId();
                boolean isbuy = listsBean.isIsbuy();
                String detailurl = listsBean.getDetailurl();
                // listsBean is the captured first entry, so a tap opens the entry that was bound
                // when this listener was set.
                InstanceUI.jumpPage(mContext, type, id, "", detailurl, isbuy, false);
            }
        });
    }
}
