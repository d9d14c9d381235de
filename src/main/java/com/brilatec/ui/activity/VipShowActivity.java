/*
 * Shows a membership page built from one network response: loadData fetches a VipShowBean, and
 * showView keeps it and hands its record list to VipShowAdapter, which picks an item view per
 * record by its compostype and lets that IVipView bind the record. loadData runs on every onResume
 * and from the reload panel, so the page is refetched each time it returns to the front. Scrolling
 * fades in the header and reveals the bottom button, whose click opens a VIP pay-order screen for
 * a logged-in user or the login view otherwise. Page entry and button clicks are counted as
 * Member_show events keyed by the FROM extra.
 */
package com.brilatec.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velvatra.account.manager.UserManager;
import cn.velvatra.framework.activity.BaseActivity;
import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.util.ToastU;

import com.hwangjr.rxbus.RxBus;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.VipShowBean;
import com.brilatec.ui.fragment.pay.NewPayOrderDetailFragment;
import com.brilatec.ui.fragment.pay.PayTypeEvent;
import com.brilatec.ui.parsers.CacheParser;
import com.brilatec.ui.util.LoginUtil;
import com.brilatec.ui.util.Utils;
import com.brilatec.ui.view.NoDoubleClickListener;
import com.brilatec.ui.view.YmTextView;
import com.brilatec.ui.view.vipshowactivity.IVipView;
import com.brilatec.ui.view.vipshowactivity.VipCourseView;
import com.brilatec.ui.view.vipshowactivity.VipHeadView;
import com.brilatec.ui.view.vipshowactivity.VipInfoView;
import com.brilatec.ui.view.vipshowactivity.VipLookView;
import com.brilatec.ui.view.vipshowactivity.VipOfflineView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipShowActivity extends BaseActivity {
    public static final String FROM = "from";
    /**
     * Static, so the FROM value outlives this instance; every onCreate overwrites it, and the
     * bottom button's click reads it again when it sends its event.
     */
    public static String formPage;
    /**
     * Static showicon of the first record from the latest successful load; "1" is the value that
     * gives the bottom button the orange background.
     */
    public static String showIcon;
    public static final String MOB_EVENT = "Member_show";
    private RecyclerView rcy_container;
    private RelativeLayout rl_btn;
    private YmTextView tv_btn;
    private RelativeLayout rl_loading;
    private RelativeLayout rl_reload;
    private RelativeLayout rl_head;
    private ImageView iv_back;
    private TextView tv_title;
    private VipShowAdapter vipShowAdapter;
    /**
     * Last successful response; it stays null until the first success, and loadData shows the
     * loading panel only while it is null, so later refreshes run without that panel.
     */
    VipShowBean vipShow;

    /**
     * Running sum of the dy values from onScrolled, used as the list's scroll offset; a data
     * reload does not reset it.
     */
    private int scrollY = 0;
    /**
     * Scroll distance in pixels over which the header goes from transparent to opaque white;
     * beyond it the bottom button is shown.
     */
    private int gradientMax = Utils.dip2px(125);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_show);
        RxBus.get().register(this);
        // With no FROM extra, formPage is empty, and neither this entry event nor the later
        // button-click event is sent.
        formPage = getIntent().getStringExtra(FROM);
        if (!TextUtils.isEmpty(formPage)) {
            Map<String, String> map = new HashMap<>();
            // The key embeds formPage, so each entry page is recorded as its own attribute of the
            // Member_show event.
            map.put("从" + formPage + "进入", "曝光量");
            MobclickAgent.onEvent(getApplicationContext(), MOB_EVENT, map);
        }
        rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
        rl_reload = (RelativeLayout) findViewById(R.id.rl_reload);
        rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        rcy_container = (RecyclerView) findViewById(R.id.rcy_container);
        rcy_container.setLayoutManager(new LinearLayoutManager(this));
        rl_btn = (RelativeLayout) findViewById(R.id.rl_btn);
        tv_btn = (YmTextView) findViewById(R.id.tv_btn);

        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        rl_btn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    // The container is told which fragment to host through the key.fragmentClass
                    // extra, and the order id is fixed at "23".
                    Intent intent = new Intent(VipShowActivity.this, BrilatecContainerActivity.class);
                    intent.putExtra("key.fragmentClass", NewPayOrderDetailFragment.class);
                    String id = "23";
                    intent.putExtra("order_id", id);
                    intent.putExtra("order_type", PayTypeEvent.VIP);
                    // With id "23" this gives "&spm=1.8.0.7.23.1".
                    intent.putExtra("order_spm", String.format("&spm=1.8.0.%s.%s.1", "7", id));
                    startActivity(intent);
                    if (!TextUtils.isEmpty(formPage)) {
                        Map<String, String> map = new HashMap<>();
                        map.put("从" + formPage + "进入", "底部开通按钮点击数");
                        MobclickAgent.onEvent(getApplicationContext(), MOB_EVENT, map);
                    }
                } else {
                    // A user who is not logged in gets the login view, and no click event is sent.
                    LoginUtil.getInstance().showLoginView(VipShowActivity.this);
                }

            }
        });
        rl_reload.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Retry path; rl_reload stays visible until a later success reaches showView,
                // which hides it.
                loadData();
            }
        });
        // Fade the header in while scrolling; show the bottom button once past the gradient
        rcy_container.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY += dy;
                if (scrollY < gradientMax) {
                    // Integer math: with gradientMax at 250 px and scrollY at 125, alpha is
                    // 255*125/250 = 127, so the back icon stays player_back_icon and tint is 128;
                    // at scrollY 210, alpha is 214, the icon switches to back_orange_60 and tint
                    // clamps to 51.
                    int alpha = 255 * scrollY / gradientMax;
                    rl_head.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    if (alpha > 128) {
                        iv_back.setImageResource(R.drawable.back_orange_60);
                    } else {
                        iv_back.setImageResource(R.drawable.player_back_icon);
                    }
                    int tint = 255 - alpha;
                    // Clamping at 51 matches the #333333, that is (51,51,51), set once scrolling
                    // passes gradientMax, so the title colour does not jump at that boundary.
                    if (tint < 51) {
                        tint = 51;
                    }
                    tv_title.setTextColor(Color.rgb(tint, tint, tint));
                } else {
                    rl_head.setBackgroundColor(Color.WHITE);
                    tv_title.setTextColor(Color.parseColor("#333333"));
                }
                // This test uses > where the one above uses <, so at scrollY exactly equal to
                // gradientMax the header is already white but the button stays hidden.
                if (scrollY > gradientMax) {
                    rl_btn.setVisibility(View.VISIBLE);
                } else {
                    rl_btn.setVisibility(View.GONE);
                }
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running the fetch on every resume refetches the page after the user returns from the pay
        // or login screen.
        loadData();
    }

    private void loadData() {
        if (vipShow == null) {
            rl_loading.setVisibility(View.VISIBLE);
        }
        String url = "http://api.example/apimember/memberPage";
        // Both callbacks hide the loading panel, but only onResult with the success code goes on
        // to showView, which also hides the reload panel.
        new GetRequest<VipShowBean>(url, CacheParser.class, VipShowBean.class, new AbstractRequest.Listener<VipShowBean>() {
            @Override
            public void onResult(AbstractRequest<VipShowBean> request, VipShowBean vipShowBean) {
                // Only an e value of "9999" counts as success. Any other value hides the loading
                // panel and shows the reload panel.
                if ("9999".equals(vipShowBean.getE())) {
                    rl_loading.setVisibility(View.GONE);
                    showView(vipShowBean);
                } else {
                    rl_loading.setVisibility(View.GONE);
                    rl_reload.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(AbstractRequest<VipShowBean> requet, int statusCode, String body) {
                // The raw error body is shown as the toast text.
                ToastU.showShort(VipShowActivity.this, body);
                rl_loading.setVisibility(View.GONE);
                rl_reload.setVisibility(View.VISIBLE);
            }
        }).go();
    }

    private void showView(VipShowBean vipShowBean) {
        rl_loading.setVisibility(View.GONE);
        rl_reload.setVisibility(View.GONE);
        vipShow = vipShowBean;
        // Only the first record sets the bottom button, so the record list must hold at least one
        // entry, or get(0) throws.
        VipShowBean.RBean.RecordBean recordBean = vipShow.getR().getRecord().get(0);
        showIcon = recordBean.getShowicon();
        // "1" picks orange_button; any other value, null included, picks glod_button.
        if ("1".equals(recordBean.getShowicon())) {
            rl_btn.setBackgroundResource(R.drawable.orange_button);
        } else {
            rl_btn.setBackgroundResource(R.drawable.glod_button);
        }
        tv_btn.setVariableText(recordBean.getArrbuttontag2());

        // The adapter is built on the first success only; later loads replace its list and call
        // notifyDataSetChanged, which rebinds every row.
        if (vipShowAdapter == null) {
            vipShowAdapter = new VipShowAdapter(this, vipShowBean.getR().getRecord());
            rcy_container.setAdapter(vipShowAdapter);
        } else {
            vipShowAdapter.list = vipShowBean.getR().getRecord();
            vipShowAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    /**
     * The holder only wraps an IVipView, which must also be a View because the constructor casts
     * it to one.
     */
    static class VipShowHolder extends RecyclerView.ViewHolder {
        public VipShowHolder(IVipView itemView) {
            super((View) itemView);
        }
    }

    /**
     * Maps each record to one of five view types by its compostype and shows the records in list
     * order, each bound through its own IVipView.loadData.
     */
    static class VipShowAdapter extends RecyclerView.Adapter<VipShowHolder> {
        Activity mActivity;
        List<VipShowBean.RBean.RecordBean> list;
        /**
         * View type codes that getItemViewType returns and onCreateViewHolder switches on.
         */
        final int head = 0;
        final int vipinfo = 1;
        final int course = 2;
        final int look = 3;
        final int offline = 4;

        public VipShowAdapter() {
        }

        public VipShowAdapter(Activity activity, List<VipShowBean.RBean.RecordBean> list) {
            this.mActivity = activity;
            this.list = list;
        }

        @Override
        public VipShowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            VipShowHolder vipShowHolder = null;
            switch (viewType) {
                case head:
                    vipShowHolder = new VipShowHolder(new VipHeadView(mActivity));
                    break;
                case vipinfo:
                    vipShowHolder = new VipShowHolder(new VipInfoView(mActivity));
                    break;
                case course:
                    vipShowHolder = new VipShowHolder(new VipCourseView(mActivity));
                    break;
                case look:
                    vipShowHolder = new VipShowHolder(new VipLookView(mActivity));
                    break;
                case offline:
                    vipShowHolder = new VipShowHolder(new VipOfflineView(mActivity));
                    break;
            }
            return vipShowHolder;
        }

        @Override
        public void onBindViewHolder(VipShowHolder holder, int position) {
            // The cast holds because onCreateViewHolder builds only the five IVipView item
            // classes.
            IVipView vipView = (IVipView) holder.itemView;
            vipView.loadData(list.get(position));
        }

        @Override
        public int getItemViewType(int position) {
            // Example: compostype "free" maps to course (2), which onCreateViewHolder builds as a
            // VipCourseView; any unlisted value leaves -1.
            int type = -1;
            String compostype = list.get(position).getCompostype();

            switch (compostype) {
                case "memberinfo":
                    type = head;
                    break;
                case "member":
                    type = vipinfo;
                    break;
                case "free":
                    type = course;
                    break;
                case "look":
                    type = look;
                    break;
                case "offline":
                    type = offline;
                    break;
            }
            return type;
        }

        @Override
        public int getItemCount() {
            // This reads the list field directly, so the list that showView last set decides the
            // row count.
            return list.size();
        }
    }
}
