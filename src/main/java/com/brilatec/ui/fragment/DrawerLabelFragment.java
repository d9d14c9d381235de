/*
 * Shows a staggered grid of labels for one drawer category, with the request URL chosen from the
 * drawer position passed in the fragment arguments. onCreateView reads the arguments, builds the
 * URL, adds a title footer and a loading footer, and wires the adapter, scroll listener and
 * item-click listener before starting the first load. loadData sends a Gson-parsed request to that
 * URL and passes the result to requestCallback, which holds a reference to this fragment.
 */
package com.brilatec.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.velvatra.http.HttpRequest;
import cn.velvatra.http.listener.HttpListener;
import cn.velvatra.http.parsers.GsonParser;
import cn.velvatra.util.ScrollListener;
import cn.velvatra.view.LoadingFooter;

import com.etsy.android.grid.StaggeredGridView;
import com.etsy.android.grid.util.DynamicHeightTextView;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.adapter.LabelGridAdapter;
import com.brilatec.ui.beans.LabelBeans;
import com.brilatec.ui.util.DisplayUtil;
import com.brilatec.ui.main.BaseFragment;

import java.util.ArrayList;

public class DrawerLabelFragment extends BaseFragment {

    StaggeredGridView gridView;
    LabelGridAdapter adapter;
    ArrayList<LabelBeans> labels;
    private int position;
    /**
     * Starts as an empty string but is replaced in onCreateView by the EXTRA_SPM argument.
     */
    private String spm = "";
    ScrollListener scrollListener;
    LoadingFooter footer;
    private String url;
    String allCoursesTitle = "全部课程";
    DynamicHeightTextView titleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.label_grid_view, null);
        labels = new ArrayList<LabelBeans>();
        gridView = (StaggeredGridView) v.findViewById(R.id.grid_view);
        // DrawerLeftFragment.navigateTo passes its own list index as CHARTS_POSITION, so cases 7
        // to 15 line up with the label rows of the drawer list; any other position leaves url
        // null.
        position = getArguments().getInt("CHARTS_POSITION");
        spm = getArguments().getString("EXTRA_SPM");
        // Only cases 10, 11 and 13 append spm to the tag. For example, position 11 with spm "a"
        // requests tagname=xinqushia, while position 12 ignores spm.
        switch (position) {
            case 7:
                url = String.format("http://api.example/apireader/newTagList?tagname=%s", "dalaozhuanji");// drawerlabelfragment
                                                                           // postion=0
                break;
            case 8:
                url = String.format("http://api.example/apireader/newTagList?tagname=%s", "chuangyeshangji");// drawerlabelfragment
                                                                              // postion=1
                break;
            case 9:
                url = String.format("http://api.example/apireader/newTagList?tagname=%s", "chuangyetuandui");// drawerlabelfragment
                                                                              // postion=2
                break;
            case 10:
                url = String.format("http://api.example/apireader/newTagList?tagname=%s",
                        "mianfei" + spm);// drawerlabelfragment postion=3
                break;
            case 11:
                url = String.format("http://api.example/apireader/newTagList?tagname=%s",
                        "xinqushi" + spm);// drawerlabelfragment postion=4
                break;
            case 12:
                url = String.format("http://api.example/apireader/newTagList?tagname=%s", "guanli");
                break;
            case 13:
                url = String.format("http://api.example/apireader/newTagList?tagname=%s", "yingxiao" + spm);
                break;
            case 14:
                url = String.format("http://api.example/apireader/newTagList?tagname=%s", "gongju");
                break;
            case 15:
                url = String.format("http://api.example/apireader/newTagList?tagname=%s", "zhichang");
                break;
        }

        View separatorView = inflater.inflate(R.layout.label_footer, null);
        titleView = (DynamicHeightTextView) separatorView.findViewById(R.id.txt_line1);
        titleView.setText(allCoursesTitle);
        // The title footer's height ratio is based on the container size. For example, if the
        // container is 1000 by 1432 px and 16dp and 32dp come to 40 and 80 px, then width = 960,
        // height = 1352 / 7 ≈ 193.1, and the ratio = 386.3 / 960 ≈ 0.40.
        double width = container.getWidth() - DisplayUtil.dipToPx(16);
        double height = (container.getHeight() - DisplayUtil.dipToPx(32)) / 7;
        titleView.setHeightRatio(height * 2 / width);
        titleView.setBackgroundResource(R.color.color_05);
        // The title footer is added before the loading footer, so it sits above the loading
        // indicator at the end of the grid.
        gridView.addFooterView(separatorView);
        footer = new LoadingFooter(getActivity());
        gridView.addFooterView(footer.getView());
        adapter = new LabelGridAdapter(getActivity(), labels);
        gridView.setAdapter(adapter);
        scrollListener = new ScrollListener(this, footer);
        gridView.setOnScrollListener(scrollListener);
        gridView.setOnItemClickListener(new LabelItemClickListener(this));
        // Loading starts last, after url, the adapter and the listeners are all set, because
        // loadData reads url.
        scrollListener.startLoad();
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page that onResume started under the same name; the two names must
        // match for the pair to count as one visit.
        MobclickAgent.onPageEnd("DrawerLabelFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DrawerLabelFragment");
    }

    /**
     * Sends a request to url and parses the response as LabelRequestData; the result is passed to
     * requestCallback.
     */
    @Override
    public void loadData() {
        HttpRequest<LabelBeans.LabelRequestData> request = new HttpRequest<LabelBeans.LabelRequestData>(url,
                GsonParser.class, LabelBeans.LabelRequestData.class, requestCallback);
        request.execute();
    }

    /**
     * Created when the fragment object is constructed, so it already exists before onCreateView
     * calls loadData.
     */
    private HttpListener<LabelBeans.LabelRequestData> requestCallback = new LabelRequestCallback(this);

}
