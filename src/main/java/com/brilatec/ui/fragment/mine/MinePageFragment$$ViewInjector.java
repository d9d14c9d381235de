/*
 * Binds the views of MinePageFragment's inflated layout to the fragment's fields and sends their
 * clicks to one handler. inject looks up each id through the ButterKnife Finder, casts the view
 * into the matching field of target and, for the ids that take clicks, installs a listener that
 * passes the clicked view to target.onViewClicked. reset undoes only the field half, nulling every
 * field that inject assigned; the listeners stay on the views. ButterKnife.inject and
 * ButterKnife.reset, called from the fragment's onCreateView and onDestroyView, reach these two
 * methods by this class's name, so the pair brackets the lifetime of one view tree.
 */
package com.brilatec.ui.fragment.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.brilatec.ui.R;
import com.brilatec.ui.view.CircleImageView;

/**
 * Holds only static methods and no state of its own, so all binding state lives in the target's
 * fields and in the listeners left attached to the views.
 */
public class MinePageFragment$$ViewInjector {
  /**
   * source is the inflated root that the finder searches by id. findRequiredView fails with an
   * error quoting the description string, for example "field 'civHead' and method
   * 'onViewClicked'", when the id is absent. A layout missing one of these ids therefore stops the
   * binding at that id, with the fields before it already assigned and those after it still null.
   */
  public static void inject(ButterKnife.Finder finder, final MinePageFragment target, Object source) {
    // One local is reused for every lookup; after each assignment it still holds the view just
    // stored, which is what lets the setOnClickListener that follows attach to that same view.
    View view;
    view = finder.findRequiredView(source, R.id.civ_head, "field 'civHead' and method 'onViewClicked'");
    // The cast is not checked against the layout: if the id names a view of another class, a
    // ClassCastException is thrown at this point.
    target.civHead = (CircleImageView) view;
    // The anonymous listener captures target, which is why the parameter is final. A click hands
    // the View itself to onViewClicked, which tells the many sources apart only by getId().
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Views used for display only, such as tvName, get a field and no listener, so taps on them
    // never reach onViewClicked.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_isvip, "field 'ivIsvip'");
    target.ivIsvip = (android.widget.ImageView) view;
    // rlLoginInfo forwards to the same handler as civHead; the fragment treats both ids as one
    // case, so a tap on the avatar or on the row opens the same screen.
    view = finder.findRequiredView(source, R.id.rl_login_info, "field 'rlLoginInfo' and method 'onViewClicked'");
    target.rlLoginInfo = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_logout, "field 'rlLogout' and method 'onViewClicked'");
    target.rlLogout = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Field names are copied exactly as the fragment declares them, snake_case ones like
    // tv_registertitle included; renaming a field in the fragment needs the same rename here and
    // in reset.
    view = finder.findRequiredView(source, R.id.tv_registertitle, "field 'tv_registertitle'");
    target.tv_registertitle = (android.widget.TextView) view;
    // ivSetting and, further down, iv_yijianfanku are bound with listeners; in the fragment these
    // two open their screens without a login check.
    view = finder.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onViewClicked'");
    target.ivSetting = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_yijianfanku, "field 'tvYijianfanku' and method 'onViewClicked'");
    target.tvYijianfanku = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_yijianfanku, "field 'iv_yijianfanku' and method 'onViewClicked'");
    target.iv_yijianfanku = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_xiaoxi, "field 'ivXiaoxi'");
    target.ivXiaoxi = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_wodexiaox, "field 'tvWodexiaox'");
    target.tvWodexiaox = (android.widget.TextView) view;
    // tvXiaoxinumber has no listener; the fragment only sets its text and visibility from the
    // message count in the payload.
    view = finder.findRequiredView(source, R.id.tv_xiaoxinumber, "field 'tvXiaoxinumber'");
    target.tvXiaoxinumber = (android.widget.TextView) view;
    // The whole rlXiaoxi row takes the click, so the tap target is the container rather than the
    // ivXiaoxi or tvWodexiaox views inside it, which have no listeners.
    view = finder.findRequiredView(source, R.id.rl_xiaoxi, "field 'rlXiaoxi' and method 'onViewClicked'");
    target.rlXiaoxi = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Here both the text view and its ll_wodeyigo container get listeners, so a tap on either
    // reaches onViewClicked; the fragment has a separate case for each id, both opening the same
    // screen.
    view = finder.findRequiredView(source, R.id.tv_wodeyigo, "field 'tvWodeyigo' and method 'onViewClicked'");
    target.tvWodeyigo = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_wodeyigo, "field 'll_wodeyigo' and method 'onViewClicked'");
    target.ll_wodeyigo = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_wodeyu, "field 'tvWodeyu' and method 'onViewClicked'");
    target.tvWodeyu = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_wodeyu, "field 'll_wodeyu' and method 'onViewClicked'");
    target.ll_wodeyu = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_couponcount, "field 'tvCouponcount'");
    target.tvCouponcount = (android.widget.TextView) view;
    // tvCouponcount just above is stored with no listener, so only the ll_couponcount container
    // routes coupon taps.
    view = finder.findRequiredView(source, R.id.ll_couponcount, "field 'll_couponcount' and method 'onViewClicked'");
    target.ll_couponcount = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_shangcheng, "field 'tvShangcheng' and method 'onViewClicked'");
    target.tvShangcheng = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_wodevip, "field 'ivWodevip'");
    target.ivWodevip = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_vip_subtitle, "field 'tvVipSubtitle'");
    target.tvVipSubtitle = (android.widget.TextView) view;
    // rivBanner and growingclub_banner are cast to the project's RatioImageView, so the layout
    // must declare that class for these ids, not a plain ImageView.
    view = finder.findRequiredView(source, R.id.riv_banner, "field 'rivBanner' and method 'onViewClicked'");
    target.rivBanner = (com.brilatec.ui.view.RatioImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_mine_study, "field 'tvMineStudy'");
    target.tvMineStudy = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_nonet, "field 'ivNonet'");
    target.ivNonet = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_nonet, "field 'tvNonet'");
    target.tvNonet = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.lliv_nonet, "field 'llivNonet'");
    target.llivNonet = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_queshengye, "field 'ivQueshengye'");
    target.ivQueshengye = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_login_nodata, "field 'tvLoginNodata'");
    target.tvLoginNodata = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_tologin, "field 'tvTologin'");
    target.tvTologin = (android.widget.TextView) view;
    // btnTologin and rlLogout both land in the handler's login case, which opens the login view
    // without a further check.
    view = finder.findRequiredView(source, R.id.btn_tologin, "field 'btnTologin' and method 'onViewClicked'");
    target.btnTologin = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // rlQueshengye is the shared placeholder that the fragment switches between its no-data text
    // and its login prompt; it only needs a field.
    view = finder.findRequiredView(source, R.id.rl_queshengye, "field 'rlQueshengye'");
    target.rlQueshengye = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_zuijinxuex, "field 'ivZuijinxuex'");
    target.ivZuijinxuex = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_zuijinxuex_title, "field 'tvZuijinxuexTitle'");
    target.tvZuijinxuexTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_zuijinxuex_more, "field 'tvZuijinxuexMore' and method 'onViewClicked'");
    target.tvZuijinxuexMore = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The header row rlRecentStudyTop and the tvZuijinxuexMore link both listen, so either opens
    // the same record screen in the fragment.
    view = finder.findRequiredView(source, R.id.rl_recent_study_top, "field 'rlRecentStudyTop' and method 'onViewClicked'");
    target.rlRecentStudyTop = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The RecyclerView class here is the support-library one, matching the fragment's import; a
    // layout using another RecyclerView class would fail at this cast.
    view = finder.findRequiredView(source, R.id.rcv_zuijinxuex, "field 'rcvZuijinxuex'");
    target.rcvZuijinxuex = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.iv_no_study, "field 'ivNoStudy'");
    target.ivNoStudy = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_xuexi_nodata, "field 'tvXuexiNodata'");
    target.tvXuexiNodata = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.btn_toxuexi, "field 'btnToxuexi' and method 'onViewClicked'");
    target.btnToxuexi = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_zuijinxuex, "field 'rlZuijinxuex'");
    target.rlZuijinxuex = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_recent_study, "field 'rlRecentStudy'");
    target.rlRecentStudy = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_shoucangyuyu, "field 'ivShoucangyuyu'");
    target.ivShoucangyuyu = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_shoucangyuyu_title, "field 'tvShoucangyuyuTitle'");
    target.tvShoucangyuyuTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_shoucangyuyu_more, "field 'tvShoucangyuyuMore' and method 'onViewClicked'");
    target.tvShoucangyuyuMore = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // rlSubscribeTop and tvShoucangyuyuMore mirror the study pair above: both forward to one case
    // in the handler.
    view = finder.findRequiredView(source, R.id.rl_subscribe_top, "field 'rlSubscribeTop' and method 'onViewClicked'");
    target.rlSubscribeTop = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rcv_subscribe, "field 'rcvSubscribe'");
    target.rcvSubscribe = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.iv_no_subscribe, "field 'ivNoSubscribe'");
    target.ivNoSubscribe = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_subscribe_nodata, "field 'tvSubscribeNodata'");
    target.tvSubscribeNodata = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.rl_subscribe_nodata, "field 'rlSubscribeNodata'");
    target.rlSubscribeNodata = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_subscribe_fav, "field 'rlSubscribeFav'");
    target.rlSubscribeFav = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_mine_vip, "field 'rl_mine_vip'");
    target.rl_mine_vip = (android.widget.RelativeLayout) view;
    // rl_mine_vip is bound without a listener while rl_wodevip listens; the fragment shows or
    // hides rl_mine_vip only as a whole section.
    view = finder.findRequiredView(source, R.id.rl_wodevip, "field 'rl_wodevip' and method 'onViewClicked'");
    target.rl_wodevip = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // rl_offline's click reads the payload in the fragment, so taps before the first successful
    // fetch do nothing there.
    view = finder.findRequiredView(source, R.id.rl_offline, "field 'rl_offline' and method 'onViewClicked'");
    target.rl_offline = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_mine_huodong, "field 'tv_mine_huodong'");
    target.tv_mine_huodong = (android.widget.TextView) view;
    // nsv_root_mine gets a field only; the fragment attaches its scroll listener itself in
    // onCreateView, which needs this field to be set first.
    view = finder.findRequiredView(source, R.id.nsv_root_mine, "field 'nsv_root_mine'");
    target.nsv_root_mine = (android.support.v4.widget.NestedScrollView) view;
    view = finder.findRequiredView(source, R.id.tv_vip_title, "field 'tv_vip_title'");
    target.tv_vip_title = (android.widget.TextView) view;
    // rl_growingclub and growingclub_banner both forward clicks, but the handler's switch has a
    // case only for rl_growingclub, so a banner tap matches none of its cases.
    view = finder.findRequiredView(source, R.id.rl_growingclub, "field 'rl_growingclub' and method 'onViewClicked'");
    target.rl_growingclub = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_growingtitle, "field 'tv_growingtitle'");
    target.tv_growingtitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_growing_subtitle, "field 'tv_growing_subtitle'");
    target.tv_growing_subtitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.growingclub_banner, "field 'growingclub_banner' and method 'onViewClicked'");
    target.growingclub_banner = (com.brilatec.ui.view.RatioImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // rcvMineVip receives its layout manager and adapter later in the fragment's updateShowView;
    // binding here only stores the reference.
    view = finder.findRequiredView(source, R.id.rcv_mine_vip, "field 'rcvMineVip'");
    target.rcvMineVip = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.tv_mine_vip, "field 'tvMineVip'");
    target.tvMineVip = (android.widget.TextView) view;
    // iv_messages is looked up only for its click listener and stored in no field, so reset has
    // nothing to clear for it and the fragment reaches it only through the clicked View.
    view = finder.findRequiredView(source, R.id.iv_messages, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Nulls every field that inject assigned, in the same order, so the fragment drops its
   * references to the old view tree. Listeners are not removed and iv_messages is not touched. The
   * fragment's request callbacks test llivNonet for null to learn that this has run and the views
   * are gone.
   */
  public static void reset(MinePageFragment target) {
    target.civHead = null;
    target.tvName = null;
    target.ivIsvip = null;
    target.rlLoginInfo = null;
    target.rlLogout = null;
    target.tv_registertitle = null;
    target.ivSetting = null;
    target.tvYijianfanku = null;
    target.iv_yijianfanku = null;
    target.ivXiaoxi = null;
    target.tvWodexiaox = null;
    target.tvXiaoxinumber = null;
    target.rlXiaoxi = null;
    target.tvWodeyigo = null;
    target.ll_wodeyigo = null;
    target.tvWodeyu = null;
    target.ll_wodeyu = null;
    target.tvCouponcount = null;
    target.ll_couponcount = null;
    target.tvShangcheng = null;
    target.ivWodevip = null;
    target.tvVipSubtitle = null;
    target.rivBanner = null;
    target.tvMineStudy = null;
    target.ivNonet = null;
    target.tvNonet = null;
    target.llivNonet = null;
    target.ivQueshengye = null;
    target.tvLoginNodata = null;
    target.tvTologin = null;
    target.btnTologin = null;
    target.rlQueshengye = null;
    target.ivZuijinxuex = null;
    target.tvZuijinxuexTitle = null;
    target.tvZuijinxuexMore = null;
    target.rlRecentStudyTop = null;
    target.rcvZuijinxuex = null;
    target.ivNoStudy = null;
    target.tvXuexiNodata = null;
    target.btnToxuexi = null;
    target.rlZuijinxuex = null;
    target.rlRecentStudy = null;
    target.ivShoucangyuyu = null;
    target.tvShoucangyuyuTitle = null;
    target.tvShoucangyuyuMore = null;
    target.rlSubscribeTop = null;
    target.rcvSubscribe = null;
    target.ivNoSubscribe = null;
    target.tvSubscribeNodata = null;
    target.rlSubscribeNodata = null;
    target.rlSubscribeFav = null;
    target.rl_mine_vip = null;
    target.rl_wodevip = null;
    target.rl_offline = null;
    target.tv_mine_huodong = null;
    target.nsv_root_mine = null;
    target.tv_vip_title = null;
    target.rl_growingclub = null;
    target.tv_growingtitle = null;
    target.tv_growing_subtitle = null;
    target.growingclub_banner = null;
    target.rcvMineVip = null;
    target.tvMineVip = null;
  }
}
