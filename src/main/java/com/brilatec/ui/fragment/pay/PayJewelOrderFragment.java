/*
 * Shows a payment order-confirmation screen and drives the purchase through two GET requests. On
 * view creation it reads the order id, order type and a tracking suffix from the host activity's
 * intent, then fetches order details and fills in the image, price and coupon label. The buy URL
 * from that response is kept in a field. Tapping confirm sends it as a second request, and on the
 * success code opens a container activity hosting NewPayingFragment. Two listeners, registered in
 * onCreateView and unregistered in onDestroy, log payment outcomes and finish the activity once
 * the user manager reports PAY_SUCC.
 */
package com.brilatec.ui.fragment.pay;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.fragment.BaseFragment;
import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.manager.ModelManager;
import cn.velvatra.framework.util.ToastU;
import cn.velvatra.pay.event.PaySuccTypeEvent;
import cn.velvatra.pay.manager.PaySuccTypeManager;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.beans.BrilatecPayDoingBeans;
import com.brilatec.ui.beans.updatebeans.NewPayOrderBean;
import com.brilatec.ui.managers.YoumiRoomUserManager;
import com.brilatec.ui.util.CommonHelper;
import com.brilatec.ui.util.Utils;

import java.util.List;

/**
 * 类描述： 钻石支付字典单
 */

