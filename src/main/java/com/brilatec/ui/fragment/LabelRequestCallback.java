package com.brilatec.ui.fragment;

import cn.velvatra.http.HttpException;
import cn.velvatra.http.listener.HttpListener;

import com.brilatec.ui.beans.LabelBeans;

import android.view.View;

/**
 * The drawer's tag list arrived: its labels fill the grid (a reply without labels leaves it
 * as it is), and the loading footer goes away.
 */
public class LabelRequestCallback implements HttpListener<LabelBeans.LabelRequestData> {

    private final DrawerLabelFragment fragment;

    public LabelRequestCallback(DrawerLabelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(LabelBeans.LabelRequestData data) {
        fragment.footer.getView().setVisibility(View.GONE);
        if (data.getRecord() != null && fragment.labels.isEmpty()) {
            fragment.labels.addAll(data.getRecord());
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        fragment.footer.getView().setVisibility(View.GONE);
    }
}
