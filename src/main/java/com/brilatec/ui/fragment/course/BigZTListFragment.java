/*
 * Shows a special built from one JSON response fetched from the URL in the arguments under
 * KEY_URL. Its subtitle and description go into the header, and its course list goes into a
 * RecyclerView. onCreateView sets up the views and the adapter before it starts the request,
 * because the result handler writes into them and into mList, which the adapter reads. Without a
 * URL nothing is requested and the list stays empty. Tapping a course passes its type, id, detail
 * URL and bought flag to InstanceUI.jumpPage.
 */
package com.brilatec.ui.fragment.course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;

import com.bumptech.glide.Glide;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.FragmentContainerActivity;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.model.BigZTCourseListModel;
import com.brilatec.ui.model.BigZTList;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.view.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A big special from the URL the web page hands over in {@code key.url}: its subtitle, its
 * description and its courses; a tap opens the course by its type.
 */
public class BigZTListFragment extends BaseConstantFragment {

    public static final String KEY_URL = "key.url";

    private TextView tvTitle;
    private TextView tvDescription;
    /**
     * Shared by the request callback, which refills it, and the adapter, which only reads it; the
     * final reference means the adapter always reads the same list object.
     */
    private final List<BigZTCourseListModel> mList = new ArrayList<>();
    private CourseAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_big_zt_list, container, false);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvDescription = (TextView) view.findViewById(R.id.tv_description);
        RecyclerView rcvList = (RecyclerView) view.findViewById(R.id.rcv_list);
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        adapter = new CourseAdapter();
        rcvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcvList.setAdapter(adapter);
        // Only a FragmentContainerActivity host gets globalFloatUiInit with an empty string; any
        // other host skips this call.
        if (getActivity() instanceof FragmentContainerActivity) {
            ((FragmentContainerActivity) getActivity()).globalFloatUiInit("");
        }
        String url = getArguments() != null ? getArguments().getString(KEY_URL) : null;
        if (url != null) {
            getInfo(url);
        }
        return view;
    }

    private void getInfo(String url) {
        new GetRequest<BigZTList>(url, GsonParser.class, BigZTList.class, new AbstractRequest.Listener<BigZTList>() {
            @Override
            public void onResult(AbstractRequest<BigZTList> request, BigZTList bigZTList) {
                // A reply that arrives after the fragment has left its activity, or a null result,
                // is ignored.
                if (getActivity() == null || bigZTList == null) {
                    return;
                }
                tvTitle.setText(bigZTList.subTitle);
                tvDescription.setText(bigZTList.subDescription);
                // The list is cleared before it is filled, so each reply replaces the courses; a
                // null course list leaves the list empty.
                mList.clear();
                if (bigZTList.bigZTCourseList != null) {
                    mList.addAll(bigZTList.bigZTCourseList);
                }
                adapter.notifyDataSetChanged();
            }

            // Errors are ignored, and the header and list keep what they already showed.
            @Override
            public void onError(AbstractRequest<BigZTList> request, int statusCode, String body) {
            }
        }).go();
    }

    /**
     * Binds each entry of mList into the shared special-item layout, with a thumbnail loaded by
     * Glide and the course title.
     */
    class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.home_page_bestzhuanti_noradiusitem, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final BigZTCourseListModel course = mList.get(position);
            // The placeholder shows while the thumbnail loads.
            Glide.with(getActivity()).load(course.image).placeholder(R.drawable.image_youmi_495_285).into(holder.ivThumb);
            holder.tvTitle.setText(course.title);
            // A new listener is set at each bind, so a tap on a recycled row uses the course now
            // bound to it.
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    InstanceUI.jumpPage(getActivity(), course.type, course.id, "", course.detailurl, course.isbuy, false);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivThumb;
            TextView tvTitle;

            ViewHolder(View itemView) {
                super(itemView);
                ivThumb = (ImageView) itemView.findViewById(R.id.iv_thumb);
                tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            }
        }
    }
}
