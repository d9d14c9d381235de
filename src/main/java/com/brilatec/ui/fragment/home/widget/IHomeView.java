/*
 * Serves as the base for home page section views: it keeps the host activity, the section's record
 * and its position, and supplies the shared content-type routing and badge logic. Each constructor
 * calls the subclass's initLayout before returning, so layouts exist before any loadData call.
 * Subclasses call super.loadData first, so data is set and an exposure event is logged before they
 * render. jumpPage maps a content-type code to an InstanceUI screen, and selectTag maps the same
 * codes to an audio or video badge.
 */
package com.brilatec.ui.fragment.home.widget;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.velvatra.framework.util.ToastU;

import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.HomePageBean;
import com.brilatec.ui.util.InstanceUI;

import java.util.HashMap;
import java.util.Map;

public abstract class IHomeView extends RelativeLayout {
    protected Activity mContext;
    protected boolean isFirst;
    protected int modulePosition = 0;
    protected HomePageBean.RBean.RecordBean data;
    /**
     * Single analytics event id. The shown views send every exposure and click event under it,
     * with the statistics title as the map key.
     */
    public static final String MOB_EVENT_ID = "HomePage_exposure_first";

    /**
     * initLayout runs inside this superclass constructor, before subclass field initializers. A
     * subclass field with an initializer is still unset while initLayout runs and would then
     * overwrite anything initLayout assigned to it.
     */
    public IHomeView(Activity context) {
        super(context);
        this.mContext = context;
        initLayout();
    }

    public IHomeView(Activity context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initLayout();
    }


    public abstract void initLayout();


    /**
     * 加载数据
     *
     * @param data     相同模块数据
     * @param position 相同模块在详情栏所处位置
     */
    public void loadData(HomePageBean.RBean.RecordBean data, int position) {
        modulePosition = position;
        this.data = data;

        Map<String, String> map = new HashMap<String, String>();
        map.put(data.getStatitle(), "曝光量");
        MobclickAgent.onEvent(mContext, MOB_EVENT_ID, map);
    }


