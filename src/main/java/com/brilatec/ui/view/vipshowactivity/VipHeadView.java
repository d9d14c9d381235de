/*
 * Fills the top of the VIP page from one record: avatar and name or a login prompt, membership
 * expiry, price and membership texts, an optional promotion image and a buy button. The record's
 * showicon value picks one of three sets of background, logo, text color and button style. Each
 * loadData also installs the click handlers again, replacing earlier ones, and these use the
 * record passed to that call. The buy button opens the VIP order page for a logged-in user and
 * logs an analytics event when VipShowActivity.formPage is set; otherwise it, like the name, opens
 * the login view.
 */
package com.brilatec.ui.view.vipshowactivity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velvatra.account.manager.UserManager;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.activity.VipShowActivity;
import com.brilatec.ui.beans.VipShowBean;
import com.brilatec.ui.fragment.pay.NewPayOrderDetailFragment;
import com.brilatec.ui.fragment.pay.PayTypeEvent;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.util.LoginUtil;
import com.brilatec.ui.view.NoDoubleClickListener;
import com.brilatec.ui.view.YmTextView;

import java.util.HashMap;
import java.util.Map;

public class VipHeadView extends IVipView {

    private LinearLayout ll_head;
    private ImageView iv_head;
    private TextView tv_nickname;
    private ImageView iv_viplogo;
    private TextView tv_vip_time;
    private ImageView iv_huodong;
    private YmTextView tv_price;
    private YmTextView tv_member_ship;
    private TextView tv_buy;


    public VipHeadView(Activity context) {
        super(context);
    }

    @Override
    public void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.vip_head, this);
        ll_head = (LinearLayout) findViewById(R.id.ll_head);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        iv_viplogo = (ImageView) findViewById(R.id.iv_viplogo);
        tv_vip_time = (TextView) findViewById(R.id.tv_vip_time);
        iv_huodong = (ImageView) findViewById(R.id.iv_huodong);
        tv_price = (YmTextView) findViewById(R.id.tv_price);
        tv_member_ship = (YmTextView) findViewById(R.id.tv_member_ship);
        tv_buy = (TextView) findViewById(R.id.tv_buy);
    }

    @Override
    public void loadData(final VipShowBean.RBean.RecordBean data) {
        super.loadData(data);

        // The header follows the login flag held in the record, not the live session.
        if (data.isIslogin()) {
            Glide.with(mContext).load(data.getAvatar()).dontAnimate().into(iv_head);
            tv_nickname.setText(data.getUsername());
        } else {
            iv_head.setImageResource(R.drawable.vip_default_head);
            tv_nickname.setText("点此登录");
        }

        tv_vip_time.setText(data.getExpire_date());
        tv_buy.setText(data.getButtontag1());
        // Each case sets all four styled parts, so moving between known values restyles fully; a
        // value other than "1", "2" or "3" keeps the previous styles, and a null value throws.
        switch (data.getShowicon()) {
            case "1":
                ll_head.setBackgroundResource(R.drawable.vip_default_bg);
                iv_viplogo.setImageResource(R.drawable.viplogo_normal);
                tv_vip_time.setTextColor(ContextCompat.getColor(mContext, R.color.font_color_666666));
                tv_buy.setBackgroundResource(R.drawable.orange_button_30radius);
                break;
            case "2":
                ll_head.setBackgroundResource(R.drawable.vip_bg);
                iv_viplogo.setImageResource(R.drawable.viplogo_vip);
                tv_vip_time.setTextColor(ContextCompat.getColor(mContext, R.color.font_color_b3673e));
                tv_buy.setBackgroundResource(R.drawable.glod_button_30radius);
                break;
            case "3":
                ll_head.setBackgroundResource(R.drawable.vip_default_bg);
                iv_viplogo.setImageResource(R.drawable.viplogo_normal);
                tv_vip_time.setTextColor(ContextCompat.getColor(mContext, R.color.font_color_666666));
                tv_buy.setBackgroundResource(R.drawable.glod_button_30radius);
                break;
        }

        tv_price.setVariableText(data.getArrvippricetag());
        tv_member_ship.setVariableText(data.getArrmembership1());

        // The promotion image is hidden when the record has none, and the click handler set on it
        // below cannot then be reached.
        if (!TextUtils.isEmpty(data.getImage())) {
            iv_huodong.setVisibility(VISIBLE);
            Glide.with(mContext).load(data.getImage()).into(iv_huodong);
        } else {
            iv_huodong.setVisibility(GONE);
        }


        // Only a record marked as logged out opens the login view; for a logged-in record, tapping
        // the name does nothing.
        tv_nickname.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (!data.isIslogin()) {
                    LoginUtil.getInstance().showLoginView(mContext);
                }
            }
        });
        tv_buy.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Unlike the header, the buy button checks the live login state from UserManager
                // when it is tapped.
                if (UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(mContext, BrilatecContainerActivity.class);
                    intent.putExtra("key.fragmentClass", NewPayOrderDetailFragment.class);
                    // The order id is fixed at "23", so the tracking string built below becomes
                    // "&spm=1.8.0.7.23.1".
                    intent.putExtra("order_id", "23");
                    intent.putExtra("order_type", PayTypeEvent.VIP);
                    intent.putExtra("order_spm", String.format("&spm=1.8.0.%s.%s.1", "7", "23"));
                    mContext.startActivity(intent);

                    //VipShowActivity  顶部开通按钮点击 统计
                    if (!TextUtils.isEmpty(VipShowActivity.formPage)) {
                        // The event is sent only when the page that opened VipShowActivity was
                        // recorded, and the map key is built around that page's name.
                        Map<String, String> map = new HashMap<>();
                        map.put("从" + VipShowActivity.formPage + "进入", "顶部开通按钮点击数");
                        MobclickAgent.onEvent(mContext.getApplicationContext(), "Member_show", map);
                    }

                } else {
                    LoginUtil.getInstance().showLoginView(mContext);
                }
            }
        });

        iv_huodong.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Opens the page described by the record's type, id and detail url, passing an
                // empty string and two false flags just as the course cards do.
                InstanceUI.jumpPage(mContext, data.getType(), data.getId(), "", data.getDetailurl(), false, false);

            }
        });

    }

}
