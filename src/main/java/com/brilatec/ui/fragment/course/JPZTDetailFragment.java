/*
 * Shows a special column built from one JSON response fetched from the URL in the arguments under
 * KEY_URL. The column's title, description and banner image fill the header, and its latest issues
 * fill a RecyclerView. onCreateView builds the views and the adapter before it starts the request,
 * because the result handler writes to them and to mList, which the adapter reads. Each row shows
 * the issue's image, VIP logo, title and subtitle. A tap passes the issue's type, id, jump sort,
 * detail URL and bought flag to InstanceUI.jumpPage.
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
import com.brilatec.ui.beans.updatebeans.VariousColumnBean;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.view.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A special column's detail from the URL the web page hands over in {@code key.url}: its image,
 * title and description and its latest issues; a tap opens the issue by its type.
 */
public class JPZTDetailFragment extends BaseConstantFragment {

    public static final String KEY_URL = "key.url";

    private TextView tvTitle;
    private ImageView ivImage;
    private TextView tvDescription;
    /**
     * Refilled by the request callback and read by the adapter; the final reference means the
     * adapter always reads the same list object.
     */
    private final List<VariousColumnBean.RBean.LatestIssueBean.RecordBeanX> mList = new ArrayList<>();
    private IssueAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jpzt_detail, container, false);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        ivImage = (ImageView) view.findViewById(R.id.iv_image);
        tvDescription = (TextView) view.findViewById(R.id.tv_description);
        RecyclerView rcvList = (RecyclerView) view.findViewById(R.id.rcv_list);
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        adapter = new IssueAdapter();
        rcvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcvList.setAdapter(adapter);
        if (getActivity() instanceof FragmentContainerActivity) {
            ((FragmentContainerActivity) getActivity()).globalFloatUiInit("");
        }
        // Without arguments or a URL no request is made, and the screen keeps its empty layout.
        String url = getArguments() != null ? getArguments().getString(KEY_URL) : null;
        if (url != null) {
            getInfo(url);
        }
        return view;
    }

    private void getInfo(String url) {
        new GetRequest<VariousColumnBean>(url, GsonParser.class, VariousColumnBean.class, new AbstractRequest.Listener<VariousColumnBean>() {
            @Override
            public void onResult(AbstractRequest<VariousColumnBean> request, VariousColumnBean bean) {
                // A reply is used only while the fragment is attached and the reply is non-null,
                // has e equal to "9999" and carries an r. Every other reply is dropped without a
                // message, whereas the audio details screen shows m as a toast.
                if (getActivity() == null || bean == null || !"9999".equals(bean.getE()) || bean.getR() == null) {
                    return;
                }
                VariousColumnBean.RBean.ZhuantiBean zhuanti = bean.getR().getZhuanti();
                // The header is filled only when the column part is present; the issue list is
                // refreshed either way.
                if (zhuanti != null) {
                    tvTitle.setText(zhuanti.getTitle());
                    tvDescription.setText(zhuanti.getDescription());
                    // The header image uses the wide 750x240 placeholder, while rows use the
                    // 495x285 one.
                    Glide.with(getActivity()).load(zhuanti.getImage()).placeholder(R.drawable.image_youmi_750_240).into(ivImage);
                }
                // Clearing first makes each reply replace the issues; a missing latest issue or
                // record leaves the list empty.
                mList.clear();
                if (bean.getR().getLatestIssue() != null && bean.getR().getLatestIssue().getRecord() != null) {
                    mList.addAll(bean.getR().getLatestIssue().getRecord());
                }
                adapter.notifyDataSetChanged();
            }

            // Errors are ignored, and whatever was shown stays.
            @Override
            public void onError(AbstractRequest<VariousColumnBean> request, int statusCode, String body) {
            }
        }).go();
    }

    class IssueAdapter extends RecyclerView.Adapter<IssueAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.home_page_bestzhuanti_noradiusitem, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final VariousColumnBean.RBean.LatestIssueBean.RecordBeanX record = mList.get(position);
            Glide.with(getActivity()).load(record.getImage()).placeholder(R.drawable.image_youmi_495_285).into(holder.ivThumb);
            // The VIP logo loads without a placeholder, so its slot shows nothing until the logo
            // arrives.
            Glide.with(getActivity()).load(record.getViplogo()).into(holder.ivViplogo);
            holder.tvTitle.setText(record.getTitle());
            holder.tvInfo.setText(record.getSubtitle());
            // Set at each bind, so a tap on a recycled row opens the issue now bound to it; unlike
            // the course lists, this screen passes the issue's jump sort on.
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    InstanceUI.jumpPage(getActivity(), record.getType(), record.getId(), record.getJumpsort(), record.getDetailurl(), record.isbuy(), false);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivThumb, ivViplogo;
            TextView tvTitle, tvInfo;

            ViewHolder(View itemView) {
                super(itemView);
                ivThumb = (ImageView) itemView.findViewById(R.id.iv_thumb);
                ivViplogo = (ImageView) itemView.findViewById(R.id.iv_viplogo);
                tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                tvInfo = (TextView) itemView.findViewById(R.id.tv_info);
            }
        }
    }
}
