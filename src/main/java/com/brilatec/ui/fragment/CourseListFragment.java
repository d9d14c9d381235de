/*
 * Shows course categories fetched from listUrl. onActivityCreated sets an empty adapter and, when
 * listUrl is set, runs a Gson-parsed request; its CourseListCallback hands the records to
 * showCourses. showCourses keeps the records in courses and shows their catnames. onListItemClick
 * opens the record at the clicked position in CourseCommonActivity with CourseDetailFragment.
 * Subclasses set listUrl before calling super.onActivityCreated.
 */
package com.brilatec.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.velvatra.http.HttpRequest;
import cn.velvatra.http.listener.HttpListener;
import cn.velvatra.http.parsers.GsonParser;

import com.brilatec.ui.activity.CourseCommonActivity;
import com.brilatec.ui.beans.LabelBeans;

import java.util.ArrayList;

/**
 * Old course list: GETs listUrl ({record:[{catname, detailurl}]}), shows each catname; a row opens
 * its course detail in CourseCommonActivity.
 */
public class CourseListFragment extends ListFragment {

    /**
     * Set by subclasses or callers; null means no request is made.
     */
    public String listUrl;

    /**
     * Row positions index into this list, so it has to match the adapter. It is replaced, not
     * changed in place, when records arrive.
     */
    ArrayList<LabelBeans> courses = new ArrayList<LabelBeans>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setting an empty adapter at once replaces the ListFragment's loading indicator with an
        // empty list until the reply comes.
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>()));
        if (listUrl != null) {
            new HttpRequest<LabelBeans.LabelRequestData>(listUrl, GsonParser.class, LabelBeans.LabelRequestData.class,
                    new CourseListCallback(this)).execute();
        }
    }

    void showCourses(ArrayList<LabelBeans> record) {
        // A reply that arrives after the fragment has left its activity, or a reply without
        // records, leaves the current list as it is.
        if (getActivity() == null || record == null) {
            return;
        }
        courses = record;
        ArrayList<String> names = new ArrayList<String>();
        for (LabelBeans bean : record) {
            names.add(bean.getCatname());
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Intent intent = new Intent(getActivity(), CourseCommonActivity.class);
        // The fragment class travels as an extra under the key "CourseContentFragment", and the
        // clicked LabelBeans under "beans".
        intent.putExtra("CourseContentFragment", CourseDetailFragment.class);
        intent.putExtra("beans", courses.get(position));
        startActivity(intent);
    }

    /** Hands the reply's records to the list. */
    static class CourseListCallback implements HttpListener<LabelBeans.LabelRequestData> {
        private final CourseListFragment fragment;

        CourseListCallback(CourseListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(LabelBeans.LabelRequestData data) {
            fragment.showCourses(data.getRecord());
        }
    }
}
