/*
 * Grid adapter that shows each LabelBeans' catname in a cell inflated from label_grid_item. It
 * holds the list it is given by reference, so later changes to that list show only after
 * notifyDataSetChanged.
 */
package com.brilatec.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilatec.ui.R;
import com.brilatec.ui.beans.LabelBeans;

import java.util.ArrayList;

/**
 * One cell per label of a tag list, showing its name.
 */
public class LabelGridAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<LabelBeans> labels;

    public LabelGridAdapter(Context context, ArrayList<LabelBeans> labels) {
        this.context = context;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public LabelBeans getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The parent is passed so the cell keeps its layout params, but attachToRoot is false
            // because the grid adds the cell itself. A recycled cell is reused as it is, and only
            // its text is rewritten below.
            convertView = LayoutInflater.from(context).inflate(R.layout.label_grid_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.label_name)).setText(getItem(position).getCatname());
        return convertView;
    }
}
