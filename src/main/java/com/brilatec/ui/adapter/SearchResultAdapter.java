/*
 * Feeds a RecyclerView with search results and picks a row layout for each item. Items whose
 * islive is 1 get a live row with an image, status text, title and VIP logo. All others get a
 * standard row with a thumbnail, type tag, texts, a flow of tag labels and a column-jump bar.
 * getItemViewType decides the type, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder fills it and sets a click that opens the item through InstanceUI and logs a
 * MobclickAgent event. The total field decides which standard rows show the column-jump bar.
 */
package com.brilatec.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.SearchResultBean;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.view.SingleFlowLayout;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes from getItemViewType; onCreateViewHolder tests only for NOLIVE, so any other
     * value gets the live layout.
     */
    private final int LIVE = 1;
    private final int NOLIVE = 3;
    private Activity activity;
    /**
     * Read by getItemCount and onBindViewHolder without a null check, so it must be non-null
     * before the RecyclerView asks for items.
     */
    public List<SearchResultBean.RBean.ResBean.ItemsBean> searchResultBean;
    private String key;//匹配字段
    /**
     * A standard row shows the column-jump bar when its position is at least total - 1.
     */
    private int total;
    /**
     * Selects which MobclickAgent event a row click records.
     */
    private boolean isRecommend;

    /**
     * When a list already exists, the new items go into that same list object rather than
     * replacing it.
     */
    public void addData(List<SearchResultBean.RBean.ResBean.ItemsBean> searchResultBean) {
        if (this.searchResultBean == null) {
            this.searchResultBean = searchResultBean;
        } else {
            this.searchResultBean.addAll(searchResultBean);
        }
    }

    public SearchResultAdapter(Activity activity, List<SearchResultBean.RBean.ResBean.ItemsBean> searchResultBean, int total, boolean isRecommend) {
        this.activity = activity;
        this.searchResultBean = searchResultBean;
        this.total = total;
        this.isRecommend = isRecommend;
    }

    /**
     * Moves the threshold to the current count so the last row shows the bar, then rebinds that
     * row; e.g. with 8 items total becomes 8 and position 7 is redrawn with the bar.
     */
    public void noResult() {
        total = getItemCount();
        notifyItemChanged(total - 1);
    }

    /**
     * Uses the list's size as total, so only the last row shows the bar; e.g. 10 items give total
     * 10 and only position 9 shows it.
     */
    public SearchResultAdapter(Activity activity, List<SearchResultBean.RBean.ResBean.ItemsBean> searchResultBean, boolean isRecommend) {
        this(activity, searchResultBean, searchResultBean.size(), isRecommend);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == NOLIVE) {
            // viewType comes from getItemViewType, so the holder built here matches the cast in
            // onBindViewHolder.
            View view = View.inflate(activity, R.layout.item_search_result, null);
            holder = new ViewHolder(view);
        } else {
            View view = View.inflate(activity, R.layout.item_search_result_live, null);
            holder = new LiveViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Values are held in finals for the click listener, which is rebuilt on every bind so a
        // reused row opens the item it now shows.
        final SearchResultBean.RBean.ResBean.ItemsBean item = searchResultBean.get(position);
        final String type = item.getType();
        final String contentid = item.getContentid();
        final String detailurl = item.getDetailurl();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InstanceUI.jumpPage(activity, type, contentid, "", detailurl, false, false);
                if (isRecommend) {
                    MobclickAgent.onEvent(activity, "search_noresult_recommend_click", "为你推荐板块内点击量");

                } else {
                    MobclickAgent.onEvent(activity, "search_Association_jumping", "搜索结果点击次数");
                }
            }
        });
        if (getItemViewType(position) == NOLIVE) {
            ViewHolder viewHolder = (ViewHolder) holder;
            Glide.with(activity).load(item.getThumb()).placeholder(R.drawable.image_youmi_ft).into(viewHolder.iv_thumb);
            // The VIP logo shows only when a URL is present; hiding it otherwise keeps a reused
            // row from showing another item's logo.
            if (!TextUtils.isEmpty(item.getViplogo())) {
                viewHolder.iv_viplogo.setVisibility(View.VISIBLE);
                Glide.with(activity).load(item.getViplogo()).into(viewHolder.iv_viplogo);
            } else {
                viewHolder.iv_viplogo.setVisibility(View.GONE);
            }

            // type must be non-null, since switching on a null String throws NullPointerException.
            switch (type) {
                case "1":
                    viewHolder.iv_tag.setImageResource(R.drawable.tag_activity);
                    break;

                case "2":
                case "12":
                case "17":
                case "18":
                    viewHolder.iv_tag.setImageResource(R.drawable.tag_video);
                    break;
                case "13":
                case "14":
                case "15":
                case "16":
                    viewHolder.iv_tag.setImageResource(R.drawable.tag_audio);
                    break;
                default:
                    break;
            }
            viewHolder.tv_title.setText(item.getTitle());
            viewHolder.tv_subtitle.setText(item.getEditor());
            viewHolder.tv_author.setText(item.getAuthor());
            List<String> tagas = item.getTagarr();
            // Cleared first so a reused row does not pile up tags from earlier binds. One tag_text
            // view is then inflated per string, using the container for layout params but added by
            // hand.
            viewHolder.sfl_tag_container.removeAllViews();
            for (String tag : tagas) {
                TextView textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.tag_text, viewHolder.sfl_tag_container, false);
                textView.setText(tag);
                viewHolder.sfl_tag_container.addView(textView);
            }
            // With total taken from the list size, the bar shows only on the last row. With a
            // larger total, e.g. 50 while 20 items are loaded, every position 0 to 19 is below 49,
            // so the bar stays hidden until noResult lowers total.
            if (position >= total - 1) {
                viewHolder.rl_jump_column.setVisibility(View.VISIBLE);
                viewHolder.rl_jump_column.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InstanceUI.columnNavigationList(activity, "0", "http://api.example/api8/getCategorys?click=9998");
                    }
                });
            } else {
                viewHolder.rl_jump_column.setVisibility(View.GONE);
            }
        } else {
            LiveViewHolder liveViewHolder = (LiveViewHolder) holder;
            // Live rows always show the same status text, and their image uses the image_youmi
            // placeholder.
            liveViewHolder.tv_status.setText("直播中");
            Glide.with(activity).load(item.getLiveimage()).placeholder(R.drawable.image_youmi).into(liveViewHolder.iv_thumb);
            liveViewHolder.tv_title.setText(item.getTitle());
            if (!TextUtils.isEmpty(item.getViplogo())) {
                liveViewHolder.iv_viplogo.setVisibility(View.VISIBLE);
                Glide.with(activity).load(item.getViplogo()).into(liveViewHolder.iv_viplogo);
            } else {
                liveViewHolder.iv_viplogo.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public int getItemCount() {
        return searchResultBean.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView iv_thumb;
        ImageView iv_tag;
        ImageView iv_viplogo;
        TextView tv_title;
        TextView tv_subtitle;
        TextView tv_author;
        SingleFlowLayout sfl_tag_container;
        RelativeLayout rl_jump_column;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            iv_thumb = (ImageView) itemView.findViewById(R.id.iv_thumb);
            iv_tag = (ImageView) itemView.findViewById(R.id.iv_tag);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
            tv_author = (TextView) itemView.findViewById(R.id.tv_author);
            sfl_tag_container = (SingleFlowLayout) itemView.findViewById(R.id.sfl_tag_container);
            rl_jump_column = (RelativeLayout) itemView.findViewById(R.id.rl_jump_column);
            iv_viplogo = (ImageView) itemView.findViewById(R.id.iv_viplogo);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // e.g. islive 1 gives LIVE, while 0 or any other value gives NOLIVE.
        return searchResultBean.get(position).getIslive() == 1 ? LIVE : NOLIVE;
    }

    static class LiveViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_thumb;
        ImageView iv_viplogo;
        TextView tv_status;
        TextView tv_title;

        public LiveViewHolder(View itemView) {
            super(itemView);
            iv_viplogo = (ImageView) itemView.findViewById(R.id.iv_viplogo);
            iv_thumb = (ImageView) itemView.findViewById(R.id.iv_thumb);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Wraps str in a span builder and colors the first occurrence of key orange; an empty or null
     * str yields an empty builder.
     */
    private SpannableStringBuilder strForm(String str) {
        SpannableStringBuilder spannableStringBuilder;
        if (TextUtils.isEmpty(str)) {
            spannableStringBuilder = new SpannableStringBuilder("");
        } else {
            spannableStringBuilder = new SpannableStringBuilder(str);
            int matchIndex = str.indexOf(key);
            if (matchIndex != -1) {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7000")), matchIndex, matchIndex + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableStringBuilder;
    }


}
