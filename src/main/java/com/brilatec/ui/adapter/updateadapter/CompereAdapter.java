/*
 * Fills an AdapterView with comment records and routes taps to other screens. Each row shows an
 * avatar, name and time, plus optional text, a link, the first attached product and the first
 * attached image. The host calls setData with a LinkedList, which notifies the view; getCount and
 * getView then read that list directly. getView reuses rows through a ButterKnife-bound ViewHolder
 * and resets every optional section's visibility on each bind. For images it passes Glide a custom
 * target whose callbacks size a placeholder, then crop the loaded bitmap to at most 76% of screen
 * width and half of screen height.
 */
package com.brilatec.ui.adapter.updateadapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.velvatra.framework.util.ToastU;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.brilatec.live.LiveVodPlayActivity;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.BigPictureActivity;
import com.brilatec.ui.beans.updatebeans.VideoLiveCommentBean;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.util.Utils;
import com.brilatec.ui.view.CircleImageView;
import com.brilatec.ui.view.NoDoubleClickListener;
import com.brilatec.ui.view.RatioImageView;

import java.util.LinkedList;

public class CompereAdapter extends BaseAdapter {
    /**
     * Serves as the context for Glide and intents. On image taps it is also cast to
     * LiveVodPlayActivity, so the adapter must be hosted by that activity.
     */
    private FragmentActivity activity;
    private LinkedList<VideoLiveCommentBean.RCommentBean.CommentRecord> mList;

