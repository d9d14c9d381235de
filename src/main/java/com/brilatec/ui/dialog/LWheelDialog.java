/*
 * Shows a full-width picker dialog at the bottom of the screen with up to three wheels, whose
 * lists depend on the chosen LWheelDialogType. The constructor stores the type and then calls
 * show(), which runs onCreate; onCreate binds the views and builds the wheels through initWheel,
 * and setType can rebuild them later. Each wheel reports to onLWheelViewChange, which keeps that
 * wheel's value in chooseValue1 to chooseValue3 and reloads lists that depend on it, such as the
 * industry sub-list or the days of the month. The calendar field is shared by the year list and
 * the day count, and the day count mutates it. Confirm passes the type and the three stored values
 * to a ConfirmListener, then dismisses.
 */
package com.brilatec.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilatec.ui.R;
import com.brilatec.ui.view.LWheelView;
import com.brilatec.ui.view.LWheelView.LWheelViewListener;
import com.brilatec.ui.view.LWheelViewOption;

import java.util.ArrayList;
import java.util.Calendar;

public class LWheelDialog extends Dialog implements
        LWheelView.LWheelViewListener, View.OnClickListener {

    private Activity activity;

    /**
     * Fraction of the display height given to the dialog; a 1920 px tall display gives 537 px,
     * since 537.6 is truncated.
     */
    private float heightPercent = 0.28f;
    private View esc;
    private View enter;

    private LWheelView choose1;
    private LWheelView choose2;
    private LWheelView choose3;
    private LinearLayout ll_choose1;
    private LinearLayout ll_choose2;
    private LinearLayout ll_choose3;

    private TextView wheel_title;

    /**
     * Shared by the YEAR list and getDaysByYearMonth. The day count rewrites its year, month and
     * date, so initDate takes a fresh instance before reading the current year.
     */
    private Calendar calendar = Calendar.getInstance();

    private LWheelDialogType type;

    /**
     * The type must be assigned before initAttr, because show() there runs onCreate and initWheel
     * switches on it; a null type would make that switch throw.
     */
    public LWheelDialog(Activity context, LWheelDialogType type) {
        super(context);
        this.activity = context;
        this.type = type;
        initAttr();
    }

    private void initAttr() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation_from_bottom);

        setCancelable(true);

        // show() comes before the size is set, so onCreate has already run and the views exist
        // when the constructor returns. The dialog is therefore visible right after construction.
        show();
        // 得到当前屏幕的尺寸
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置dialog宽度
        params.width = d.getWidth();
        // The width takes the whole display width, and the height is heightPercent of the display
        // height.
        params.height = (int) (d.getHeight() * heightPercent);
        onWindowAttributesChanged(params);
        window.setAttributes(params);
    }

    /**
     * Rebuilds the wheels for the new type. This works at any time after construction, because the
     * constructor has already shown the dialog and bound the views.
     */
    public void setType(LWheelDialogType type) {
        this.type = type;
        initWheel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wheel_date);
        // Clears the window background so only the layout's own drawing shows behind the wheels.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        wheel_title = (TextView) findViewById(R.id.wheel_title);

        ll_choose1 = (LinearLayout) findViewById(R.id.ll_choose1);
        ll_choose2 = (LinearLayout) findViewById(R.id.ll_choose2);
        ll_choose3 = (LinearLayout) findViewById(R.id.ll_choose3);

        choose1 = (LWheelView) findViewById(R.id.choose1);
        choose2 = (LWheelView) findViewById(R.id.choose2);
        choose3 = (LWheelView) findViewById(R.id.choose3);

        esc = findViewById(R.id.wheel_esc);
        enter = findViewById(R.id.wheel_enter);

        esc.setOnClickListener(this);
        enter.setOnClickListener(this);

        initWheel();
    }

    private void initWheel() {
        // One non-cycling option object is shared by all three wheels, so a wheel's list stops at
        // its ends instead of wrapping.
        LWheelViewOption option = new LWheelViewOption(
                new LWheelViewOption.Builder().setCycle(false));
        choose1.setOption(option);
        choose2.setOption(option);
        choose3.setOption(option);

        choose1.setListener(this);
        choose2.setListener(this);
        choose3.setListener(this);

        // Wheels 2 and 3 are made visible again before each case hides what it does not use.
        // Without this, a setType from GENDER to DATE would leave them hidden.
        ll_choose2.setVisibility(View.VISIBLE);
        ll_choose3.setVisibility(View.VISIBLE);
        switch (type) {
            case DATE:
                wheel_title.setText("生日");
                initDate();
                break;
            case GENDER:
                wheel_title.setText("性别");
                ll_choose2.setVisibility(View.GONE);
                ll_choose3.setVisibility(View.GONE);
                initGender();
                break;
            case DEGREE:
                wheel_title.setText("学历");
                ll_choose2.setVisibility(View.GONE);
                ll_choose3.setVisibility(View.GONE);
                initDegree();
                break;
            // INDUSTRY is the only two-level type. Wheel 1 shows the CATEGORY list, and wheel 2
            // shows the INDUSTRY sub-list keyed by wheel 1's value.
            case INDUSTRY:
                wheel_title.setText(R.string.industry);
                ll_choose3.setVisibility(View.GONE);
                initIndustry();
                break;
            case CAREER:
                wheel_title.setText(R.string.career);
                ll_choose2.setVisibility(View.GONE);
                ll_choose3.setVisibility(View.GONE);
                initCareer();
                break;
            case TRADE:
                wheel_title.setText(R.string.trade);
                ll_choose2.setVisibility(View.GONE);
                ll_choose3.setVisibility(View.GONE);
                initTrade();
                break;
            case CITY:
                wheel_title.setText(R.string.city);
                ll_choose2.setVisibility(View.GONE);
                ll_choose3.setVisibility(View.GONE);
                initCity();
                break;
        }
    }

    private void initCity() {
        loadListData(DataType.CITY);
        choose1.selected(0);
    }

    private void initTrade() {
        loadListData(DataType.TRADE);
        choose1.selected(0);
    }

    private void initCareer() {
        loadListData(DataType.CAREER);
        choose1.selected(0);
    }

    private void initIndustry() {
        // Wheel 2's list is only built from loadListData(DataType.INDUSTRY), which switches on
        // chooseValue1, so a key is seeded here before any first-wheel change arrives.
        chooseValue1 = "商业服务";
        loadListData(DataType.CATEGORY);
        choose1.selected(0);
    }

    private void initDegree() {
        loadListData(DataType.DEGREE);
        choose1.selected(0);
    }

    private void initGender() {
        loadListData(DataType.GENDER);
        choose1.selected(0);
    }

    private void initDate() {
        calendar = Calendar.getInstance();
        // chooseValue1 and chooseValue2 must both hold numbers before the DAY load, because it
        // parses them and would throw on null. So the current month and the current year are
        // stored before that call.
        chooseValue2 = (calendar.get(Calendar.MONTH) + 1) + "";
        loadListData(DataType.YEAR);// 年
        chooseValue1 = calendar.get(Calendar.YEAR) + "";
        choose1.selected(0);

        loadListData(DataType.MONTH);// 月
        choose2.selected(0);

        // The day count comes from the current year and month held in chooseValue1 and
        // chooseValue2.
        loadListData(DataType.DAY);// 日
        choose3.selected(0);

    }

    /**
     * Builds a fresh list for one data set and hands it to the wheel that shows it. YEAR, GENDER,
     * DEGREE, CATEGORY, CAREER, TRADE and CITY go to wheel 1, MONTH and INDUSTRY to wheel 2, and
     * DAY to wheel 3.
     */
    private void loadListData(DataType dt) {
        ArrayList<String> list = new ArrayList<String>();
        switch (dt) {
            case YEAR:
                // Years run newest first, from nowYear down to 1900 inclusive, which gives nowYear
                // − 1900 + 1 entries. Index 0 is the current year, which is why initDate selects
                // position 0.
                int nowYear = calendar.get(Calendar.YEAR);
                for (int i = 0; i <= nowYear - 1900; i++) {
                    list.add(nowYear - i + "");
                }
                choose1.setData(list);
                break;
            case MONTH:
                for (int i = 0; i < 12; i++) {
                    list.add((i + 1) + "");
                }
                choose2.setData(list);
                break;
            case DAY:
                // The loop condition calls getDaysByYearMonth on every pass, which sets the shared
                // calendar each time. The bound stays the same, for example 30 for month 4, so the
                // list holds "1" to "30".
                for (int i = 0; i < getDaysByYearMonth(calendar,
                        Integer.parseInt(chooseValue1),
                        Integer.parseInt(chooseValue2)); i++) {
                    list.add((i + 1) + "");
                }
                choose3.setData(list);
                break;
            case GENDER:
                list.add("男");
                list.add("女");
                choose1.setData(list);
                break;
            case DEGREE:
                list.add("博士及以上");
                list.add("硕士");
                list.add("本科");
                list.add("大专");
                list.add("高中及以下");
                choose1.setData(list);
                break;
            case CATEGORY:
                list.add("信息技术");
                list.add("金融保险");
                list.add("商业服务");
                list.add("建筑地产");
                list.add("医疗服务");
                list.add("制造加工");
                list.add("交通运输");
                list.add("文化传媒");
                list.add("公共事业");
                list.add("学生");
                list.add("自由职业者");
                list.add("其他");
                choose1.setData(list);
                break;
            case INDUSTRY:
                // A switch on a String throws on null, so chooseValue1 must be set before this
                // runs. A value that matches no case leaves wheel 2 with an empty list.
                switch (chooseValue1) {
                    case "信息技术":
                        list.add("互联网");
                        list.add("IT");
                        list.add("电子商务");
                        list.add("通信");
                        list.add("电子");
                        list.add("游戏");
                        break;
                    case "金融保险":
                        list.add("投资");
                        list.add("股票基金");
                        list.add("保险");
                        list.add("银行");
                        list.add("信托担保");
                        list.add("财务");
                        break;
                    case "商业服务":
                        list.add("咨询");
                        list.add("法律");
                        list.add("贸易");
                        list.add("美容保健");
                        list.add("家政服务");
                        list.add("旅游");
                        list.add("餐饮");
                        list.add("酒店");
                        list.add("娱乐休闲");
                        list.add("批发零售");
                        break;
                    case "建筑地产":
                        list.add("房地产");
                        list.add("建筑");
                        list.add("物业");
                        list.add("装修");
                        break;
                    case "医疗服务":
                        list.add("临床医疗");
                        list.add("制药");
                        list.add("美容");
                        list.add("医疗器材");
                        list.add("生物工程");
                        list.add("疗养服务");
                        list.add("护理服务");
                        break;
                    case "制造加工":
                        list.add("食品饮料");
                        list.add("纺织皮革");
                        list.add("服装");
                        list.add("烟草");
                        list.add("造纸");
                        list.add("印刷");
                        list.add("化工");
                        list.add("汽车");
                        list.add("家具");
                        list.add("电子电器");
                        list.add("机械设备");
                        list.add("塑料工业");
                        list.add("金属加工");
                        list.add("开采冶金");
                        break;
                    case "交通运输":
                        list.add("航空");
                        list.add("铁路");
                        list.add("航运船舶");
                        list.add("公共交通");
                        list.add("物流运输");
                        break;
                    case "文化传媒":
                        list.add("媒体出版");
                        list.add("广播电视");
                        list.add("设计");
                        list.add("广告创意");
                        list.add("动漫");
                        list.add("公关会展");
                        list.add("摄影");
                        break;
                    case "公共事业":
                        list.add("医疗");
                        list.add("教育");
                        list.add("政府机关");
                        list.add("科研");
                        list.add("公益机构");
                        list.add("农林牧渔");
                        break;
                    case "学生":
                        list.add("学生");
                        break;
                    case "自由职业者":
                        list.add("自由职业者");
                        list.add("待业");
                        break;
                    case "其他":
                        list.add("学生");
                        list.add("自由职业者");
                        list.add("待业");
                        list.add("其他");
                        break;
                }
                choose2.setData(list);
                break;
            case CAREER:
                list.add("创始人");
                list.add("联合创始人");
                list.add("高管");
                list.add("部门经理");
                list.add("员工");
                choose1.setData(list);
                break;
            case TRADE:
                list.add("100万以下");
                list.add("100万-500万");
                list.add("500万-1000万");
                list.add("1000万-5000万");
                list.add("5000万-1亿");
                list.add("1亿以上");
                choose1.setData(list);
                break;
            case CITY:
                list.add("北京");
                list.add("上海");
                list.add("山东");
                list.add("陕西");
                list.add("湖北");
                list.add("河北");
                list.add("四川");
                list.add("新疆");
                list.add("青海");
                list.add("重庆");
                list.add("湖南");
                list.add("河南");
                list.add("山西");
                list.add("广东");
                list.add("浙江");
                list.add("云南");
                list.add("贵州");
                list.add("江苏");
                list.add("安徽");
                list.add("吉林");
                list.add("内蒙古");
                list.add("天津");
                list.add("江西");
                list.add("黑龙江");
                list.add("辽宁");
                list.add("福建");
                list.add("甘肃");
                list.add("广西");
                list.add("西藏");
                list.add("宁夏");
                list.add("海南");
                list.add("香港");
                list.add("澳门");
                list.add("台湾");
                choose1.setData(list);
                break;
        }
    }

    /**
     * Finds the number of days in a month, with month counted from 1. The date is set to the 1st
     * and then rolled back one day; roll wraps inside the same month without changing month or
     * year. So month 4 gives 30, February gives 28, or 29 in a leap year. The passed calendar is
     * left changed.
     */
    public static int getDaysByYearMonth(Calendar ca, int year, int month) {
        ca.set(Calendar.YEAR, year);
        ca.set(Calendar.MONTH, month - 1);
        ca.set(Calendar.DATE, 1);
        ca.roll(Calendar.DATE, -1);
        return ca.get(Calendar.DATE);
    }

    /**
     * The last value each wheel reported, which confirm passes on as they are. For types that hide
     * wheels 2 and 3, those entries keep whatever was stored before, possibly null.
     */
    private String chooseValue1;
    private String chooseValue2;
    private String chooseValue3;

    /**
     * listener receives every raw wheel change before this dialog handles it. confirmListener is
     * only called when the enter view is clicked.
     */
    private LWheelViewListener listener;
    private ConfirmListener confirmListener;

    public void setLWheelViewListener(LWheelViewListener listener) {
        this.listener = listener;
    }

    public void setConfirmListenter(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * The outside listener is told first, then the value is stored by wheel id. A first-wheel
     * change rebuilds the INDUSTRY sub-list. For DATE, a first- or second-wheel change rebuilds the
     * day list.
     */
    @Override
    public void onLWheelViewChange(LWheelView view, String value, int position) {
        if (listener != null) {
            listener.onLWheelViewChange(view, value, position);
        }
        // The wheel is found by its view id from the layout, so the ids of choose1 to choose3 must
        // stay distinct.
        switch (view.getId()) {
            case R.id.choose1:
                chooseValue1 = value;
                switch (type) {
                    case INDUSTRY:
                        loadListData(DataType.INDUSTRY);
                        break;
                    // Picking another year reloads the days, so February switches between 28 and
                    // 29 days. A month change below does the same through chooseValue2.
                    case DATE:
                        loadListData(DataType.DAY);
                        break;
                }
                break;
            case R.id.choose2:
                chooseValue2 = value;
                switch (type) {
                    case DATE:
                        loadListData(DataType.DAY);
                        break;
                }
                break;
            case R.id.choose3:
                chooseValue3 = value;
                break;
        }
    }

    public enum LWheelDialogType {
        DATE, GENDER, DEGREE, INDUSTRY, CAREER, TRADE, CITY,
    }

    /**
     * Names each list loadListData can build. These differ from the dialog types because DATE
     * needs three lists and INDUSTRY needs two.
     */
    private enum DataType {
        YEAR, MONTH, DAY, GENDER, DEGREE, CATEGORY, INDUSTRY, CAREER, TRADE, CITY,
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wheel_esc:
                dismiss();
                break;
            case R.id.wheel_enter:
                // The listener gets the values before the dismiss below, and dismiss happens
                // whether or not a listener is set.
                if (confirmListener != null) {
                    confirmListener.onConfirmListener(type, chooseValue1,
                            chooseValue2, chooseValue3);
                }
                dismiss();
                break;
        }
    }

    /**
     * Gets the dialog's type and the stored values of the three wheels, in wheel order.
     */
    public interface ConfirmListener {
        void onConfirmListener(LWheelDialogType type, String value1,
                               String value2, String value3);
    }
}
