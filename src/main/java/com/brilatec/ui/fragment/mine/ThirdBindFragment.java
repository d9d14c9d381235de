/*
 * Shows which of four external accounts are linked to the signed-in user and lets the user link or
 * unlink each one. Every onResume fetches the link state for the user's uid, stores it in
 * thirdInfo, repaints each row's status text and installs the row click handlers. A tap on a
 * linked row opens an UnbindThirdDialog, whose confirm calls thirdUnbind with a type code. A tap
 * on an unlinked row goes to LoginUtil.bindThird. A successful unbind re-runs the fetch so the
 * rows repaint, and returnWeb reports the outcome on the RxBus.
 */
package com.brilatec.ui.fragment.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.velvatra.account.manager.UserManager;
import cn.velvatra.account.model.LoginModel;
import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;

import com.hwangjr.rxbus.RxBus;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.ThirdBind;
import com.brilatec.ui.dialog.UnbindThirdDialog;
import com.brilatec.ui.event.ThirdBindEvent;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.util.LoginUtil;
import com.brilatec.ui.util.Utils;
import com.brilatec.ui.view.NoDoubleClickListener;

public class ThirdBindFragment extends BaseConstantFragment {

    @InjectView(R.id.iv_head_back)
    ImageView ivHeadBack;
    @InjectView(R.id.tv_head_title)
    TextView tvHeadTitle;
    @InjectView(R.id.tv_wx_bind)
    TextView tvWxBind;
    @InjectView(R.id.rl_wx)
    RelativeLayout rlWx;
    @InjectView(R.id.tv_weibo_bind)
    TextView tvWeiboBind;
    @InjectView(R.id.rl_weibo)
    RelativeLayout rlWeibo;
    @InjectView(R.id.tv_qq_bind)
    TextView tvQqBind;
    @InjectView(R.id.rl_qq)
    RelativeLayout rlQq;
    @InjectView(R.id.tv_huawei_bind)
    TextView tvHuaweiBind;
    @InjectView(R.id.rl_huawei)
    RelativeLayout rlHuawei;


