/*
 * Renders a live-comment list through a ListView-style adapter and picks one of three row layouts
 * from each record's user type string. setData supplies the shared LinkedList and triggers a
 * redraw. getView then inflates a row or reuses a recycled one, keeps its child views in a
 * ViewHolder stored as the row's tag, and fills them from the CommentRecord at that position. Rows
 * of the first type can carry text, a link, a product card and an image. The image is loaded with
 * Glide into a custom target that sizes a loading placeholder, crops the result to limits based on
 * the screen, and opens a full-size viewer on tap. The other two types show only avatar, name and
 * text.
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

import cn.velvatra.framework.util.ToastU;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.BigPictureActivity;
import com.brilatec.ui.beans.updatebeans.VideoLiveCommentBean.RCommentBean.CommentRecord;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.util.Utils;
import com.brilatec.ui.view.CircleImageView;
import com.brilatec.ui.view.NoDoubleClickListener;
import com.brilatec.ui.view.RatioImageView;

import java.util.LinkedList;

public class VideoLiveCommentAdapter extends BaseAdapter {
    /**
     * These codes are returned by getItemViewType. The ListView hands a recycled row back only for
     * a position with the same code, so each holder only ever has the fields of its own layout
     * filled.
     */
    private static final int TOASTMASTER = 1;
    private static final int MYOWNVIEW = 2;
    private static final int OTHERVIEW = 3;
    private FragmentActivity activity;
    /**
     * This is set only through setData and is read directly by getCount and getView. It stays null
     * until setData runs, so setData must be called before the first layout pass.
     */
    private LinkedList<CommentRecord> mList;

    public VideoLiveCommentAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are never looked up by item or id here. Callers that need a record read the list
        // they passed to setData.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        CommentRecord commentRecord = mList.get(position);
        String usertype = commentRecord.getUsertype();
        // Maps usertype "1" to TOASTMASTER, "2" to MYOWNVIEW, and every other value to OTHERVIEW.
        // equals is called on the literal, so a null usertype also falls through to OTHERVIEW.
        return "1".equals(usertype) ? TOASTMASTER : "2".equals(usertype) ? MYOWNVIEW : OTHERVIEW;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        ViewHolder holder = null;
        // A null convertView means there is no recycled row for this type. The type's layout is
        // inflated and its children are looked up once. Recycled rows reuse the holder kept in
        // their tag instead.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
                case TOASTMASTER:
                    convertView = View.inflate(activity, R.layout.live_comment_toastmaster, null);
                    holder.civ_head = (CircleImageView) convertView.findViewById(R.id.civ_head);
                    holder.username_textview = (TextView) convertView.findViewById(R.id.username_textview);
                    holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    // The name color is applied only at inflation. Every row of this type uses the
                    // same color and recycled rows keep it.
                    holder.username_textview.setTextColor(activity.getResources().getColor(R.color.brilatec_blue_20));
                    holder.tv_hyperlink = (TextView) convertView.findViewById(R.id.tv_hyperlink);
                    holder.rl_produce = (RelativeLayout) convertView.findViewById(R.id.rl_produce);
                    holder.iv_thumb = (RatioImageView) convertView.findViewById(R.id.iv_thumb);
                    holder.iv_tag = (ImageView) convertView.findViewById(R.id.iv_tag);
                    holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    holder.tv_subtitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
                    holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
                    holder.iv_gradient = (ImageView) convertView.findViewById(R.id.iv_gradient);
                    holder.rl_load_image = (RelativeLayout) convertView.findViewById(R.id.rl_load_image);
                    holder.iv_default = (ImageView) convertView.findViewById(R.id.iv_default);
                    holder.pb_progress = (ProgressBar) convertView.findViewById(R.id.pb_progress);
                    break;
                case MYOWNVIEW:
                    convertView = View.inflate(activity, R.layout.live_comment_right, null);
                    holder.civ_head_right = (CircleImageView) convertView.findViewById(R.id.civ_head_right);
                    holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    holder.tv_content_right = (TextView) convertView.findViewById(R.id.tv_content_right);
                    break;
                case OTHERVIEW:
                    convertView = View.inflate(activity, R.layout.live_comment_left, null);
                    holder.civ_head = (CircleImageView) convertView.findViewById(R.id.civ_head);
                    holder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
                    holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CommentRecord commentRecord = mList.get(position);
        switch (type) {
            case TOASTMASTER:
                // For TOASTMASTER rows, civ_head and tv_content belong to the toastmaster layout.
                // OTHERVIEW rows fill the same field names from their own layout.
                Glide.with(activity).load(commentRecord.getFromavatar()).dontAnimate().into(holder.civ_head);
                holder.username_textview.setText(commentRecord.getNikename());
                holder.tv_content.setText(commentRecord.getAttach());
                // Each optional part sets its visibility in both branches. A recycled row may
                // still be showing that part from the record it displayed last.
                if (TextUtils.isEmpty(commentRecord.getAttach())) {
                    holder.tv_content.setVisibility(View.GONE);
                } else {
                    holder.tv_content.setVisibility(View.VISIBLE);
                    holder.tv_content.setText(commentRecord.getAttach());
                }
                if (TextUtils.isEmpty(commentRecord.getExt_url())) {
                    holder.tv_hyperlink.setVisibility(View.GONE);
                } else {
                    holder.tv_hyperlink.setVisibility(View.VISIBLE);
                    holder.tv_hyperlink.setText(commentRecord.getExt_url());
                }
                // Only the first entry of ext_product is shown. A null or empty list hides the
                // whole card.
                if (commentRecord.getExt_product() == null || commentRecord.getExt_product().size() == 0) {
                    holder.rl_produce.setVisibility(View.GONE);
                } else {
                    holder.rl_produce.setVisibility(View.VISIBLE);
                    Glide.with(activity.getApplicationContext()) // 载入图片
                            .load(commentRecord.getExt_product().get(0).getImage())
                            .placeholder(R.drawable.image_youmi_ft) // 占位符
                            .into(holder.iv_thumb);
                    holder.tv_title.setText(commentRecord.getExt_product().get(0).getTitle());
                    holder.tv_subtitle.setText(commentRecord.getExt_product().get(0).getSubtitle());
                    // The product's type string picks the tag icon. "2", "12" or "23" use the
                    // video tag, "13", "14" or "15" use the audio tag, and any other value hides
                    // the tag.
                    if ("2".equals(commentRecord.getExt_product().get(0).getType()) ||
                            "12".equals(commentRecord.getExt_product().get(0).getType()) ||
                            "23".equals(commentRecord.getExt_product().get(0).getType())) {
                        holder.iv_tag.setImageResource(R.drawable.tag_video);
                        holder.iv_tag.setVisibility(View.VISIBLE);
                    } else if ("13".equals(commentRecord.getExt_product().get(0).getType()) ||
                            "14".equals(commentRecord.getExt_product().get(0).getType()) ||
                            "15".equals(commentRecord.getExt_product().get(0).getType())) {
                        holder.iv_tag.setImageResource(R.drawable.tag_audio);
                        holder.iv_tag.setVisibility(View.VISIBLE);
                    } else {
                        holder.iv_tag.setVisibility(View.GONE);
                    }
                }
                if (commentRecord.getExt_image() == null || commentRecord.getExt_image().size() == 0) {
                    // Clearing the Glide request for iv_image stops a load started for this view's
                    // previous record from finishing into a row that now has no image.
                    Glide.clear(holder.iv_image);
                    holder.rl_load_image.setVisibility(View.GONE);
                    holder.iv_image.setVisibility(View.GONE);
                    holder.iv_gradient.setVisibility(View.GONE);
                } else {
                    holder.iv_image.setVisibility(View.VISIBLE);
                    // holder is assigned in two branches, so it is not effectively final. This
                    // final copy lets the anonymous target below reach the row's views.
                    final ViewHolder holder1 = holder;
                    // Loads the small URL of the first ext_image entry at the width and height the
                    // record gives as strings. The same strings are parsed again inside each
                    // callback.
                    Glide.with(activity.getApplicationContext()) // 载入图片
                            .load(commentRecord.getExt_image().get(0).getUrl_s())
                            .override(Integer.parseInt(commentRecord.getExt_image().get(0).getWidth()), Integer.parseInt(commentRecord.getExt_image().get(0).getHeight()))
                            .into(new GlideDrawableImageViewTarget(holder.iv_image) {
                                @Override
                                public void onLoadStarted(Drawable placeholder) {
                                    super.onLoadStarted(placeholder);
                                    holder1.rl_load_image.setVisibility(View.VISIBLE);
                                    holder1.pb_progress.setVisibility(View.VISIBLE);
                                    // While loading, the iv_default placeholder takes the record's
                                    // size, capped at half the screen height and 76% of the screen
                                    // width. On a 1080x1920 screen, a 1000x1200 image gives a
                                    // placeholder of 820x960 (1080 * 0.76 = 820.8, truncated to
                                    // 820).
                                    ViewGroup.LayoutParams layoutParams = holder1.iv_default.getLayoutParams();
                                    layoutParams.width = Integer.parseInt(commentRecord.getExt_image().get(0).getWidth());
                                    layoutParams.height = Integer.parseInt(commentRecord.getExt_image().get(0).getHeight());
                                    if (layoutParams.height > Utils.getScreenHeight() / 2) {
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
                                    // On failure the spinner and iv_image are hidden, but the
                                    // loading area stays visible, so the sized placeholder remains
                                    // in the row.
                                    holder1.rl_load_image.setVisibility(View.VISIBLE);
                                    holder1.pb_progress.setVisibility(View.GONE);
                                    holder1.iv_image.setVisibility(View.GONE);
                                }

                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                    super.onResourceReady(resource, animation);
                                    // super.onResourceReady has already put the full drawable into
                                    // iv_image. The steps below may replace it with a cropped
                                    // bitmap.
                                    holder1.rl_load_image.setVisibility(View.GONE);
                                    // iv_gradient gets the same capped width as the displayed
                                    // image, so it spans the image's full width.
                                    ViewGroup.LayoutParams layoutParams = holder1.iv_gradient.getLayoutParams();
                                    layoutParams.width = Integer.parseInt(commentRecord.getExt_image().get(0).getWidth());
                                    if (layoutParams.width > (int) (Utils.getScreenWidth() * 0.76)) {
                                        layoutParams.width = (int) (Utils.getScreenWidth() * 0.76);
                                    }
                                    holder1.iv_gradient.setLayoutParams(layoutParams);

                                    // Only bitmap-backed results can be cropped here. Other
                                    // drawables, such as an animated GIF, stay as super set them,
                                    // and the gradient is hidden.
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
                                    // The gradient is shown only when the record's height exceeds
                                    // half the screen, which is exactly when the image gets cut
                                    // off at the bottom.
                                    if (height > Utils.getScreenHeight() / 2) {
                                        holder1.iv_gradient.setVisibility(View.VISIBLE);
                                        height = Utils.getScreenHeight() / 2;
                                    } else {
                                        holder1.iv_gradient.setVisibility(View.GONE);
                                    }
                                    // Clamping to the decoded bitmap's own size keeps the crop
                                    // inside the source, because createBitmap rejects a region
                                    // larger than its bitmap. For example, a capped size of
                                    // 820x960 on a 700x900 bitmap crops 700x900.
                                    width = Math.min(width, bitmap1.getWidth());
                                    height = Math.min(height, bitmap1.getHeight());
                                    // The crop starts at the top-left corner, so a tall image
                                    // keeps its top part.
                                    Bitmap bitmap = Bitmap.createBitmap(bitmap1, 0, 0, width, height);
                                    holder1.iv_image.setImageBitmap(bitmap);

                                }
                            });
                }
                // Listeners are set on every bind, not only at inflation, so that on a recycled
                // row they capture this position's commentRecord.
                holder.iv_image.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // The viewer receives the large URL under two keys, the small URL, and the
                        // size string of the first image.
                        Intent intent = new Intent(activity, BigPictureActivity.class);
                        intent.putExtra("imgurl", commentRecord.getExt_image().get(0).getUrl_l());
                        intent.putExtra("simgurl", commentRecord.getExt_image().get(0).getUrl_s());
                        intent.putExtra("bimgurl", commentRecord.getExt_image().get(0).getUrl_l());
                        intent.putExtra("size", commentRecord.getExt_image().get(0).getSize());
                        activity.startActivity(intent);
                    }
                });
                holder.tv_hyperlink.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // The external URL is passed as both string arguments of
                        // InstanceUI.activity.
                        InstanceUI.activity(activity, commentRecord.getExt_url(), commentRecord.getExt_url());
                    }
                });
                holder.rl_produce.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // Uses the first product, the same one the card displays, and passes its
                        // fields unchanged to InstanceUI.jumpPage.
                        CommentRecord.ProductBean productBean = commentRecord.getExt_product().get(0);
                        String id = productBean.getId();
                        String type1 = productBean.getType();
                        String jumpsort = productBean.getJumpsort();
                        String detailurl = productBean.getDetailurl();
                        boolean isbuy = productBean.isbuy();
                        boolean isover = productBean.isover();
                        InstanceUI.jumpPage(activity, type1, id, jumpsort, detailurl, isbuy, isover);
                    }
                });
                break;
            case MYOWNVIEW:
                // The right-side layout has its own view ids, so this type fills civ_head_right,
                // tv_name and tv_content_right and leaves the other holder fields untouched.
                Glide.with(activity).load(commentRecord.getFromavatar()).dontAnimate().into(holder.civ_head_right);
                holder.tv_name.setText(commentRecord.getNikename());
                holder.tv_content_right.setText(commentRecord.getAttach());
                break;
            case OTHERVIEW:
                Glide.with(activity).load(commentRecord.getFromavatar()).dontAnimate().into(holder.civ_head);
                // OTHERVIEW rows show the nickname in tv_id, while TOASTMASTER rows use
                // username_textview.
                holder.tv_id.setText(commentRecord.getNikename());
                holder.tv_content.setText(commentRecord.getAttach());
                break;
        }
        return convertView;
    }

    /**
     * Keeps a reference to the caller's list. Later changes to that list appear only after another
     * notifyDataSetChanged.
     */
    public void setData(LinkedList<CommentRecord> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * One holder class serves all three layouts. Only the fields found in the inflated layout are
     * assigned, and the rest stay null for that row.
     */
    class ViewHolder {
        CircleImageView civ_head;
        TextView username_textview;
        TextView tv_content;
        TextView tv_hyperlink;
        RelativeLayout rl_produce;
        RatioImageView iv_thumb;
        ImageView iv_tag;
        TextView tv_title;
        TextView tv_subtitle;
        CircleImageView civ_head_right;
        TextView tv_name;
        TextView tv_content_right;
        TextView tv_id;
        ImageView iv_image;
        ImageView iv_gradient;
        RelativeLayout rl_load_image;
        ImageView iv_default;
        ProgressBar pb_progress;
    }
}
