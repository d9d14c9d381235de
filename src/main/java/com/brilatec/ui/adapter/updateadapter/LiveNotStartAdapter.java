/*
 * Lists upcoming live sessions in a ListView and lets the user subscribe or unsubscribe from each
 * row. getView reuses convertView through a tagged holder, fills the image, type icon, title,
 * price, start time and participant count, then picks the subscription icon. Rows whose source
 * type is "mylive" get a non-clickable in-live icon. Every other row gets a click handler that
 * checks login, sends a GET with the record id and its current subscription flag, writes the
 * returned status back into the record, and shows the server's reply in a centered custom toast.
 * The icon changes only if the row still shows that record when the reply arrives.
 */
package com.brilatec.ui.adapter.updateadapter;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.main.BaseApplication;

import com.bumptech.glide.Glide;
import com.brilatec.live.LiveListFragment;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.LiveListBean;
import com.brilatec.ui.beans.updatebeans.SubscribeBean;
import com.brilatec.ui.managers.YoumiRoomUserManager;
import com.brilatec.ui.util.LoginUtil;

import java.util.ArrayList;

public class LiveNotStartAdapter extends BaseAdapter {
    private Context context;
    /**
     * id is overwritten on each subscription click, so it holds the id of the last record clicked.
     */
    private String id, issub;
    /**
     * The caller's list, used by reference. getCount and getView read it by position.
     */
    private ArrayList<LiveListBean.RListBean.LiveBean.LiveBeanRecord> record;
    private LiveListFragment liveListFragment;

    public LiveNotStartAdapter(Context mContext, ArrayList<LiveListBean.RListBean.LiveBean.LiveBeanRecord> record) {
        this.context = mContext;
        this.record = record;
        liveListFragment = new LiveListFragment();
    }

    @Override
    public int getCount() {
        return record.size();
    }

