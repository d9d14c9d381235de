/*
 * Base for pages that list the labels of one tag. onCreateView binds a list to the shared labels
 * array and starts loadData, which fetches the current tag's list and replaces the array's
 * contents on success. Subclasses supply the first tag through tagName(), and refresh switches to
 * another tag and reloads. A tap on a row opens that label's detail screen through
 * LabelItemClickListener.openDetail.
 */
package com.brilatec.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.velvatra.http.HttpRequest;
import cn.velvatra.http.listener.HttpListener;
import cn.velvatra.http.parsers.GsonParser;

import com.brilatec.ui.R;
import com.brilatec.ui.adapter.LabelGridAdapter;
import com.brilatec.ui.beans.LabelBeans;
import com.brilatec.ui.main.BaseFragment;

import java.util.ArrayList;

/**
 * A page of the old home (a bottom tab or a drawer entry): the labels of one tag list, each
 * opening the old detail screen. refresh loads the list of another tag.
 */
public abstract class LabelListFragment extends BaseFragment {

    static final String TAG_LIST_URL = "http://api.example/apireader/newTagList?tagname=%s";

    /**
     * The adapter and the click handler share this list, so a row position indexes straight into
     * it; it is filled in place and never replaced.
     */
    final ArrayList<LabelBeans> labels = new ArrayList<LabelBeans>();
    LabelGridAdapter adapter;
    /**
     * Taken from the subclass's tagName() when the instance is built; refresh overwrites it, so
     * later loads use the keyword rather than the first tag.
     */
    private String tagName = tagName();

    /** The tag whose list the page shows first. */
    abstract String tagName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_label_list, container, false);
        ListView listView = (ListView) v.findViewById(R.id.label_list);
        adapter = new LabelGridAdapter(getActivity(), labels);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LabelItemClickListener.openDetail(getActivity(), labels.get(position));
            }
        });
        // Runs on each view creation, after the adapter exists, because onSuccess notifies that
        // adapter.
        loadData();
        return v;
    }

    public void refresh(String keyword) {
        tagName = keyword;
        loadData();
    }

    @Override
    public void loadData() {
        new HttpRequest<LabelBeans.LabelRequestData>(String.format(TAG_LIST_URL, tagName), GsonParser.class,
                LabelBeans.LabelRequestData.class, new HttpListener<LabelBeans.LabelRequestData>() {
            @Override
            public void onSuccess(LabelBeans.LabelRequestData data) {
                // Clearing first replaces the old tag's labels instead of appending to them; a
                // reply with no record leaves the list empty.
                labels.clear();
                if (data.getRecord() != null) {
                    labels.addAll(data.getRecord());
                }
                adapter.notifyDataSetChanged();
            }
        }).execute();
    }
}