    public CompereAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Reads mList with no null check, so setData must run before the adapter is set on a list.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // No item objects or ids are exposed; rows are reached only by position inside getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means there is no recycled row, so one is inflated and its holder
        // kept in the tag. Otherwise the holder stored at that earlier inflation is reused, so
        // every view state set below must be applied on both paths.
        if (convertView == null) {
            convertView = View.inflate(activity.getApplicationContext(), R.layout.fragment_compere_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the last row shows the bottom footer. With five records, position 4 shows it and
        // positions 0 to 3 hide it.
        if (position == mList.size() - 1) {
            holder.rl_bottom_nodata.setVisibility(View.VISIBLE);
        } else {
            holder.rl_bottom_nodata.setVisibility(View.GONE);
        }
        final VideoLiveCommentBean.RCommentBean.CommentRecord commentRecord = mList.get(position);
        Glide.with(activity.getApplicationContext()).load(commentRecord.getFromavatar()).dontAnimate().into(holder.civHead);
        holder.usernameTextview.setText(commentRecord.getNikename());
        holder.timeTextview.setText(commentRecord.getMsgtimestamp());
        // Each optional section is shown or hidden on every bind, because a recycled row keeps the
        // visibility left by its previous record.
        if (TextUtils.isEmpty(commentRecord.getAttach())) {
            holder.tvContent.setVisibility(View.GONE);
        } else {
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvContent.setText(commentRecord.getAttach());
        }
        if (TextUtils.isEmpty(commentRecord.getExt_url())) {
            holder.tvHyperlink.setVisibility(View.GONE);
        } else {
            holder.tvHyperlink.setVisibility(View.VISIBLE);
            holder.tvHyperlink.setText(commentRecord.getExt_url());
        }
        // Only the first entry of ext_product is displayed and opened. A null or empty list hides
        // the whole product block.
        if (commentRecord.getExt_product() != null && commentRecord.getExt_product().size() != 0) {
            holder.rlProduce.setVisibility(View.VISIBLE);
            Glide.with(activity.getApplicationContext()).load(commentRecord.getExt_product().get(0).getImage())
                    .placeholder(R.drawable.image_youmi_ft).into(holder.ivThumb);
            holder.tvTitle.setText(commentRecord.getExt_product().get(0).getTitle());
            holder.tvSubtitle.setText(commentRecord.getExt_product().get(0).getSubtitle());
            // Type codes 2, 12 and 23 get the video tag, and 13, 14 and 15 get the audio tag. Any
            // other value, including null, hides the tag.
            if ("2".equals(commentRecord.getExt_product().get(0).getType()) ||
                "12".equals(commentRecord.getExt_product().get(0).getType()) ||
                "23".equals(commentRecord.getExt_product().get(0).getType())) {
                holder.ivTag.setImageResource(R.drawable.tag_video);
                holder.ivTag.setVisibility(View.VISIBLE);
            } else if ("13".equals(commentRecord.getExt_product().get(0).getType()) ||
                       "14".equals(commentRecord.getExt_product().get(0).getType()) ||
                       "15".equals(commentRecord.getExt_product().get(0).getType())) {
                holder.ivTag.setImageResource(R.drawable.tag_audio);
                holder.ivTag.setVisibility(View.VISIBLE);
            } else {
                holder.ivTag.setVisibility(View.GONE);
            }
        } else {
            holder.rlProduce.setVisibility(View.GONE);
        }
        if (commentRecord.getExt_image() != null && commentRecord.getExt_image().size() != 0) {
            holder.ivImage.setVisibility(View.VISIBLE);
            // A final alias of the holder, used by the anonymous Glide target below.
            final ViewHolder holder1 = holder;
            // Width and height arrive as strings and are parsed with Integer.parseInt, which
            // throws NumberFormatException on null or non-numeric text. The parsed pair is the
            // size Glide is asked to load at.
            Glide.with(activity.getApplicationContext())
                    .load(commentRecord.getExt_image().get(0).getUrl_s())
                    .override(Integer.parseInt(commentRecord.getExt_image().get(0).getWidth()),
                            Integer.parseInt(commentRecord.getExt_image().get(0).getHeight()))
                    .into(new GlideDrawableImageViewTarget(holder.ivImage) {
                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                            holder1.rl_load_image.setVisibility(View.VISIBLE);
                            holder1.pb_progress.setVisibility(View.VISIBLE);
                            ViewGroup.LayoutParams layoutParams = holder1.iv_default.getLayoutParams();
                            layoutParams.width = Integer.parseInt(commentRecord.getExt_image().get(0).getWidth());
                            layoutParams.height = Integer.parseInt(commentRecord.getExt_image().get(0).getHeight());
                            if (layoutParams.height > (Utils.getScreenHeight() / 2)) {
                                layoutParams.height = Utils.getScreenHeight() / 2;
                            }
                            if (layoutParams.width > (int) (Utils.getScreenWidth() * 0.76)) {
                                layoutParams.width = (int) (Utils.getScreenWidth() * 0.76);
                            }
                            holder1.iv_default.setLayoutParams(layoutParams);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            ToastU.showShort(activity, "加载图片失败");
                            holder1.rl_load_image.setVisibility(View.VISIBLE);
                            holder1.pb_progress.setVisibility(View.GONE);
                            holder1.ivImage.setVisibility(View.GONE);
                        }

                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                            super.onResourceReady(resource, animation);
                            holder1.rl_load_image.setVisibility(View.GONE);
                            ViewGroup.LayoutParams layoutParams = holder1.iv_gradient.getLayoutParams();
                            layoutParams.width = Integer.parseInt(commentRecord.getExt_image().get(0).getWidth());
                            if (layoutParams.width > (int) (Utils.getScreenWidth() * 0.76)) {
                                layoutParams.width = (int) (Utils.getScreenWidth() * 0.76);
                            }
                            holder1.iv_gradient.setLayoutParams(layoutParams);
                            // Cropping needs a plain Bitmap. Any other kind of drawable is left as
                            // the superclass displayed it, with the gradient hidden.
                            if (!(resource instanceof GlideBitmapDrawable)) {
                                holder1.iv_gradient.setVisibility(View.GONE);
                                return;
                            }
                            Bitmap bitmap1 = ((GlideBitmapDrawable) resource).getBitmap();
                            int width = Integer.parseInt(commentRecord.getExt_image().get(0).getWidth());
                            int height = Integer.parseInt(commentRecord.getExt_image().get(0).getHeight());
                            if (width > Utils.getScreenWidth() * 0.76) {
                                width = (int) (Utils.getScreenWidth() * 0.76);
                            }
                            // The gradient is shown only when the declared height exceeds half the
                            // screen, which is exactly when the crop below cuts the image's
                            // height.
                            if (height > Utils.getScreenHeight() / 2) {
                                holder1.iv_gradient.setVisibility(View.VISIBLE);
                                height = Utils.getScreenHeight() / 2;
                            } else {
                                holder1.iv_gradient.setVisibility(View.GONE);
                            }
                            Bitmap bitmap;
                            // Clamps the crop to the decoded bitmap so that createBitmap's region
                            // stays inside it. With a target of 820x960 and a decoded bitmap of
                            // 600x750, the crop becomes 600x750.
                            width = Math.min(width, bitmap1.getWidth());
                            height = Math.min(height, bitmap1.getHeight());
                            // Takes the region from the top-left corner, so an overly tall image
                            // keeps its top part and an overly wide one keeps its left part.
                            bitmap = Bitmap.createBitmap(bitmap1, 0, 0, width, height);
                            holder1.ivImage.setImageBitmap(bitmap);
                        }
                    });
        } else {
            // Clearing cancels any load still pending for this recycled ImageView, so an image
            // requested for an earlier record cannot land in this row.
            Glide.clear(holder.ivImage);
            holder.ivImage.setVisibility(View.GONE);
            holder.iv_gradient.setVisibility(View.GONE);
            holder.rl_load_image.setVisibility(View.GONE);
        }
        //跳转到大图模式
        holder.ivImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Passes the first image's large URL under both imgurl and bimgurl, along with its
                // small URL and its size. It then sets the host LiveVodPlayActivity's
                // isBackgroupPlay flag before starting the viewer.
                Intent intent = new Intent(activity, BigPictureActivity.class);
                intent.putExtra("imgurl", commentRecord.getExt_image().get(0).getUrl_l());
                intent.putExtra("simgurl", commentRecord.getExt_image().get(0).getUrl_s());
                intent.putExtra("bimgurl", commentRecord.getExt_image().get(0).getUrl_l());
                intent.putExtra("size", commentRecord.getExt_image().get(0).getSize());
                ((LiveVodPlayActivity) activity).isBackgroupPlay = true;
                activity.startActivity(intent);
            }
        });
        //点击链接跳转
        holder.tvHyperlink.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The hyperlink text is passed as both arguments to InstanceUI.activity.
                InstanceUI.activity(activity, commentRecord.getExt_url(), commentRecord.getExt_url());
            }
        });
        holder.rlProduce.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Opens the first product through InstanceUI.jumpPage, using its id, type, jump
                // sort, detail URL and its isbuy and isover flags.
                VideoLiveCommentBean.RCommentBean.CommentRecord.ProductBean productBean = commentRecord.getExt_product().get(0);
                String id = productBean.getId();
                String type = productBean.getType();
                String jumpsort = productBean.getJumpsort();
                String detailurl = productBean.getDetailurl();
                boolean isbuy = productBean.isbuy();
                boolean isover = productBean.isover();
                InstanceUI.jumpPage(activity, type, id, jumpsort, detailurl, isbuy, isover);
            }
        });
        // The divider line is hidden for the first row only.
        if (position == 0) {
            holder.lines.setVisibility(View.GONE);
        } else {
            holder.lines.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Stores the caller's list by reference and refreshes the view. Later edits to that list
     * appear after the next notifyDataSetChanged.
     */
    public void setData(LinkedList<VideoLiveCommentBean.RCommentBean.CommentRecord> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    class ViewHolder {
        @InjectView(R.id.lines)
        View lines;
        @InjectView(R.id.civ_head)
        CircleImageView civHead;
        @InjectView(R.id.username_textview)
        TextView usernameTextview;
        @InjectView(R.id.time_textview)
        TextView timeTextview;
        @InjectView(R.id.tv_content)
        TextView tvContent;
        @InjectView(R.id.tv_hyperlink)
        TextView tvHyperlink;
        @InjectView(R.id.iv_thumb)
        RatioImageView ivThumb;
        @InjectView(R.id.iv_tag)
        ImageView ivTag;
        @InjectView(R.id.tv_title)
        TextView tvTitle;
        @InjectView(R.id.tv_subtitle)
        TextView tvSubtitle;
        @InjectView(R.id.rl_produce)
        RelativeLayout rlProduce;
        @InjectView(R.id.iv_image)
        ImageView ivImage;
        @InjectView(R.id.iv_gradient)
        ImageView iv_gradient;
        @InjectView(R.id.rl_load_image)
        RelativeLayout rl_load_image;
        @InjectView(R.id.rl_bottom_nodata)
        RelativeLayout rl_bottom_nodata;
        @InjectView(R.id.iv_default)
        ImageView iv_default;
        @InjectView(R.id.pb_progress)
        ProgressBar pb_progress;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
