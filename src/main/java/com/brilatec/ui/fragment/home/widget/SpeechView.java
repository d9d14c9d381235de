/*
 * Shows a titled home-page block with a more link above a vertical list of the record's entries.
 * initLayout computes image dimensions from the screen width, inflates the layout and wires the
 * more link. loadData calls super.loadData, sets the header texts, and on first use attaches the
 * adapter with its layout manager, later only refreshing it. The adapter reads the inherited data
 * field at bind and click time, and taps open pages and log Umeng events.
 */
package com.brilatec.ui.fragment.home.widget;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.HomePageBean;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.util.Utils;
import com.brilatec.ui.view.FullyLinearLayoutManager;
import com.brilatec.ui.view.NoDoubleClickListener;
import com.brilatec.ui.view.RatioImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * description: 大师演讲
 */
public class SpeechView extends IHomeView {

    private TextView tv_title;
    private TextView tv_more;
    private RecyclerView recyclerView;


    /**
     * Null until the first loadData; the layout manager is set on the list only at that moment.
     */
    private SpeechAdapter speechAdapter;
    private int imageWidth;
    private int imageHeight;


    public SpeechView(Activity context) {
        super(context);
    }

    public SpeechView(Activity context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initLayout() {

        // Width is 35.5% of the screen width and height is three quarters of that, both truncated
        // to int: on a 1080-wide screen, 1080 × 0.355 = 383.4 gives 383, then 383 × 0.75 = 287.25
        // gives 287.
        imageWidth = (int) (Utils.getScreenWidth() * 0.355);
        imageHeight = (int) (imageWidth * 0.75);

        View rootView=LayoutInflater.from(mContext).inflate(R.layout.home_page_speech, this);
        tv_title=(TextView)rootView.findViewById(R.id.tv_title);
        tv_more=(TextView)rootView.findViewById(R.id.tv_more);
        // The more link reads data when tapped, not when wired, so it follows the latest record.
        // Unlike the card link in ShangXinView, it jumps even when detailurl is empty, then logs
        // one event keyed by statitle.
        tv_more.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                String type=data.getMoretype();
                String id=data.getMoreid();
                boolean isbuy = data.isMoreisbuy();
                String detailurl = data.getDetailurl();
                InstanceUI.jumpPage(mContext,type,id,"",detailurl,isbuy,false);

                Map<String, String> map = new HashMap<>();
                map.put(data.getStatitle(), "全部点击量");
                MobclickAgent.onEvent(mContext, "HomePage_exposure_first", map);
            }
        });
        recyclerView=(RecyclerView) rootView.findViewById(R.id.recyclerView);
    }

    @Override
    public void loadData(HomePageBean.RBean.RecordBean data, int position) {
        super.loadData(data, position);
        tv_title.setText(data.getTitle());
        tv_more.setText(data.getMoretitle());
        // The layout manager and adapter are attached once; later records only trigger
        // notifyDataSetChanged.
        if (speechAdapter==null){
            speechAdapter=new SpeechAdapter();
            FullyLinearLayoutManager layoutManager=new FullyLinearLayoutManager(mContext);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(speechAdapter);
        }else {
            speechAdapter.notifyDataSetChanged();
        }
    }


    class  SpeechAdapter extends RecyclerView.Adapter<SpeechAdapter.ViewHolder>{

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching it, as RecyclerView requires, so the
            // item layout's root layout params are kept.
            ViewHolder holder=new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_page_speech_item,parent,false));
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final HomePageBean.RBean.RecordBean.ListsBean listsBean=data.getLists().get(position);
            Glide.with(mContext).load(listsBean.getImage()).placeholder(R.drawable.image_youmi_ft).crossFade().into(holder.iv_thumb);
            if (!TextUtils.isEmpty(listsBean.getViplogo())){
                holder.iv_viplogo.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(listsBean.getViplogo()).into(holder.iv_viplogo);
            }else {
                holder.iv_viplogo.setVisibility(View.GONE);
            }
            final String type=listsBean.getType();
            selectTag(holder.iv_tag,type);
            // tv_tags is a text label taken from getTag and is separate from the iv_tag image
            // chosen by type. It is hidden when the tag is empty or null.
            if (!TextUtils.isEmpty(listsBean.getTag())){
                holder.tv_tags.setVisibility(View.VISIBLE);//tv_tag tv_tags iv_tag  不一样
                holder.tv_tags.setText(listsBean.getTag());
            }else {
                holder.tv_tags.setVisibility(View.GONE);
            }
            holder.tv_title.setText(listsBean.getTitle());
            holder.tv_subtitle.setText(listsBean.getSubtitle());
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // The entry is fetched again from data at tap time using the position captured
                    // at bind, so if the list changed since binding, the tap opens whatever entry
                    // is now at that index.
                    final HomePageBean.RBean.RecordBean.ListsBean listsBean=data.getLists().get(position);
                    jumpPage(listsBean);
                    // The two events share the key statitle, so the second put overwrites the
                    // first value: one event carries the total-click label and the next carries
                    // the entry title followed by 点击量.
                    Map<String, String> map = new HashMap<>();
                    map.put(data.getStatitle(), "总点击量");
                    MobclickAgent.onEvent(mContext, "HomePage_exposure_first", map);
                    map.put(data.getStatitle(), listsBean.getTitle()+"点击量");
                    MobclickAgent.onEvent(mContext, "HomePage_exposure_first", map);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count follows data.getLists(), which must not be null while the block is
            // shown.
            return data.getLists().size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            private ImageView iv_viplogo;
            private TextView tv_tags;
            private TextView tv_subtitle;
            private TextView tv_title;
            private ImageView iv_tag;
            private RatioImageView iv_thumb;



            public ViewHolder(View itemView) {
                super(itemView);
               iv_viplogo= (ImageView) itemView.findViewById(R.id.iv_viplogo);
               tv_tags = (TextView) itemView.findViewById(R.id.tv_tags);
                tv_subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                iv_tag = (ImageView) itemView.findViewById(R.id.iv_tag);
                iv_thumb=(RatioImageView) itemView.findViewById(R.id.iv_thumb);
            }
        }
    }


}
