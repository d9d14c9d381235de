/*
 * Shows an audio live's details and lets the user buy it. onCreateView wires the views and
 * buttons, takes liveId from the arguments and starts one GET for DETAILS_URL plus that id. The
 * result fills the six text views and may replace liveId with the id the server returns. The buy
 * button then uses liveId: it does nothing while liveId is empty, asks a signed-out user to sign
 * in, and otherwise opens the payment order screen.
 */
package com.brilatec.ui.fragment.audiolive;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.util.ToastU;

import com.brilatec.ui.R;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.activity.FragmentContainerActivity;
import com.brilatec.ui.beans.updatebeans.VideoLiveDetailsBean;
import com.brilatec.ui.fragment.pay.NewPayOrderDetailFragment;
import com.brilatec.ui.fragment.pay.PayTypeEvent;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.managers.YoumiRoomUserManager;
import com.brilatec.ui.util.LoginUtil;

/**
 * An audio live's details (title, tutor, start time, attendance, price) by its {@code liveId}, with
 * a button that buys the live once signed in. The callers' {@code detail_url} is the live's play
 * info, not its details.
 */
public class AudioLiveDetailsFragment extends BaseConstantFragment {

    public static final String LIVE_ID = "liveId";
    /**
     * The id is appended exactly as given, so liveId "42" requests this address ending in
     * "?id=42".
     */
    public static final String DETAILS_URL = "http://api.video.example/Telecast/gettelecastdetailApi?id=";

    private TextView tvTitle, tvLiveTitle, tvTutor, tvTime, tvPartake, tvPrice;
    private String liveId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_live_details, container, false);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvLiveTitle = (TextView) view.findViewById(R.id.tv_live_title);
        tvTutor = (TextView) view.findViewById(R.id.tv_tutor);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        tvPartake = (TextView) view.findViewById(R.id.tv_partake);
        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        view.findViewById(R.id.btn_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToBuy();
            }
        });
        // With no arguments an empty Bundle is read, so liveId becomes null and the call does not
        // throw.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        liveId = args.getString(LIVE_ID);
        if (getActivity() instanceof FragmentContainerActivity) {
            ((FragmentContainerActivity) getActivity()).globalFloatUiInit("");
        }
        getInfo(DETAILS_URL + liveId);
        return view;
    }

    private void getInfo(String url) {
        new GetRequest<VideoLiveDetailsBean>(url, GsonParser.class, VideoLiveDetailsBean.class,
                new AbstractRequest.Listener<VideoLiveDetailsBean>() {
                    @Override
                    public void onResult(AbstractRequest<VideoLiveDetailsBean> request, VideoLiveDetailsBean bean) {
                        // The fragment may have left its activity by the time the reply arrives;
                        // in that case no view is touched.
                        if (getActivity() == null || bean == null) {
                            return;
                        }
                        // A reply whose e is not "9999", or one without r, only shows its message
                        // m as a toast.
                        if (!"9999".equals(bean.getE()) || bean.getR() == null) {
                            ToastU.showShort(getActivity(), bean.getM());
                            return;
                        }
                        VideoLiveDetailsBean.RVideoLive r = bean.getR();
                        // The server's id replaces the argument only when it is non-empty, so
                        // goToBuy orders the id the server reports.
                        if (!TextUtils.isEmpty(r.getId())) {
                            liveId = r.getId();
                        }
                        tvTitle.setText(r.getTitle());
                        tvLiveTitle.setText(r.getTitle());
                        tvTutor.setText(r.getTutortitle());
                        tvTime.setText(r.getStarttime());
                        tvPartake.setText(r.getPartakenum());
                        tvPrice.setText(r.getPrice());
                    }

                    // Errors are dropped without a message, and the views stay as inflated.
                    @Override
                    public void onError(AbstractRequest<VideoLiveDetailsBean> request, int statusCode, String body) {
                    }
                }).go();
    }

    private void goToBuy() {
        if (TextUtils.isEmpty(liveId)) {
            return;
        }
        // A signed-out user gets the login view, and no order is opened on this tap.
        if (!YoumiRoomUserManager.getInstance().isLogin()) {
            LoginUtil.getInstance().showLoginView(getActivity());
        } else {
            // The order screen receives the live id, an spm string built from it (for id 42:
            // "&spm=1.8.0.7.42.1") and the LIVE order type.
            Intent intent = new Intent(getActivity(), BrilatecContainerActivity.class);
            intent.putExtra("key.fragmentClass", NewPayOrderDetailFragment.class);
            intent.putExtra("order_id", liveId);
            intent.putExtra("order_spm", "&spm=1.8.0.7." + liveId + ".1");
            intent.putExtra("order_type", PayTypeEvent.LIVE);
            startActivity(intent);
        }
    }
}
