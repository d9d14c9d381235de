/*
 * Shows a post-registration form with five fields (industry, company, career, city, revenue),
 * prefills it from the server and submits it back. onCreateView binds the views, records an
 * analytics event and starts the prefill request. dataLoad then wires the listeners, so it depends
 * on the views already being bound. Four fields open wheel pickers on touch; the dialogs are
 * cached per type and share one confirm listener that writes the choice back. A shared watcher
 * enables the complete button only while all five fields hold non-blank text. Completing sends the
 * values as query parameters and closes the activity on success.
 */
package com.brilatec.ui.fragment.mine;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.model.ResultModel;
import cn.velvatra.framework.util.ToastU;

import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.dialog.LWheelDialog;
import com.brilatec.ui.edittexthelp.CustomListener;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.util.DialogUtil;
import com.brilatec.ui.view.NoDoubleClickListener;

import java.util.HashMap;

/**
 * 统计“注册成功次数”
 */
public class FillUserInfoFragment extends BaseConstantFragment {


    /**
     * Bound in onCreateView. Industry, career, city and trade get their text from picker dialogs
     * because their touch listeners consume every event, while company is typed directly.
     */
    private EditText et_company;
    private EditText et_career;
    private EditText et_city;
    private EditText et_industry;
    private EditText et_trade;
    private TextView tv_complete;
    private TextView tv_ignore;
    private ImageView iv_delete_company;
    /**
     * Created lazily by showDialog and reused for later submissions; both submission callbacks
     * dismiss it.
     */
    private DialogUtil dialogUtil;
    /**
     * Picker cache keyed by dialog type, filled lazily by chooseDialog, so later touches show the
     * same dialog instance again.
     */
    private HashMap<LWheelDialog.LWheelDialogType, LWheelDialog> lWheelDialogs;

