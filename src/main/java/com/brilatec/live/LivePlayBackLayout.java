/*
 * Shows a list of past live sessions inside a container that stays hidden until loadData receives
 * at least one record. loadData copies the records into mList and builds a fresh
 * LivePlayBackAdapter over it. It also sets an item click handler that picks a target activity
 * from source_type and the record's teletype, isbuy, istrans and liveType. The "check all" view
 * reopens the full list with the same source_type. Callers must call loadData after construction,
 * and each call replaces the list contents and both listeners.
 */
package com.brilatec.live;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brilatec.live.ugc.VodPlayerActivity;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.AuthorChatRoomActivity;
import com.brilatec.ui.activity.ChatRecordActivity;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.adapter.updateadapter.LivePlayBackAdapter;
import com.brilatec.ui.beans.updatebeans.LiveListBean;
import com.brilatec.ui.fragment.audiolive.AudioLiveDetailsFragment;
import com.brilatec.ui.fragment.home.recommend.widget.ListViewInScroll;
import com.brilatec.ui.view.NoDoubleClickListener;
import com.brilatec.ui.view.NoDoubleItemClickListener;

import java.util.ArrayList;

public class LivePlayBackLayout extends LinearLayout {
    private Context mContext;

    LinearLayout llRootview;
    ListViewInScroll lvLivepalyback;
    private LivePlayBackAdapter adapter;
    TextView titleTypeTextview;
    TextView tvCheckAll;
    /**
     * The adapter and the item click handler both read this one list, so a clicked position
     * indexes whatever loadData stored last.
     */
    private ArrayList<LiveListBean.RListBean.LivedBean.LivedBeanRecord> mList = new ArrayList<>();

    public LivePlayBackLayout(Context context) {
        super(context);
        initLayout(context);
    }

    public LivePlayBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    private void initLayout(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A non-null root attaches the inflated children directly to this LinearLayout, which is
        // why findViewById on this view finds them.
        inflater.inflate(R.layout.live_playback_layout, this);
        titleTypeTextview = (TextView) findViewById(R.id.title_type_textview);
        lvLivepalyback = (ListViewInScroll) findViewById(R.id.lv_livepalyback);
        llRootview = (LinearLayout) findViewById(R.id.ll_rootview);
        tvCheckAll = (TextView) findViewById(R.id.tv_check_all);
        // Hidden from the start, so the section takes no space until loadData has records to show.
        llRootview.setVisibility(GONE);
    }

    /**
     * lived is dereferenced at once and must not be null; source_type is captured by both
     * listeners set below.
     */
    public void loadData(final LiveListBean.RListBean.LivedBean lived, final int source_type) {
        ArrayList<LiveListBean.RListBean.LivedBean.LivedBeanRecord> record = lived.getRecord();
        // Clearing before the null check means a null or empty record list also drops the records
        // from an earlier call.
        mList.clear();
        if (record != null) {
            mList.addAll(record);
        }
        // For example, a null or size-0 record hides the section and returns early, leaving any
        // listeners from an earlier call in place.
        if (record == null || record.size() == 0) {
            llRootview.setVisibility(GONE);
            return;
        }
        llRootview.setVisibility(VISIBLE);
        // A new adapter is built on every call instead of notifying an existing one, so it always
        // reflects the list just copied.
        adapter = new LivePlayBackAdapter(mContext, mList);
        lvLivepalyback.setAdapter(adapter);
        lvLivepalyback.setFocusable(false);
        lvLivepalyback.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            protected void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
                LiveListBean.RListBean.LivedBean.LivedBeanRecord livedBeanRecord = mList.get(position);
                String teletype = livedBeanRecord.getTeletype();
                boolean isbuy = livedBeanRecord.isbuy();
                String liveId = livedBeanRecord.getId();
                String roomid = livedBeanRecord.getRoomid();
                String stage = livedBeanRecord.getStage();
                String detailurl = livedBeanRecord.getDetailurl();
                boolean istrans = livedBeanRecord.istrans();
                String liveType = livedBeanRecord.getLiveType();
                // source_type 0 routes by purchase, transcoding and liveType checks; any other
                // value uses the shorter routing in the else branch.
                if (source_type == 0) {
                    if ("audio".equals(teletype)) {
                        if (isbuy) {
                            Intent intent = new Intent(mContext, ChatRecordActivity.class);
                            intent.putExtra("detailsId", liveId);
                            intent.putExtra("roomId", roomid);
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, BrilatecContainerActivity.class);
                            // The fragment Class is passed as a Serializable extra, the same way
                            // getMore does it.
                            intent.putExtra("key.fragmentClass", AudioLiveDetailsFragment.class);
                            intent.putExtra("liveId", liveId);
                            intent.putExtra("detail_url", detailurl);
                            mContext.startActivity(intent);
                        }
                    } else {

                        // While the record is still transcoding, only a short toast is shown and
                        // no player opens.
                        if (istrans) {
                            Toast.makeText(mContext, "直播结束转码中，请稍候", Toast.LENGTH_SHORT).show();
                        } else {
                            //首先判断它是否是PGC
                            if (liveType.equals("PGC")) {
                                Intent intent = new Intent(mContext, LiveVodPlayActivity.class);
                                intent.putExtra("live_id", liveId);
                                intent.putExtra("detail_url", detailurl);
                                mContext.startActivity(intent);
                            } else {
                                Intent intent = new Intent(mContext, VodPlayerActivity.class);
                                intent.putExtra("live_id", liveId);
                                mContext.startActivity(intent);
                            }
                        }
                    }
                } else {
                    // For a nonzero source_type, audio always opens AuthorChatRoomActivity
                    // whatever isbuy is, and every other teletype opens VodPlayerActivity without
                    // the istrans or PGC checks.
                    if ("audio".equals(teletype)) {
                        Intent intent = new Intent(mContext, AuthorChatRoomActivity.class);
                        intent.putExtra("detailsId", liveId);
                        intent.putExtra("roomId", roomid);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, VodPlayerActivity.class);
                        intent.putExtra("live_id", liveId);
                        mContext.startActivity(intent);
                    }
                }
            }
        });
        tvCheckAll.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Uses the source_type from the loadData call that set this listener.
                getMore(source_type);
            }
        });
    }

    /**
     * Opens PlayBackListFragment inside BrilatecContainerActivity through the "key.fragmentClass"
     * extra. SOURCE_TYPE carries the mode.
     */
    private void getMore(int source_type) {
        Intent intent = new Intent(mContext, BrilatecContainerActivity.class);
        intent.putExtra("key.fragmentClass", PlayBackListFragment.class);
        intent.putExtra("SOURCE_TYPE", source_type);
        mContext.startActivity(intent);
    }
}