    /**
     * Dispatches on the item's type code. Most targets get the id and detail url, while list
     * screens 51 to 54 take only the activity. Any code not listed shows a long toast asking the
     * user to update.
     */
    protected void jumpPage(HomePageBean.RBean.RecordBean.ListsBean listsBean) {

        if ("1".equals(listsBean.getType())) {//H5
            InstanceUI.x5Activity(mContext, listsBean.getDetailurl());

        } else if ("70".equals(listsBean.getType())) {//资讯
            InstanceUI.toZiXun(mContext, listsBean.getDetailurl());


        } else if ("2".equals(listsBean.getType())) {//视频专辑
            InstanceUI.videoPlayAlbum(mContext, listsBean.getId(), listsBean.getDetailurl());

        } else if ("12".equals(listsBean.getType())) {//视频专栏
            InstanceUI.videoColumnDetails(mContext, listsBean.getId(), listsBean.getDetailurl());

        } else if ("13".equals(listsBean.getType())) {//音频专辑
            InstanceUI.audioAlbum(mContext, listsBean.getId(), listsBean.getDetailurl());

        } else if ("14".equals(listsBean.getType())) {//音频专题 专栏
            InstanceUI.audioSpecial(mContext, listsBean.getId(), listsBean.getDetailurl());

        } else if ("15".equals(listsBean.getType())) {//付费专栏
            if (listsBean.isIsbuy()) {
                InstanceUI.audioColumnBuy(mContext, listsBean.getId(), listsBean.getDetailurl());
            } else {
                InstanceUI.audioColumnNoBuy(mContext, listsBean.getId(), listsBean.getDetailurl());
            }
        } else if ("16".equals(listsBean.getType())) {//音频直播
            InstanceUI.audioLive(mContext, listsBean.getId(), listsBean.getDetailurl());

        } else if ("17".equals(listsBean.getType())) {//PGC直播
            InstanceUI.pgcLive(mContext, listsBean.getId(), listsBean.getDetailurl());

        } else if ("18".equals(listsBean.getType())) {//UGC直播
            // Type 18 also checks telecaststatus: 3 opens ugcVod, 1 or 2 opens ugcLive, and any
            // other status does nothing.
            if ("3".equals(listsBean.getTelecaststatus())) {
                InstanceUI.ugcVod(mContext, listsBean.getId());
            } else if ("1".equals(listsBean.getTelecaststatus()) || "2".equals(listsBean.getTelecaststatus())) {
                InstanceUI.ugcLive(mContext, listsBean.getId());
            }

        } else if ("23".equals(listsBean.getType())) {//视频专题
            InstanceUI.videoPlaySpecial(mContext, listsBean.getId(), listsBean.getDetailurl());

        } else if ("22".equals(listsBean.getType())) {//电子书
            InstanceUI.eBook(mContext, listsBean.getUrl());

        } else if ("50".equals(listsBean.getType())) {//热门专题
            InstanceUI.columnNavigationList(mContext, listsBean.getJumpsort(), listsBean.getDetailurl());

        } else if ("55".equals(listsBean.getType())) {//有赞
            InstanceUI.youZan(mContext, listsBean.getDetailurl());

        } else if ("59".equals(listsBean.getType())) {//线下活动列表
            InstanceUI.offlineMovementList(mContext, listsBean.getDetailurl());
        } else if ("101".equals(listsBean.getType())) {//优质课列表
            InstanceUI.qualityCourseList(mContext, listsBean.getDetailurl(),listsBean.getId());
        } else if ("104".equals(listsBean.getType())) {//优质专题
            InstanceUI.qualitySpecialList(mContext, listsBean.getDetailurl());
        } else if ("103".equals(listsBean.getType())) {//优质音频专栏列表
            InstanceUI.audioColumnList(mContext, listsBean.getDetailurl());
        } else if ("102".equals(listsBean.getType())) {//领导课堂列表
            InstanceUI.leaderClassRoomList(mContext, listsBean.getDetailurl());
        } else if ("51".equals(listsBean.getType())) {//直播和回放 列表
            InstanceUI.livePlayBackList(mContext);
        } else if ("52".equals(listsBean.getType())) {//已购买列表
            InstanceUI.alreadyBought(mContext);
        } else if ("54".equals(listsBean.getType())) {//我的收藏 列表
            InstanceUI.mineEnshrine(mContext);
        } else if ("53".equals(listsBean.getType())) {//浏览历史列表
            InstanceUI.browsingHistory(mContext);
        } else if ("56".equals(listsBean.getType())) {//线下活动 详情
            // The last argument is true only when jumpstatus is "2".
            InstanceUI.offLineActivity(mContext, listsBean.getSubtitle(),listsBean.getDetailurl(), "2".equals(listsBean.getJumpstatus()));
        } else if ("57".equals(listsBean.getType())) {//分类列表
            InstanceUI.categoryList(mContext,listsBean.getDetailurl());
        } else if ("1001".equals(listsBean.getType())) {//每日听课
            InstanceUI.dailyListening(mContext,listsBean.getDetailurl());
        } else {
            ToastU.showLong(mContext,"版本不支持，请更新版本");
        }
    }


    /**
     * 选择角标
     * @param imageView
     * @param tag
     */
    protected void selectTag(ImageView imageView, String tag) {
        // tag must not be null, because a switch on a null String throws NullPointerException.
        // Audio codes 13 to 16 show the audio badge, video codes 2, 12, 17, 18 and 23 show the
        // video badge, and every other code hides the view.
        switch (tag) {
            case "16"://音频直播
            case "14"://音频专题 专栏
            case "13"://音频专辑
            case "15"://付费专栏
                imageView.setVisibility(VISIBLE);
                imageView.setImageResource(R.drawable.tag_audio);
                break;
            case "23"://视频专题
            case "17"://PGC直播
            case "2"://视频专辑
            case "18"://UGC直播
            case "12"://视频专栏
                imageView.setVisibility(VISIBLE);
                imageView.setImageResource(R.drawable.tag_video);
                break;
            default:
                imageView.setVisibility(GONE);
                break;
        }
    }
}