    /**
     * getItem and getItemId give no per-row data, returning null and 0 for every position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means a new row: it is inflated, its views are found once and the
        // holder is stored in its tag. A recycled row gets its holder back from that tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.live_notstart_item, null);
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
            holder.iv_subscibe = (ImageView) convertView.findViewById(R.id.iv_subscibe);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_starttime = (TextView) convertView.findViewById(R.id.tv_starttime);
            holder.tv_takepart = (TextView) convertView.findViewById(R.id.tv_takepart);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LiveListBean.RListBean.LiveBean.LiveBeanRecord liveBeanRecord = record.get(position);
        Glide.with(context).load(liveBeanRecord.getLimage()).into(holder.iv_image);
        // Any teletype other than "video", null included, shows the audio icon. Both branches set
        // the image because the row may be recycled.
        if ("video".equals(liveBeanRecord.getTeletype())) {
            holder.iv_type.setVisibility(View.VISIBLE);
            holder.iv_type.setImageResource(R.drawable.image_video);

        } else {
            holder.iv_type.setImageResource(R.drawable.image_audio);
            holder.iv_type.setVisibility(View.VISIBLE);

        }

        holder.tv_title.setText(liveBeanRecord.getTitle());
        holder.tv_price.setText(liveBeanRecord.getPrice());
        holder.tv_starttime.setText(liveBeanRecord.getStart_time());
        // The participant count is followed by a fixed label suffix.
        holder.tv_takepart.setText(liveBeanRecord.getPartakenum() + "参与");
        // The tag records which record this icon currently belongs to, and the network callback
        // compares against it before it changes the icon.
        holder.iv_subscibe.setTag(liveBeanRecord);

        // Clearing the listener stops a row recycled from a non-mylive record from sending
        // subscription requests. An isEnter of "1" picks the gray icon, and any other value picks
        // the colored one.
        if (liveBeanRecord.getSourceType().equals("mylive")) {
            holder.iv_subscibe.setOnClickListener(null);
            holder.iv_subscibe.setClickable(false);
            if (liveBeanRecord.getIsEnter().equals("1")) {
                //灰色mylive
                holder.iv_subscibe.setImageResource(R.drawable.live_icon_in_live_gray);
            } else {
                //彩色
                holder.iv_subscibe.setImageResource(R.drawable.live_icon_in_live);

            }
        } else {
            // An issub of "1" is the subscribed state and shows image_nosub. Any other value, null
            // included, shows image_subscibe.
            if ("1".equals(liveBeanRecord.getIssub())) {
                holder.iv_subscibe.setImageResource(R.drawable.image_nosub);
            } else {
                holder.iv_subscibe.setImageResource(R.drawable.image_subscibe);

            }

            holder.iv_subscibe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final LiveListBean.RListBean.LiveBean.LiveBeanRecord record = LiveNotStartAdapter.this.record.get(position);
                    // Reads from the record captured at bind time, not from the list at click
                    // time.
                    id = liveBeanRecord.getId();
                final     String    issub = liveBeanRecord.getIssub();
                    // If the user is not logged in, the login view opens and no request is sent.
                    if (!YoumiRoomUserManager.getInstance().isLogin()) {
                        LoginUtil.getInstance().showLoginView(BaseApplication.getApplication());
                    } else {
                        // The current issub goes out as status, and the new state comes from the
                        // server reply, which is then stored back into the record.
                        String url = String.format("http://api.example/livesubscription/getSubscriptionApi?tid=%s&status=%s", id, issub);
                        Log.e("TAG","订阅url="+url);
                        GetRequest<SubscribeBean> request = new GetRequest<SubscribeBean>(url,
                                GsonParser.class, SubscribeBean.class, new AbstractRequest.Listener<SubscribeBean>() {

                            @Override
                            public void onResult(AbstractRequest<SubscribeBean> request,
                                                 SubscribeBean subscribeBean) {
                                // A fresh toast layout is inflated for each reply, and its three
                                // views are filled according to the result.
                                View view = View.inflate(context, R.layout.subscibe_layout, null);
                                final TextView tv_substatus = (TextView) view.findViewById(R.id.tv_substatus);
                                final TextView tv_submessage = (TextView) view.findViewById(R.id.tv_submessage);
                                final LinearLayout ll_sub = (LinearLayout) view.findViewById(R.id.ll_sub);

                                //返回数据结构正确，接下来判断订阅状态
                                if ("9999".equals(subscribeBean.getE())) {
                                    SubscribeBean.RSubscribe rSubscribe = subscribeBean.getR();
                                    String status = rSubscribe.getStatus();
                                    // Storing the returned status means the next click sends the
                                    // updated flag and a later rebind draws the matching icon.
                                    liveBeanRecord.setIssub(status);
                                    String code = rSubscribe.getCode();

                                    tv_substatus.setText(code);

                                    // The reference comparison with the tag skips the icon update
                                    // if the row was recycled for another record while the request
                                    // was out, though the record itself is still updated. For
                                    // status "1" the message line stays as inflated, and otherwise
                                    // it is hidden.
                                    if ("1".equals(status)) {
                                        //1已订阅
                                        if (holder.iv_subscibe.getTag() == liveBeanRecord)
                                            holder.iv_subscibe.setImageResource(R.drawable.image_nosub);

                                    } else {
                                        if (holder.iv_subscibe.getTag() == liveBeanRecord)
                                            holder.iv_subscibe.setImageResource(R.drawable.image_subscibe);
                                        tv_submessage.setVisibility(View.GONE);
                                    }
                                    // The toast is built by hand so that the custom layout can be
                                    // shown centered.
                                    Toast toast = new Toast(context);
                                    toast.setDuration(Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.setView(view);
                                    toast.show();

                                } else {
                                    // Any other response code hides the status block and shows the
                                    // server's message instead, leaving the record and the icon
                                    // unchanged.
                                    ll_sub.setVisibility(View.GONE);
                                    tv_submessage.setVisibility(View.VISIBLE);
                                    tv_submessage.setText(subscribeBean.getM());
                                    Toast toast = new Toast(context);
                                    toast.setDuration(Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.setView(view);
                                    toast.show();

                                }
                            }

                            // Request errors are dropped: no toast is shown and the record and
                            // icon stay unchanged.
                            @Override
                            public void onError(AbstractRequest<SubscribeBean> request,
                                                int statusCode, String errorMessage) {
                            }
                        });
                        // go() starts the request, and the listener above runs when the request
                        // completes.
                        request.go();
                    }

                }
            });

        }

        return convertView;
    }



    /**
     * Holds one row's views so that getView skips findViewById on recycled rows.
     */
    class ViewHolder {
        ImageView iv_image;
        ImageView iv_type;
        ImageView iv_subscibe;
        TextView tv_title;
        TextView tv_price;
        TextView tv_starttime;
        TextView tv_takepart;
    }

}