    /**
     * Attached to all five fields, so an edit in any one rechecks the whole form. Trimming makes
     * whitespace count as empty: "  " trims to "", which leaves complete disabled.
     */
    private CustomListener listener = new CustomListener() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            if (!TextUtils.isEmpty(et_city.getText().toString().trim()) &&
                    !TextUtils.isEmpty(et_industry.getText().toString().trim()) &&
                    !TextUtils.isEmpty(et_company.getText().toString().trim()) &&
                    !TextUtils.isEmpty(et_career.getText().toString().trim()) &&
                    !TextUtils.isEmpty(et_trade.getText().toString().trim())) {
                tv_complete.setEnabled(true);
            } else {
                tv_complete.setEnabled(false);
            }

        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null parent means layout params from the container are not applied to the root view.
        View view = inflater.inflate(R.layout.fragment_fill_userinfo, null);
        et_industry = (EditText) view.findViewById(R.id.et_industry);
        et_company = (EditText) view.findViewById(R.id.et_company);
        et_career = (EditText) view.findViewById(R.id.et_career);
        et_city = (EditText) view.findViewById(R.id.et_city);
        et_trade = (EditText) view.findViewById(R.id.et_trade);
        tv_complete = (TextView) view.findViewById(R.id.tv_complete);
        iv_delete_company = (ImageView) view.findViewById(R.id.iv_delete_company);
        tv_ignore = (TextView) view.findViewById(R.id.tv_ignore);
        // Fires each time the view is created.
        MobclickAgent.onEvent(getActivity().getApplicationContext(), "Register_success", "注册成功次数");
        // Asynchronous: the fields are filled later, inside the request callback.
        getPersonInfo();
        return view;
    }

    private void getPersonInfo() {
        GetRequest<PersonaChuangYeBean> request = new GetRequest<PersonaChuangYeBean>(
                "http://v.service.example/Customer/getCustomerInfo",
                GsonParser.class, PersonaChuangYeBean.class,
                new AbstractRequest.Listener<PersonaChuangYeBean>() {

                    @Override
                    public void onResult(
                            AbstractRequest<PersonaChuangYeBean> request,
                            PersonaChuangYeBean personaChuangYeBean) {
                        // Fields are filled only when e equals "9999"; any other code leaves the
                        // form unchanged and shows nothing. Each setText also fires any watcher
                        // already attached, so the complete button state follows the prefilled
                        // values.
                        if (personaChuangYeBean.getE().equals("9999")) {
                            PersonaChuangYeBean.Rbean personInfo = personaChuangYeBean.getR();
                            et_industry.setText(personInfo.getIndustry());
                            et_company.setText(personInfo.getCompany());
                            et_career.setText(personInfo.getCareer());
                            // The server's prov value goes into the city field and revenue into
                            // the trade field; confirmInfo sends them back under the same prov and
                            // revenue names.
                            et_city.setText(personInfo.getProv());
                            et_trade.setText(personInfo.getRevenue());
                        }
                    }

                    @Override
                    public void onError(
                            AbstractRequest<PersonaChuangYeBean> requet,
                            int statusCode, String body) {
                        // Only the status code is shown; the response body is ignored.
                        ToastU.showLong(getContext(), "statusCode:" + statusCode);
                    }
                });
        request.go();
    }


    @Override
    protected void dataLoad() {
        super.dataLoad();
        tv_ignore.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Skipping closes the hosting activity without submitting anything.
                getActivity().finish();
            }
        });
        iv_delete_company.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                et_company.setText("");
            }
        });
        et_city.addTextChangedListener(listener);
        et_career.addTextChangedListener(listener);
        et_company.addTextChangedListener(listener);
        et_industry.addTextChangedListener(listener);
        et_trade.addTextChangedListener(listener);
        // This second watcher on company only toggles the clear icon: visible while the trimmed
        // text is non-empty, gone otherwise, including after the icon clears the field.
        et_company.addTextChangedListener(new CustomListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (et_company.getText().toString().trim().length() > 0) {
                    iv_delete_company.setVisibility(View.VISIBLE);
                } else {
                    iv_delete_company.setVisibility(View.GONE);
                }
            }
        });
        // Returning true consumes every touch, so the field itself never handles it. Only
        // ACTION_UP opens the picker, so one tap opens it once rather than on both down and up.
        et_industry.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    chooseDialog(LWheelDialog.LWheelDialogType.INDUSTRY);
                }
                return true;
            }
        });

        // Same pattern as industry, opening the career picker.
        et_career.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    chooseDialog(LWheelDialog.LWheelDialogType.CAREER);
                }
                return true;
            }
        });

        // Same pattern, opening the city picker.
        et_city.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    chooseDialog(LWheelDialog.LWheelDialogType.CITY);
                }
                return true;
            }
        });

        // Same pattern, opening the revenue picker.
        et_trade.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    chooseDialog(LWheelDialog.LWheelDialogType.TRADE);
                }
                return true;
            }
        });

        tv_complete.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                confirmInfo();
            }
        });
    }

    private void showDialog() {
        // Created on first submission only.
        if (dialogUtil == null) {
            dialogUtil = new DialogUtil(getActivity());
        }
        // Not shown again while already visible, so repeated submissions do not stack dialogs.
        if (!dialogUtil.isShow()) {
            dialogUtil.show(getString(R.string.submitting));
        }
    }

    private void confirmInfo() {
        // The progress dialog is shown before the request starts; both callbacks below dismiss it.
        showDialog();
        // Each value is trimmed and passed through Uri.encode, so spaces, ampersands and non-ASCII
        // text cannot break the query; for example "A&B" becomes "A%26B".
        String url = String.format("https://i.v.service.example/customer/addCustomerInfo?industry=%s&company=%s&career=%s&prov=%s&revenue=%s",
                Uri.encode(et_industry.getText().toString().trim()),
                Uri.encode(et_company.getText().toString().trim()),
                Uri.encode(et_career.getText().toString().trim()),
                Uri.encode(et_city.getText().toString().trim()),
                Uri.encode(et_trade.getText().toString().trim()));
        new GetRequest<ResultModel>(url
                , GsonParser.class, ResultModel.class, new AbstractRequest.Listener<ResultModel>() {
            @Override
            public void onResult(AbstractRequest<ResultModel> request, ResultModel resultModel) {
                // Dismissed first so the dialog closes whatever the outcome.
                if (dialogUtil != null) {
                    dialogUtil.dismiss();
                }
                // Success closes the activity; otherwise the server's message m is shown and the
                // form stays open for another try.
                if (resultModel.isSucc()) {
                    getActivity().finish();
                } else {
                    ToastU.showShort(getActivity(), resultModel.getM());
                }
            }

            @Override
            public void onError(AbstractRequest<ResultModel> requet, int statusCode, String body) {
                if (dialogUtil != null) {
                    dialogUtil.dismiss();
                }
                // As with prefill, only the status code is reported.
                ToastU.showShort(getActivity(), "statusCode:" + statusCode);
            }
        }).go();
    }

    /**
     * 自定义的选择器dialog
     */
    private void chooseDialog(LWheelDialog.LWheelDialogType type) {
        // The map is created on first use.
        if (lWheelDialogs == null) {
            lWheelDialogs = new HashMap<>();
        }
        LWheelDialog dialog;
        // The first touch for a type builds the dialog and attaches the shared listener once;
        // later touches reuse the cached dialog without re-attaching it.
        if (lWheelDialogs.get(type) == null) {
            dialog = new LWheelDialog(getActivity(), type);
            lWheelDialogs.put(type, dialog);
            dialog.setConfirmListenter(chooesListener);
        } else {
            dialog = lWheelDialogs.get(type);
        }
        dialog.show();
    }

    /**
     * Routes a confirmed choice by dialog type. Industry takes the province argument, the other
     * types take title, and the city argument is not read here. Because setText fires the shared
     * watcher, picking the last missing value enables complete.
     */
    private LWheelDialog.ConfirmListener chooesListener = new LWheelDialog.ConfirmListener() {
        @Override
        public void onConfirmListener(LWheelDialog.LWheelDialogType type, String title, String province, String city) {
            switch (type) {
                case INDUSTRY://选择行业
                    et_industry.setText(province);
                    break;
                case CAREER://选择所处职位
                    et_career.setText(title);
                    break;
                case TRADE://营收
                    et_trade.setText(title);
                    break;
                case CITY: //所在地区
                    et_city.setText(title);
                    break;
            }
        }
    };
    /**
     * 设置输入框提示的字的大小
     */
    public static void formatHint(EditText view, String text){
        // The span covers the whole hint text at size 15. The true flag makes that size
        // density-independent pixels rather than raw pixels.
        SpannableString degressHint = new SpannableString(text);
        AbsoluteSizeSpan textSize1 = new AbsoluteSizeSpan(15,true);
        degressHint.setSpan(textSize1,0,degressHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The span only takes effect because the spanned string itself is set as the hint.
        view.setHint(degressHint);
    }




    /**
     * Response model for the prefill request, parsed by GsonParser: e is the result code checked
     * in getPersonInfo, m a message and r the payload.
     */
    class PersonaChuangYeBean {
        private String e;
        private String m;
        private Rbean r;

        public String getE() {
            return e;
        }

        public void setE(String e) {
            this.e = e;
        }

        public String getM() {
            return m;
        }

        public void setM(String m) {
            this.m = m;
        }

        public Rbean getR() {
            return r;
        }

        public void setR(Rbean r) {
            this.r = r;
        }

        /**
         * Payload holding the five profile values that prefill the form.
         */
        class Rbean {
            private String industry;//行业
            private String company;//公司
            private String career;//职位
            private String prov;//住址
            private String revenue;//营收

            /**
             * Prints all five values in quotes; a missing value prints as null.
             */
            @Override
            public String toString() {
                return "Rbean{" +
                        "industry='" + industry + '\'' +
                        ", company='" + company + '\'' +
                        ", career='" + career + '\'' +
                        ", prov='" + prov + '\'' +
                        ", revenue='" + revenue + '\'' +
                        '}';
            }

            public String getIndustry() {
                return industry;
            }

            public void setIndustry(String industry) {
                this.industry = industry;
            }

            public String getCompany() {
                return company;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public String getCareer() {
                return career;
            }

            public void setCareer(String career) {
                this.career = career;
            }

            public String getProv() {
                return prov;
            }

            public void setProv(String prov) {
                this.prov = prov;
            }

            public String getRevenue() {
                return revenue;
            }

            public void setRevenue(String revenue) {
                this.revenue = revenue;
            }
        }

        /**
         * The nested r is rendered through Rbean.toString.
         */
        @Override
        public String toString() {
            return "PersonaChuangYeBean{" +
                    "e='" + e + '\'' +
                    ", m='" + m + '\'' +
                    ", r=" + r +
                    '}';
        }
    }
}
