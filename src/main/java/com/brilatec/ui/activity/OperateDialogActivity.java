/*
 * Shows a blocking popup for one operation item: the image is decoded from the file path in
 * HomePageFragment.photoPath and sized to a fixed share of the screen. onCreate reads the CmsBean
 * from the intent, records its unique id through CacheUtil, lays out the image and starts the
 * exposure timer. Back and home presses are consumed, so the popup closes only from the cancel
 * icon or an image tap. An image tap logs a click event and hands the bean's jump fields to
 * InstanceUI.jumpPage before finishing. onPause reports, in milliseconds, how long the popup was
 * shown since the latest onResume.
 */
package com.brilatec.ui.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.OperationBean;
import com.brilatec.ui.fragment.home.HomePageFragment;
import com.brilatec.ui.util.CacheUtil;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.util.Utils;
import com.brilatec.ui.view.RatioImageView;

import java.util.HashMap;
import java.util.Map;

public class OperateDialogActivity extends Activity implements View.OnClickListener{

    /**
     * Set once in onCreate from the OPERATION_INFO extra and read again on image tap; onCreate
     * dereferences it at once, so the starting intent must carry this extra.
     */
    private OperationBean.RBean.CmsBean cms;

    public static final String OPERATION_PATH="operation_path";
    public static final String OPERATION_INFO="operation_info";
    public static final String OPERATION="operation";

    private RelativeLayout rl_image_background;
    private RatioImageView riv_image;
    private ImageView iv_cancel;
    private long  startTime;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operate_dialog);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        cms= (OperationBean.RBean.CmsBean) getIntent().getSerializableExtra(OPERATION_INFO);
        // Saves the item's unique id under the key "operation", which matches the OPERATION
        // constant's value.
        CacheUtil.putString(OperateDialogActivity.this,"operation",cms.getUniqueid());

        rl_image_background = (RelativeLayout) findViewById(R.id.rl_image_background);
        riv_image = (RatioImageView) findViewById(R.id.riv_image);
        ViewGroup.LayoutParams layoutParams = riv_image.getLayoutParams();
        int width = Utils.getScreenWidth();
        int height = Utils.getScreenHeight();
        // The int casts truncate; on a 1080x1920 screen this gives w = (int) 849.96 = 849 and h =
        // (int) 1061.76 = 1061.
        int w = (int) (width * 0.787);
        int h = (int) (height * 0.553);
        layoutParams.width = w;
        layoutParams.height = h;
        // The params object is changed in place, and setting it back makes the view request a new
        // layout with the new size.
        riv_image.setLayoutParams(layoutParams);
        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(this);
        riv_image.setOnClickListener(this);

        initData();
        // The exposure timer starts only after layout and image decoding, so decode time is not
        // counted. onResume restarts it, so onPause measures from the latest onResume.
        startTime=System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        startTime=System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        long endTime=System.currentTimeMillis();
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "运营弹窗曝光时间");
        // The duration is cast to int milliseconds and sent as the event value, with a "type"
        // attribute that labels it.
        MobclickAgent.onEventValue(OperateDialogActivity.this, "Operation_dialog_time", map, (int) (endTime-startTime));

    }

    private void initData(){
        // Decodes on the calling (UI) thread; if the file cannot be decoded, BitmapFactory returns
        // null and the view shows no image.
        riv_image.setImageBitmap(BitmapFactory.decodeFile(HomePageFragment.photoPath));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home fall through to return true, so the key is consumed and the popup stays
        // open; every other key goes to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 拦截返回事件
                break;
            case KeyEvent.KEYCODE_HOME:
                // 拦截home事件
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_cancel:
                // finish() only schedules closing, so the cancel event below is still logged.
                finish();
                MobclickAgent.onEvent(OperateDialogActivity.this, "Operation_dialog_cancle", "运营弹窗点击取消次数");
                break;
            case R.id.riv_image:
                // Logged only for image clicks, which start a jump.
                MobclickAgent.onEvent(OperateDialogActivity.this,"Operation_dialog_click","运营弹窗点击跳转次数");
                // Each jump field starts as "" and is replaced only when the bean's value is
                // non-empty, so null getters reach jumpPage as "".
                String type = "";
                String detailurl = "";
                String id = "";
                String telecaststatus = "";
                String jumpsort = "";
                boolean isbuy = cms.isbuy();
                if (!TextUtils.isEmpty(cms.getType())) {
                    type = cms.getType();
                }
                if (!TextUtils.isEmpty(cms.getDetailurl())) {
                    detailurl = cms.getDetailurl();
                }
                if (!TextUtils.isEmpty(cms.getId())) {
                    id = cms.getId();
                }
                if (!TextUtils.isEmpty(cms.getTelecaststatus())) {
                    telecaststatus = cms.getTelecaststatus();
                }
                if (!TextUtils.isEmpty(cms.getJumpsort())) {
                    jumpsort = cms.getJumpsort();
                }
                InstanceUI.jumpPage(OperateDialogActivity.this,type,id,jumpsort,detailurl,isbuy,false);
                finish();
                break;
        }
    }
}
