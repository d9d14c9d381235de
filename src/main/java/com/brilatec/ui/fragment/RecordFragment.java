/*
 * Lists the titles from the first page of watch history. onActivityCreated sets an empty adapter
 * and sends the request. RecordCallback passes the reply to showRecords, which builds a new
 * adapter of titles. No page after the first is ever fetched.
 */
package com.brilatec.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.widget.ArrayAdapter;

import cn.velvatra.http.HttpRequest;
import cn.velvatra.http.listener.HttpListener;
import cn.velvatra.http.parsers.GsonParser;

import com.brilatec.ui.beans.updatebeans.WatchRecorderBean;

import java.util.ArrayList;

/**
 * The play record: the titles of the watch history's first page.
 */
public class RecordFragment extends ListFragment {

    static final String RECORD_URL = "http://api.example/studylog/getloglistApi?p=1";

    public static RecordFragment create() {
        return new RecordFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The empty adapter puts the list in place before the reply arrives.
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>()));
        new HttpRequest<WatchRecorderBean>(RECORD_URL, GsonParser.class, WatchRecorderBean.class, new RecordCallback(this)).execute();
    }

    void showRecords(WatchRecorderBean bean) {
        // A reply that comes after the fragment has left its activity, or that has no r part,
        // leaves the list empty.
        if (getActivity() == null || bean.getR() == null) {
            return;
        }
        ArrayList<String> titles = new ArrayList<String>();
        // Each record adds its title in reply order, and a fresh adapter replaces the empty one
        // instead of updating it.
        for (WatchRecorderBean.RBean.RecordBean record : bean.getR().getRecord()) {
            titles.add(record.getTitle());
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
    }

    /** Hands the reply's records to the list. */
    static class RecordCallback implements HttpListener<WatchRecorderBean> {
        private final RecordFragment fragment;

        RecordCallback(RecordFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(WatchRecorderBean bean) {
            fragment.showRecords(bean);
        }
    }
}