    /**
     * Holds the latest fetched link state. The click handlers read this field when tapped instead
     * of capturing the response, so they act on the most recently completed fetch.
     */
    private ThirdBind thirdInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_third_bind, null);
        ButterKnife.inject(this, view);
        tvHeadTitle.setText("关联第三方账号");
        // Only the last row depends on Utils.isHuawei(). The other three rows stay visible on
        // every device.
        if (Utils.isHuawei()) {
            rlHuawei.setVisibility(View.VISIBLE);
        } else {
            rlHuawei.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivHeadBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                getActivity().finish();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Fetching here rather than in onCreateView refreshes the rows and handlers each time the
        // fragment resumes, not only when it is first created.
        requestThirdBind();
    }

    /**
     * Builds a GET URL with the current uid and sends it with go(). GsonParser turns the response
     * into a ThirdBind. All UI work happens in onResult, so until the first successful response
     * the rows keep their layout defaults and have no click handlers.
     */
    private void requestThirdBind() {
        String url = String.format("http://passport.service.example/mobile/getThirdIsbind?uid=%s",
                UserManager.getInstance().getUid());
        new GetRequest<>(url, GsonParser.class, ThirdBind.class, new AbstractRequest.Listener<ThirdBind>() {
            @Override
            public void onResult(AbstractRequest<ThirdBind> request, final ThirdBind thirdBind) {
                // Stored before the view check, so the state is kept even when the views have
                // already been reset.
                thirdInfo = thirdBind;
                // tvWeiboBind is null once onDestroyView has run ButterKnife.reset. Returning here
                // skips all four rows when the response arrives after the view is torn down.
                if (tvWeiboBind == null) {
                    return;
                }
                // All four blocks follow one pattern. A linked account gets grey text with the
                // already_connect label, plus the nickname in parentheses when one is present. An
                // unlinked account gets the immediately_connect label in main_color.
                if (thirdBind.getR().isWEIBO()) {
                    tvWeiboBind.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_color_666666));
                    String weibo_nickname = thirdBind.getR().getWEIBO_NICKNAME();
                    if (!TextUtils.isEmpty(weibo_nickname)) {
                        // ellipSize shortens long nicknames: an eight-character nickname such as
                        // abcdefgh shows as abcdef... inside the parentheses.
                        tvWeiboBind.setText(getString(R.string.already_connect) + "(" + ellipSize(weibo_nickname) + ")");
                    } else {
                        tvWeiboBind.setText(R.string.already_connect);
                    }
                } else {
                    tvWeiboBind.setText(R.string.immediately_connect);
                    tvWeiboBind.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color));
                }

                if (thirdBind.getR().isWEIXIN()) {
                    tvWxBind.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_color_666666));
                    String weixin_nickname = thirdBind.getR().getWEIXIN_NICKNAME();
                    if (!TextUtils.isEmpty(weixin_nickname)) {
                        tvWxBind.setText(getString(R.string.already_connect) + "(" + ellipSize(weixin_nickname) + ")");
                    } else {
                        tvWxBind.setText(R.string.already_connect);
                    }
                } else {
                    tvWxBind.setText(R.string.immediately_connect);
                    tvWxBind.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color));
                }

                if (thirdBind.getR().isQQ()) {
                    tvQqBind.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_color_666666));
                    String qq_nickname = thirdBind.getR().getQQ_NICKNAME();
                    if (!TextUtils.isEmpty(qq_nickname)) {
                        tvQqBind.setText(getString(R.string.already_connect) + "(" + ellipSize(qq_nickname) + ")");
                    } else {
                        tvQqBind.setText(R.string.already_connect);
                    }
                } else {
                    tvQqBind.setText(R.string.immediately_connect);
                    tvQqBind.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color));
                }

                if (thirdBind.getR().isHUAWEI()) {
                    tvHuaweiBind.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_color_666666));
                    String huawei_nickname = thirdBind.getR().getHUAWEI_NICKNAME();
                    if (!TextUtils.isEmpty(huawei_nickname)) {
                        tvHuaweiBind.setText(getString(R.string.already_connect) + "(" + ellipSize(huawei_nickname) + ")");
                    } else {
                        tvHuaweiBind.setText(R.string.already_connect);
                    }
                } else {
                    tvHuaweiBind.setText(R.string.immediately_connect);
                    tvHuaweiBind.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color));
                }


                // These listeners are replaced on every successful fetch. A view keeps only its
                // latest OnClickListener, so repeated resumes do not stack handlers.
                rlWx.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // The branch is chosen from thirdInfo at tap time. After an unbind has
                        // refreshed the state, the same row opens the bind flow instead of the
                        // dialog.
                        if (thirdInfo.getR().isWEIXIN()) {
                            new UnbindThirdDialog(getActivity(), "微信") {
                                @Override
                                protected void unbind() {
                                    // The string given to thirdUnbind and the integer given to
                                    // bindThird for a row are separate codes, here 5 and 2, so
                                    // changing one leaves the other untouched.
                                    thirdUnbind("5");
                                }
                            }.show();
                        } else {
                            LoginUtil.getInstance().bindThird(getActivity(), 2);
                        }
                    }
                });

                rlWeibo.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        if (thirdInfo.getR().isWEIBO()) {
                            new UnbindThirdDialog(getActivity(), "新浪微博") {
                                @Override
                                protected void unbind() {
                                    thirdUnbind("2");
                                }
                            }.show();
                        } else {
                            LoginUtil.getInstance().bindThird(getActivity(), 4);
                        }
                    }
                });

                rlQq.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        if (thirdInfo.getR().isQQ()) {
                            new UnbindThirdDialog(getActivity(), "QQ") {
                                @Override
                                protected void unbind() {
                                    thirdUnbind("4");
                                }
                            }.show();
                        } else {
                            LoginUtil.getInstance().bindThird(getActivity(), 3);
                        }
                    }
                });
                // Unlike the other three rows, this row passes the same value, 15, to both the
                // unbind and the bind call.
                rlHuawei.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        if (thirdInfo.getR().isHUAWEI()) {
                            new UnbindThirdDialog(getActivity(), "华为") {
                                @Override
                                protected void unbind() {
                                    thirdUnbind("15");
                                }
                            }.show();
                        } else {
                            LoginUtil.getInstance().bindThird(getActivity(), 15);
                        }
                    }
                });
            }

            @Override
            public void onError(AbstractRequest<ThirdBind> requet, int statusCode, String body) {

            }
        }).go();
    }

    /**
     * Caps a nickname at six characters plus an ellipsis. A length of six or less comes back
     * unchanged; anything longer keeps its first six characters. Every caller checks
     * TextUtils.isEmpty first, so only non-empty strings arrive here.
     */
    private String ellipSize(String str) {
        if (str.length() > 6) {
            str = str.substring(0, 6) + "...";
        }
        return str;
    }

    @Override
    public void onDestroyView() {
        // Clears every injected field before the superclass tears down. This is what lets the null
        // check in onResult detect a late response.
        ButterKnife.reset(this);
        super.onDestroyView();
    }

    /**
     * Sends the unbind request for one type code and the current uid. Success on the parsed
     * LoginModel starts a fresh requestThirdBind and then reports true. A failed result and a
     * network error both report false and leave the rows as they were.
     */
    private void thirdUnbind(final String type) {
        String url = String.format("http://passport.service.example/mobile/unbindThird?type=%s&uid=%s", type,
                UserManager.getInstance().getUid());
        new GetRequest<>(url, GsonParser.class, LoginModel.class, new AbstractRequest.Listener<LoginModel>() {
            @Override
            public void onResult(AbstractRequest<LoginModel> request, LoginModel loginModel) {
                if (loginModel.isSuccess()) {
                    requestThirdBind();
                    // Called right after the refresh is started, so the event is posted before the
                    // new link state has arrived.
                    returnWeb(type, true);
                } else {
                    returnWeb(type, false);
                }
            }

            @Override
            public void onError(AbstractRequest<LoginModel> requet, int statusCode, String body) {
                returnWeb(type, false);
            }
        }).go();
    }

    // Posts the WeChat unbind result on the bus; other types are not reported.
    private void returnWeb(String type, boolean isok) {
        // Both outcomes post under the same wechatBind tag and differ only in the event's code and
        // message, so a subscriber has to read the code to tell success from failure.
        if ("5".equals(type)) {
            if (isok)
                RxBus.get().post("wechatBind", new ThirdBindEvent("wechatunbind", "9999", "微信解绑成功"));
            else
                RxBus.get().post("wechatBind", new ThirdBindEvent("wechatunbind", "8888", "微信解绑失败"));
        }
    }
}
