package com.brilatec.ui.fragment.home.verticalbanner;

import android.view.View;

import java.util.List;

/**
 * Feeds a VerticalBannerView: the banner asks for item views with getView and fills them with
 * setItem. After setData the banner shows the new list once its onChanged runs.
 */
public abstract class BaseBannerAdapter<T> {

    private List<T> mDatas;

    public BaseBannerAdapter(List<T> datas) {
        mDatas = datas;
    }

    public void setData(List<T> datas) {
        mDatas = datas;
    }

    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    /** A new, empty item view; the banner keeps two of them and refills them in turn. */
    public abstract View getView(VerticalBannerView parent);

    public abstract void setItem(View view, T data);
}
