package com.brilatec.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brilatec.ui.beans.LabelBeans;

/**
 * A label of the drawer's tag grid: opens the old detail screen on the label's page. The footer
 * views after the labels open nothing.
 */
public class LabelItemClickListener implements AdapterView.OnItemClickListener {

    private final DrawerLabelFragment fragment;

    public LabelItemClickListener(DrawerLabelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < fragment.labels.size()) {
            openDetail(fragment.getActivity(), fragment.labels.get(position));
        }
    }

    /** The old detail screen, titled with the label's name, on its detailurl. */
    static void openDetail(Context context, LabelBeans label) {
        Intent intent = new Intent().setClassName(context, "com.brilatec.ui.activity.BrilatecDetailAcitivity");
        intent.putExtra("title", label.getCatname());
        intent.putExtra("detail", label.getDetailurl());
        context.startActivity(intent);
    }
}