public class PayJewelOrderFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Intent extra keys the host activity must supply; the KEY_ORDER_TYPE value must be a
     * PayTypeEvent, because onCreateView casts it directly.
     */
    public static final String KEY_ORDER_ID = "order_id";
    public static final String KEY_ORDER_TYPE = "order_type";
    public static final String KEY_SPM = "order_spm";

    /**
     * Created and shown in initView, so it is non-null once the view exists; progressdismiss
     * relies on that.
     */
    private ProgressDialog mLoadingDialog = null;
    private String order_id;
    private String order_type;
    private ImageView iv_image;
    private ImageView iv_pay_back;
    private TextView tv_confirm_order;
    private TextView tv_pay_money;
    /**
     * Stays null until the order-details response arrives, and mconfirm ignores an empty value, so
     * confirm taps before loading do nothing.
     */
    private String buyurl;
    /**
     * Concatenated into the order-details URL with no separator, so a non-empty value must already
     * be query text; it starts empty, so the first request takes the no-coupon branch.
     */
    public String ordercoupon="";
    private RelativeLayout rl_coupon;
    private NewPayOrderBean.DiscountListBean discountlist;
    private TextView coupon_money;
    private String spmurl;

    /**
     * DEFAULT_VALUE is the success path: besides logging, it asks the user manager to save user
     * info tagged PAY_SUCC, which userListener later answers by closing the screen.
     */
    private ModelManager.ModelStatusListener<PaySuccTypeEvent, String> payResultListener = new ModelManager.ModelStatusListener<PaySuccTypeEvent, String>() {

        @Override
        public void onModelUpdate(PaySuccTypeEvent key, String model) {
            switch (key) {
                case DEFAULT_VALUE:
                    YoumiRoomUserManager.getInstance().getUserInfoSave(UserEvent.PAY_SUCC);
                    MobclickAgent.onEvent(getActivity(), "Confirm_member", "开通会员成功");
                    break;
                case CANCEL:
                    MobclickAgent.onEvent(getActivity(), "Confirm_member", "取消会员");
                    break;
                case ERROR:
                    MobclickAgent.onEvent(getActivity(), "Confirm_member", "开通会员失败");
                    break;
            }
        }

        @Override
        public void onModelGet(PaySuccTypeEvent key, String models) {

        }

        @Override
        public void onModelsGet(PaySuccTypeEvent key, List<String> models) {

        }
    };

    /**
     * Reacts only to PAY_SUCC, finishing the host activity so the order screen closes after a
     * successful payment.
     */
    private ModelManager.ModelStatusListener<UserEvent, UserModel> userListener = new ModelManager.ModelStatusListener<UserEvent, UserModel>() {


        @Override
        public void onModelGet(UserEvent key, UserModel models) {

        }

        @Override
        public void onModelsGet(UserEvent key, List<UserModel> models) {

        }

        @Override
        public void onModelUpdate(UserEvent key, UserModel model) {
            switch (key) {
                case PAY_SUCC:
                    getActivity().finish();
                    break;
            }
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the XML root's layout params are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.fragment_jewel_pay_order,null);
        initView(view);
        Intent i = getActivity().getIntent();
        order_id = i.getStringExtra(KEY_ORDER_ID);
        // The enum's getValue() is turned into text by appending "", so a value of 2 becomes "2"
        // in the query.
        order_type = ((PayTypeEvent) i.getSerializableExtra(KEY_ORDER_TYPE)).getValue() + "";
        spmurl=i.getStringExtra(KEY_SPM);
        // The loading dialog shown by initView stays up until this request's callback dismisses
        // it.
        pay_order(order_id, order_type,ordercoupon);
        YoumiRoomUserManager.getInstance().registerListener(userListener);
        PaySuccTypeManager.getInstance().registerListener(payResultListener);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The managers come from getInstance() and keep these listeners, so they must be removed
        // here to stop callbacks reaching a destroyed fragment.
        YoumiRoomUserManager.getInstance().unregisterListener(userListener);
        PaySuccTypeManager.getInstance().unregisterListener(payResultListener);
        // progressdismiss also checks isShowing, so a dialog already dismissed is left alone.
        if (mLoadingDialog != null)
            progressdismiss();
    }

    private void pay_order(String id,String type,String ordercoupon) {
        String url;
       // The URL is built as base query with id and type, then any coupon text, then the
       // channel/model/version string, then the spm suffix; each appended piece must carry its own
       // leading "&".
       if (ordercoupon!=null&&!"".equals(ordercoupon)){
            url=String.format("https://shop.example/morders/showordersApi?payv=1&id=%s&type=%s",id,type)+ordercoupon
                    +CommonHelper.getChannelModelViesion()+spmurl;
       }else {
           url=String.format("https://shop.example/morders/showordersApi?payv=1&id=%s&type=%s",id,type)
                   +CommonHelper.getChannelModelViesion()+spmurl;
       }
        // The same channel check runs in mconfirm, so both requests carry the barcode parameter.
        if (com.brilatec.ui.util.Utils.isHuaWeiChannel(getContext())) {
            url += "&barcode=huawei";
        }
        // The body is parsed by GsonParser into NewPayOrderBean and handed to payUIListener.
        GetRequest<NewPayOrderBean> request=new GetRequest<>(url,GsonParser.class,NewPayOrderBean.class,payUIListener);
        request.go();
    }

    private void initView(View view) {
        // Cancelable, so the back key can hide the dialog while the request keeps running.
        mLoadingDialog = new ProgressDialog(getActivity());
        mLoadingDialog.setMessage("加载中,请稍候...");
        mLoadingDialog.setIndeterminate(true);
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.show();
        iv_pay_back = (ImageView) view.findViewById(R.id.iv_pay_back);
        iv_image = (ImageView) view.findViewById(R.id.iv_image);
        rl_coupon = (RelativeLayout) view.findViewById(R.id.rl_coupon);
        coupon_money = (TextView) view.findViewById(R.id.coupon_money);
        tv_pay_money = (TextView) view.findViewById(R.id.tv_pay_money);
        tv_confirm_order = (TextView) view.findViewById(R.id.tv_confirm_order);
        rl_coupon.setOnClickListener(this);
        tv_confirm_order.setOnClickListener(this);
        iv_pay_back.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so analytics times each visible period of the page.
        MobclickAgent.onPageStart(fragmentName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(fragmentName);
    }

    /**
     * Requires mLoadingDialog to be non-null, which initView guarantees.
     */
    private void progressdismiss() {
        if (mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button and the back arrow have actions; any other id falls through to
        // default.
        switch (v.getId()) {
            case R.id.tv_confirm_order:
                mconfirm(buyurl);
                break;
            case R.id.iv_pay_back:
                getActivity().finish();
                break;
            default:
                break;
        }
    }
    private void mconfirm(String buyurl) {
        // Appending to the parameter, not the field, keeps repeated taps from stacking the barcode
        // parameter onto buyurl.
        if (!TextUtils.isEmpty(buyurl)) {
            if (Utils.isHuaWeiChannel(getContext())) {
                buyurl = buyurl + "&barcode=huawei";
            }
            GetRequest<BrilatecPayDoingBeans.PayDoingBeansRequestData> request=new GetRequest<>(buyurl,GsonParser.class,
                    BrilatecPayDoingBeans.PayDoingBeansRequestData.class,mconfirmListener);
            request.go();
        }
    }

    /******************************************* network start ******************************************************/
    private AbstractRequest.Listener<NewPayOrderBean> payUIListener=new AbstractRequest.Listener<NewPayOrderBean>() {
        @Override
        public void onResult(AbstractRequest<NewPayOrderBean> request, NewPayOrderBean result) {
            // A null result skips every UI update, but the dialog is still dismissed below.
            if (result != null) {
                // Without a discount list the label shows a fixed "none available" text in a faded
                // colour.
                if (result.isHasdiscountlist()) {
                    discountlist=result.getDiscountlist();
                    coupon_money.setText(discountlist.getCoupon().getName());
                }else {
                    coupon_money.setText("暂无可用");
                    coupon_money.setTextColor(Color.parseColor("#ffdddddd"));
                }
                tv_pay_money.setText(result.getNewmoney());
                // Image loading and buyurl are set only while attached; if detached, buyurl stays
                // null and confirm stays inert. The second dismiss call is harmless because
                // progressdismiss checks isShowing.
                if (getActivity() != null) {
                    Glide.with(getActivity()).load(result.getImage()).into(iv_image);
                    buyurl = result.getBuyurl();
                    progressdismiss();
                }
            }
            progressdismiss();
        }

        @Override
        public void onError(AbstractRequest<NewPayOrderBean> requet, int statusCode, String body) {
            // The raw response body is shown as the error toast text.
            ToastU.showShort(getActivity(),body);
            progressdismiss();
        }
    };
    private AbstractRequest.Listener<BrilatecPayDoingBeans.PayDoingBeansRequestData> mconfirmListener=new AbstractRequest.Listener<BrilatecPayDoingBeans.PayDoingBeansRequestData>() {
        @Override
        public void onResult(AbstractRequest<BrilatecPayDoingBeans.PayDoingBeansRequestData> request, BrilatecPayDoingBeans.PayDoingBeansRequestData t) {
            if(t == null){
                return;
            }
            // Only this exact doing code opens the paying screen; any other value shows the
            // server's doing message instead.
            if("9999".equals(t.getDoing_e())) {
                Intent i = new Intent(getActivity(), BrilatecContainerActivity.class);
                // The container activity reads these two extras to choose the hosted fragment and
                // the pay URL it loads.
                i.putExtra("key.fragmentClass", NewPayingFragment.class);
                i.putExtra("key.payurl", t.getDoing_r().getPayurl());

                startActivity(i);
            }else {
                ToastU.showShort(getActivity(), t.getDoing_m());
            }
            // No dialog is shown before the confirm request, so this usually finds it already
            // dismissed and does nothing.
            progressdismiss();
        }

        @Override
        public void onError(AbstractRequest<BrilatecPayDoingBeans.PayDoingBeansRequestData> requet, int statusCode, String body) {
            ToastU.showShort(getActivity(),body);
            progressdismiss();
        }
    };
}
